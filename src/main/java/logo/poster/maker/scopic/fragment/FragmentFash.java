/*
 * Shows one page of fashion thumbnails in a grid and passes the picked image to the host
 * FashionActivity. create stores a 1-based page id, onCreate reads it back, and onCreateView fills
 * listFash for that page, binds it to a LinkAdapter and wires clicks. A pick clears the previous
 * mark, selects the tapped item, stores it in the static Default.item and sends its path to
 * setBitmapViewURL. The click handler, setDefaultURL, setDefault and refresh all share listFash,
 * fashAdapter and selected, so they need onCreateView to have run first.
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
import logo.poster.maker.scopic.activity.FashionActivity;
import logo.poster.maker.scopic.adapter.ImageAdapter;
import logo.poster.maker.scopic.adapter.LinkAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class FragmentFash extends BaseFragment {

    /**
     * Pager positions 0 to 2 map to page ids 1 to 3, matching the three loaders.
     */
    public static final int PAGE_COUNT = 3;

    private static final String PAGE_ID = "PAGE_ID";
    private View view;
    private GridView grViewFash;
    private ArrayList<GridItemModel> listFash;
    private LinkAdapter fashAdapter;
    private ImageAdapter fashAdapterImg;
    private int pageNumber;

    /**
     * Index of the last pick on this page, cleared by the next click and by refresh; it starts at
     * 0.
     */
    private int selected = 0;
    private boolean isFolder = false;

    /**
     * Only fragments made here carry the arguments that onCreate reads.
     */
    public static BaseFragment create(int pageNumber) {
        FragmentFash fragment = new FragmentFash();
        Bundle args = new Bundle();
        // Page ids are 1-based
        args.putInt(PAGE_ID, pageNumber + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNumber = getArguments().getInt(PAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.iconic_view, null);
        grViewFash = (GridView) view.findViewById(R.id.grview_icon);

        listFash = new ArrayList<GridItemModel>();

        // Page ids other than 1 to 3 leave the list empty.
        if (pageNumber == 1)
            getListFash1("fashion1", listFash);
        else if (pageNumber == 2)
            getListFash2("fashion2", listFash);
        else if (pageNumber == 3)
            getListFash3("fashion3", listFash);

        fashAdapter = new LinkAdapter(getActivity(), listFash, getActivity());
        grViewFash.setAdapter(fashAdapter);

        // This runs each time the view is built, so on page 1 the first item is toggled again and
        // Default.item goes back to it whenever the pager builds this view again.
        setDefaultURL();
        grViewFash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // The old mark is cleared before the toggle, so tapping the current pick again
                // leaves it selected: with selected at 2, tapping 2 sets it false, then true.
                listFash.get(selected).setSelected(false);
                fashAdapter.notifyDataSetInvalidated();

                listFash.get(position).setSelected(!listFash.get(position).isSelected());

                // Static and shared, so the newest pick from any screen replaces it.
                Default.item = listFash.get(position);

                // The cast needs the host activity to be a FashionActivity.
                FashionActivity fashActivity = (FashionActivity) getActivity();
                fashActivity.setBitmapViewURL(Default.item.getPath());

                selected = position;
                fashAdapter.notifyDataSetInvalidated();
            }
        });

        return view;
    }

    /**
     * Acts only on page 1: it toggles item 0, makes it the shared pick and sends its path to the
     * activity.
     */
    public void setDefaultURL() {
        if (pageNumber == 1) {
            listFash.get(0).setSelected(!listFash.get(0).isSelected());

            Default.item = listFash.get(0);

            FashionActivity fashActivity = (FashionActivity) getActivity();
            fashActivity.setBitmapViewURL(Default.item.getPath());

            fashAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Like setDefaultURL, but it shows the image through setBitmapView.
     */
    public void setDefault() {
        if (pageNumber == 1) {
            listFash.get(0).setSelected(!listFash.get(0).isSelected());

            Default.item = listFash.get(0);

            FashionActivity fashActivity = (FashionActivity) getActivity();
            fashActivity.setBitmapView(Default.item.getPath());

            fashAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Clears the mark on the item at index selected and redraws through the adapter that isFolder
     * chooses.
     */
    public void refresh() {
        if (isFolder) {
            listFash.get(selected).setSelected(false);
            fashAdapterImg.notifyDataSetInvalidated();
        } else {
            listFash.get(selected).setSelected(false);
            fashAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Adds 33 items; item i gets the decoded prefix, then subFolder, a slash, i and ".png", such
     * as the prefix followed by "fashion1/7.png" when i is 7.
     */
    private void getListFash1(String subFolder, ArrayList<GridItemModel> listData) {

        for (int i = 1; i <= 33; i++) {
            GridItemModel item = new GridItemModel();
            try {
                // If decoding throws, the item gets no path from this call but is still added.
                item.setPath(Utils.DecodeBase("ZmFzaGlvbi8=") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListFash2(String subFolder, ArrayList<GridItemModel> listData) {

        // Same scheme as getListFash1, with 37 items.
        for (int i = 1; i <= 37; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("ZmFzaGlvbi8=") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListFash3(String subFolder, ArrayList<GridItemModel> listData) {

        // Same scheme, with 25 items.
        for (int i = 1; i <= 25; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("ZmFzaGlvbi8=") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }
}
