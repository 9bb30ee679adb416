/*
 * Shows one page of art thumbnails in a grid and passes the picked image to the host ArtActivity.
 * create stores a page id in the arguments, onCreate reads it back, and onCreateView builds that
 * page's item list, wraps it in a LinkAdapter and wires clicks. Each pick marks its item selected,
 * stores it in the static Default.item and sends its path to setBitmapViewURL. The click handler,
 * setDefaultURL, setDefault and refresh all use listArt, artAdapter and selected, so they need
 * onCreateView to have run first.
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
import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.adapter.ImageAdapter;
import logo.poster.maker.scopic.adapter.LinkAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class FragmentArt extends BaseFragment {

    /**
     * Pager positions 0 to 2 become page ids 1 to 3, one for each loader below.
     */
    public static final int PAGE_COUNT = 3;

    private static final String PAGE_ID = "PAGE_ID";
    private View view;
    private GridView grViewArt;
    private ArrayList<GridItemModel> listArt;
    private LinkAdapter artAdapter;
    private ImageAdapter artAdapterImg;

    /**
     * Page id from 1 to 3; it picks the loader and decides whether setDefaultURL acts.
     */
    private int pageNumber;

    /**
     * Index in listArt of the last pick on this page; it starts at 0, so the first click clears
     * item 0.
     */
    private int selected = 0;
    private boolean isFolder = false;

    /**
     * A fragment not made here has no arguments, so onCreate would fail when it reads them.
     */
    public static BaseFragment create(int pageNumber) {
        FragmentArt fragment = new FragmentArt();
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

        // A view made again, after the pager dropped it, keeps the pick made since.
        boolean firstView = view == null;
        view = inflater.inflate(R.layout.iconic_view, null);
        grViewArt = (GridView) view.findViewById(R.id.grview_icon);

        listArt = new ArrayList<GridItemModel>();

        // An id outside 1 to 3 leaves the list empty, and the grid then shows nothing.
        if (pageNumber == 1)
            getListArt1("art1", listArt);
        else if (pageNumber == 2)
            getListArt2("art2", listArt);
        else if (pageNumber == 3)
            getListArt3("art3", listArt);



        artAdapter = new LinkAdapter(getActivity(), listArt, getActivity());
        grViewArt.setAdapter(artAdapter);

        if (firstView) {
            setDefaultURL();
        }
        grViewArt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // The old pick is cleared before the new one is toggled, so a second tap keeps the
                // item selected: with selected at 4, tapping 4 sets it false, then the toggle
                // makes it true.
                listArt.get(selected).setSelected(false);
                artAdapter.notifyDataSetInvalidated();

                listArt.get(position).setSelected(!listArt.get(position).isSelected());

                // Default.item is static, so the latest pick from any page or screen replaces it.
                Default.item = listArt.get(position);

                ArtActivity artActivity = (ArtActivity) getActivity();
                // The cast needs the host activity to be an ArtActivity.
                artActivity.setBitmapViewURL(Default.item.getPath());

                selected = position;
                artAdapter.notifyDataSetInvalidated();
            }
        });

        return view;
    }

    /**
     * On page 1, toggles the first item, makes it the shared pick and sends its path to the
     * activity; other pages do nothing.
     */
    public void setDefaultURL() {
        if (pageNumber == 1) {
            listArt.get(0).setSelected(!listArt.get(0).isSelected());

            Default.item = listArt.get(0);

            ArtActivity artActivity = (ArtActivity) getActivity();
            artActivity.setBitmapViewURL(Default.item.getPath());

            artAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Same as setDefaultURL, but it calls setBitmapView instead.
     */
    public void setDefault() {
        if (pageNumber == 1) {
            listArt.get(0).setSelected(!listArt.get(0).isSelected());

            Default.item = listArt.get(0);

            ArtActivity artActivity = (ArtActivity) getActivity();
            artActivity.setBitmapView(Default.item.getPath());

            artAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Clears the mark on the item at index selected and redraws the grid through the adapter that
     * isFolder chooses.
     */
    public void refresh() {
        if (isFolder) {
            listArt.get(selected).setSelected(false);
            artAdapterImg.notifyDataSetInvalidated();
        } else {
            listArt.get(selected).setSelected(false);
            artAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Adds 30 items numbered from 1; item i gets the decoded prefix, then subFolder, a slash, i
     * and ".png", such as the prefix followed by "art1/5.png" when i is 5.
     */
    private void getListArt1(String subFolder, ArrayList<GridItemModel> listData) {

        for (int i = 1; i <= 30; i++) {
            GridItemModel item = new GridItemModel();
            try {
                // If decoding throws, this item gets no path from this call but is still added, so
                // the count stays the same.
                item.setPath(Utils.DecodeBase("YXJ0Lw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListArt2(String subFolder, ArrayList<GridItemModel> listData) {

        // Same path scheme as getListArt1, with 26 items.
        for (int i = 1; i <= 26; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("YXJ0Lw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }

    private void getListArt3(String subFolder, ArrayList<GridItemModel> listData) {

        // Same path scheme, with 29 items.
        for (int i = 1; i <= 29; i++) {
            GridItemModel item = new GridItemModel();
            try {
                item.setPath(Utils.DecodeBase("YXJ0Lw==") + subFolder + "/" + i + ".png");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            listData.add(item);
        }
    }
}
