/*
 * Shows one page of lifestyle thumbnails in a grid and passes the picked image to the host
 * LifeStyleActivity. create stores a 1-based page id, onCreate reads it back, and onCreateView
 * fills listLife for that page, binds it to a LinkAdapter and wires clicks. A pick clears the
 * previous mark, selects the tapped item, stores it in the static Default.item and sends its path
 * to setBitmapViewURL. The click handler, setDefaultURL, setDefault and refresh share listLife,
 * lifeAdapter and selected, so they need onCreateView to have run first.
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
import logo.poster.maker.scopic.activity.LifeStyleActivity;
import logo.poster.maker.scopic.adapter.ImageAdapter;
import logo.poster.maker.scopic.adapter.LinkAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class FragmentLife extends BaseFragment {

    /**
     * Pager positions 0 to 2 map to page ids 1 to 3, one for each loader.
     */
    public static final int PAGE_COUNT = 3;

    private static final String PAGE_ID = "PAGE_ID";
    private View view;
    private GridView grViewLife;
    private ArrayList<GridItemModel> listLife;
    private LinkAdapter lifeAdapter;
    private ImageAdapter lifeAdapterImg;

    private int pageNumber;

    /**
     * Index of the last pick on this page; it starts at 0, so the first click clears item 0.
     */
    private int selected = 0;
    private boolean isFolder = false;

    /**
     * onCreate reads the page id from the arguments set here, so instances must come from this
     * factory.
     */
    public static BaseFragment create(int pageNumber) {
        FragmentLife fragment = new FragmentLife();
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
        grViewLife = (GridView) view.findViewById(R.id.grview_icon);

        listLife = new ArrayList<GridItemModel>();

        // An id outside 1 to 3 leaves the grid empty.
        if (pageNumber == 1)
            getListLife1("lifestyle1", listLife);
        else if (pageNumber == 2)
            getListLife2("lifestyle2", listLife);
        else if (pageNumber == 3)
            getListLife3("lifestyle3", listLife);

        lifeAdapter = new LinkAdapter(getActivity(), listLife, getActivity());
        grViewLife.setAdapter(lifeAdapter);

        // This runs on every view build, so on page 1 item 0 is toggled and Default.item is reset
        // to it whenever the pager builds this view again.
        setDefaultURL();
        grViewLife.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // Clearing the old pick before toggling means a re-tapped item stays selected:
                // with selected at 6, tapping 6 sets it false, then true.
                listLife.get(selected).setSelected(false);
                lifeAdapter.notifyDataSetInvalidated();

                listLife.get(position).setSelected(!listLife.get(position).isSelected());

                // Static and shared, so the latest pick from any page or screen replaces it.
                Default.item = listLife.get(position);

                // The cast needs the host activity to be a LifeStyleActivity.
                LifeStyleActivity lifeActivity = (LifeStyleActivity) getActivity();
                lifeActivity.setBitmapViewURL(Default.item.getPath());

                selected = position;
                lifeAdapter.notifyDataSetInvalidated();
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
            listLife.get(0).setSelected(!listLife.get(0).isSelected());

            Default.item = listLife.get(0);

            LifeStyleActivity lifeActivity = (LifeStyleActivity) getActivity();
            lifeActivity.setBitmapViewURL(Default.item.getPath());

            lifeAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Same as setDefaultURL, but it uses setBitmapView.
     */
    public void setDefault() {
        if (pageNumber == 1) {
            listLife.get(0).setSelected(!listLife.get(0).isSelected());

            Default.item = listLife.get(0);

            LifeStyleActivity lifeActivity = (LifeStyleActivity) getActivity();
            lifeActivity.setBitmapView(Default.item.getPath());

            lifeAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Clears the mark on the item at index selected and redraws through the adapter that isFolder
     * chooses.
     */
    public void refresh() {
        if (isFolder) {
            listLife.get(selected).setSelected(false);
            lifeAdapterImg.notifyDataSetInvalidated();
        } else {
            listLife.get(selected).setSelected(false);
            lifeAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Adds 51 items; item i gets the decoded prefix, then subFolder, a slash, i and ".png", such
     * as the prefix followed by "lifestyle1/3.png" when i is 3.
     */
    private void getListLife1(String subFolder, ArrayList<GridItemModel> listData) {

        for (int i = 1; i <= 51; i++) {
            GridItemModel item = new GridItemModel();
            try {
                // If decoding throws, the item gets no path from this call but is still added, so
                // the count holds.
                item.setPath(Utils.DecodeBase("bGlmZXN0eWxlLw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListLife2(String subFolder, ArrayList<GridItemModel> listData) {

        // Same scheme as getListLife1, with 47 items.
        for (int i = 1; i <= 47; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("bGlmZXN0eWxlLw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListLife3(String subFolder, ArrayList<GridItemModel> listData) {

        // Same scheme, with 28 items.
        for (int i = 1; i <= 28; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("bGlmZXN0eWxlLw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }
}
