/*
 * Shows one page of people images as a grid in which one item at a time is marked selected. create
 * stores a one-based page number, onCreate reads it back, and onCreateView fills the list for that
 * page, binds a LinkAdapter and wires clicks. Each selection is written to the shared static
 * Default.item, and its path is passed to the hosting PeopleActivity, so the fragment must be
 * hosted by that activity.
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
import logo.poster.maker.scopic.activity.PeopleActivity;
import logo.poster.maker.scopic.adapter.ImageAdapter;
import logo.poster.maker.scopic.adapter.LinkAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class FragmentPeo extends BaseFragment {

	private GridView grViewPeo;
	private View view;
	private LinkAdapter peoAdapter;
	private ImageAdapter peoAdapterImg;
	
	private ArrayList<GridItemModel> listPeo;
	/**
	 * Index in listPeo of the item last marked selected; it starts at 0, matching the item that
	 * setDefaultURL marks on page 1.
	 */
	private int selected = 0;
	private boolean isFolder = false;
	
	public static final int PAGE_COUNT = 3;
	private static final String PAGE_ID = "PAGE_ID";
	private int pageNumber;
	
	/**
	 * page is zero-based and is stored plus one, so page 0 becomes PAGE_ID 1, the only page that
	 * preselects an item.
	 */
	public static BaseFragment create(int page) {
		
		FragmentPeo fragment = new FragmentPeo();
		Bundle args = new Bundle();
		args.putInt(PAGE_ID, page + 1);
		fragment.setArguments(args);
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView depends on pageNumber; a value outside 1 to 3 leaves listPeo empty.
		pageNumber = getArguments().getInt(PAGE_ID);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.iconic_view, null);
		grViewPeo = (GridView) view.findViewById(R.id.grview_icon);
		listPeo = new ArrayList<GridItemModel>();

		if (pageNumber == 1) {
			getListPeo1("people1", listPeo);
		} else if (pageNumber == 2) {
			getListPeo2("people2", listPeo);
		} else if (pageNumber == 3) {
			getListPeo3("people3", listPeo);
		}

		grViewPeo.setVisibility(View.VISIBLE);
		peoAdapter = new LinkAdapter(getActivity(), listPeo, getActivity());
		grViewPeo.setAdapter(peoAdapter);

		// Must come after setAdapter, because it redraws through peoAdapter.
		setDefaultURL();

		grViewPeo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Clears the previous selection first, so clicking the item that is already
				// selected clears it and then toggles it back on, and it stays selected.
				listPeo.get(selected).setSelected(false);
				peoAdapter.notifyDataSetInvalidated();
				
				listPeo.get(position).setSelected(!listPeo.get(position).isSelected());

				Default.item = listPeo.get(position);
				PeopleActivity peoActivity = (PeopleActivity) getActivity();
				peoActivity.setBitmapViewURL(Default.item.getPath());

				// Recorded so that the next click or refresh clears this item.
				selected = position;
				peoAdapter.notifyDataSetInvalidated();

			}
		});

		return view;
	}
	
	public void setDefaultURL() {
		if (pageNumber == 1) {
			// Toggles item 0 rather than setting it, so on a fresh list this marks it selected;
			// Default.item is assigned before the activity reads its path.
			listPeo.get(0).setSelected(!listPeo.get(0).isSelected());

			Default.item = listPeo.get(0);
			PeopleActivity peoActivity =(PeopleActivity) getActivity();
			peoActivity.setBitmapViewURL(Default.item.getPath());
			peoAdapter.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Same as setDefaultURL, but shows the item through setBitmapView.
	 */
	public void setDefault() {
		// Like setDefaultURL this toggles item 0, so calling both on page 1 leaves it deselected.
		if (pageNumber == 1) {
			listPeo.get(0).setSelected(!listPeo.get(0).isSelected());

			Default.item = listPeo.get(0);
			PeopleActivity peoActivity =(PeopleActivity) getActivity();
			peoActivity.setBitmapView(Default.item.getPath());
			peoAdapter.notifyDataSetInvalidated();
		}
	}

	public void refresh() {
		// Clears only the item at selected; with isFolder false, as initialised, the LinkAdapter
		// is redrawn.
		if (isFolder) {
			listPeo.get(selected).setSelected(false);
			peoAdapterImg.notifyDataSetInvalidated();
		} else {
			listPeo.get(selected).setSelected(false);
			peoAdapter.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Builds 34 entries with paths of the form DecodeBase prefix, then type, a slash, the number
	 * and ".png", so type "people1" with i 5 ends in "people1/5.png".
	 */
	private void getListPeo1(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 34; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cGVvcGxlLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Added even if decoding threw, in which case setPath never ran for this item.
			l.add(item);
		}
	}
	
	private void getListPeo2(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 27; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cGVvcGxlLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}
	
	private void getListPeo3(String type, ArrayList<GridItemModel> l) {
		for (int i = 1; i <= 48; i++) {
			GridItemModel item = new GridItemModel();
			try {
				item.setPath(Utils.DecodeBase("cGVvcGxlLw==") + type + "/" + i + ".png");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			l.add(item);
		}
	}

}
