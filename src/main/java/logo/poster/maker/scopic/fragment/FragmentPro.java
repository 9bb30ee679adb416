/*
 * Shows one of five pages of program images as a grid in which one item at a time is marked
 * selected. create stores a one-based page number, onCreate reads it back, and onCreateView builds
 * the list for that page, binds a LinkAdapter and wires clicks. Each chosen item goes into the
 * shared static Default.item, and its path is sent to the hosting ProgramActivity, which the casts
 * require as the host.
 */
package logo.poster.maker.scopic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.activity.ProgramActivity;
import logo.poster.maker.scopic.adapter.ImageAdapter;
import logo.poster.maker.scopic.adapter.LinkAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class FragmentPro extends BaseFragment {

	private GridView grViewPro;
	private View view;
	private LinkAdapter proAdapter;
	private ImageAdapter proAdapterImg;
	
	private ArrayList<GridItemModel> listPro;
	/**
	 * Index in listPro of the item last marked selected; it starts at 0, matching the item that
	 * setDefaultURL marks on page 1.
	 */
	private int selected = 0;
	private boolean isFolder = false;
	
	/**
	 * Pages 1 to 5 each map to their own list builder below.
	 */
	public static final int PAGE_COUNT = 5;
	private static final String PAGE_ID = "PAGE_ID";
	private int pageNumber;
	
	public static BaseFragment create(int page) {
		
		FragmentPro fragment = new FragmentPro();
		Bundle args = new Bundle();
		// Converts the zero-based page to one-based, so page 0 is stored as 1 and is the page that
		// preselects its first item.
		args.putInt(PAGE_ID, page + 1);
		fragment.setArguments(args);
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because onCreateView branches on it; values outside 1 to 5 match no branch and
		// the grid stays empty.
		pageNumber = getArguments().getInt(PAGE_ID);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.iconic_view, null);
		grViewPro = (GridView) view.findViewById(R.id.grview_icon);
		listPro = new ArrayList<GridItemModel>();

		if (pageNumber == 1) {
			getListPro1("pro1", listPro);
		} else if (pageNumber == 2) {
			getListPro2("pro2", listPro);
		} else if (pageNumber == 3) {
			getListPro3("pro3", listPro);
		} else if (pageNumber == 4) {
			getListPro4("pro4", listPro);
		} else if (pageNumber == 5) {
			getListPro5("pro5", listPro);
		}

		// Built before setDefaultURL runs, since that method calls notifyDataSetInvalidated on it.
		proAdapter = new LinkAdapter(getActivity(), listPro, getActivity());
		grViewPro.setAdapter(proAdapter);

		// default URL
		setDefaultURL();

		grViewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The old selection is cleared before the toggle, so a click on the already
				// selected item clears it and toggles it back on, leaving it selected.
				listPro.get(selected).setSelected(false);
				proAdapter.notifyDataSetInvalidated();
				
				listPro.get(position).setSelected(!listPro.get(position).isSelected());

				Default.item = listPro.get(position);
				ProgramActivity proActivity =(ProgramActivity) getActivity();
				// The cast fails if the fragment is hosted by any other activity.
				proActivity.setBitmapViewURL(Default.item.getPath());

				// Remembered so that the next click or refresh clears this item.
				selected = position;
				proAdapter.notifyDataSetInvalidated();

			}
		});

		return view;
	}
	
	public void setDefaultURL() {
		if (pageNumber == 1) {
			// Toggles instead of setting, so item 0 becomes selected only if it was not already;
			// page 1 has 42 items, so index 0 exists.
			listPro.get(0).setSelected(!listPro.get(0).isSelected());

			Default.item = listPro.get(0);
			ProgramActivity proActivity =(ProgramActivity) getActivity();
			proActivity.setBitmapViewURL(Default.item.getPath());
			proAdapter.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Same as setDefaultURL, but calls setBitmapView.
	 */
	public void setDefault() {
		// Like setDefaultURL this toggles item 0, so calling both on page 1 leaves it deselected.
		if (pageNumber == 1) {
			listPro.get(0).setSelected(!listPro.get(0).isSelected());

			Default.item = listPro.get(0);
			ProgramActivity proActivity =(ProgramActivity) getActivity();
			proActivity.setBitmapView(Default.item.getPath());
			proAdapter.notifyDataSetInvalidated();
		}
	}

	public void refresh() {
		// Only the item at selected is cleared; with isFolder false, as initialised, proAdapter is
		// redrawn.
		if (isFolder) {
			listPro.get(selected).setSelected(false);
			proAdapterImg.notifyDataSetInvalidated();
		} else {
			listPro.get(selected).setSelected(false);
			proAdapter.notifyDataSetInvalidated();
		}
	}
	
	private void getListPro1(String type, ArrayList<GridItemModel> l) {
		// Builds 42 entries with paths of the form DecodeBase prefix, then type, a slash, the
		// number and ".png", so type "pro1" with i 3 ends in "pro1/3.png".
		for (int i = 1; i <= 42; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cHJvLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Added even if decoding threw, in which case setPath never ran for this item.
			l.add(item);
		}
	}
	
	/**
	 * Same pattern as getListPro1, with 25 items.
	 */
	private void getListPro2(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 25; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cHJvLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}
	
	/**
	 * Same pattern as getListPro1, with 47 items.
	 */
	private void getListPro3(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 47; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cHJvLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}
	
	/**
	 * Same pattern as getListPro1, with 43 items.
	 */
	private void getListPro4(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 43; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cHJvLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}
	
	/**
	 * Same pattern as getListPro1, with 30 items.
	 */
	private void getListPro5(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 30; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cHJvLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}
	
}
