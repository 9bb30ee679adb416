/*
 * Shows one page of iconic images in a grid and passes the picked image to the host
 * IconicActivity. Unlike the other pages, the items come from an asset folder named after the page
 * id, so the count follows whatever files that folder holds. A click clears the previous mark,
 * selects the tapped item, stores it in the static Default.item and sends its path to
 * setBitmapView. On the first view of page 1, the first item is preselected.
 */
package logo.poster.maker.scopic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.activity.IconicActivity;
import logo.poster.maker.scopic.adapter.IconicAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;

public class FragmentIconic extends BaseFragment {

    /**
     * Pager positions 0 to 5 become page ids 1 to 6, and so asset folders iconic1 to iconic6.
     */
    public static final int PAGE_COUNT = 6;

    private static final String PAGE_ID = "PAGE_ID";
    private View view;
    private GridView grViewIconic;
    private ArrayList<GridItemModel> listIconic;
    private IconicAdapter iconicAdapter;
    private int pageNumber;

    /**
     * Index of the last pick on this page; it starts at 0 and refresh clears it.
     */
    private int selected = 0;
    private LinearLayout endGrid;

    public static BaseFragment create(int pageNumber) {
        FragmentIconic fragment = new FragmentIconic();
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
        grViewIconic = (GridView) view.findViewById(R.id.grview_icon);

        listIconic = new ArrayList<GridItemModel>();
        // With page id 3, files are listed from the asset folder "iconic3".
        getListCategory("iconic" + pageNumber, listIconic);

        iconicAdapter = new IconicAdapter(getActivity(), listIconic, getActivity());
        grViewIconic.setAdapter(iconicAdapter);

        if (firstView) {
            setDefault();
        }
        grViewIconic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // Clearing before the toggle keeps a re-tapped item selected: with selected at 1,
                // tapping 1 sets it false, then true.
                listIconic.get(selected).setSelected(false);
                iconicAdapter.notifyDataSetInvalidated();

                listIconic.get(position).setSelected(!listIconic.get(position).isSelected());

                Default.item = listIconic.get(position);

                IconicActivity iconicActivity = (IconicActivity) getActivity();
                // Icons go to setBitmapView, where the other pages use setBitmapViewURL.
                iconicActivity.setBitmapView(Default.item.getPath());

                selected = position;
                iconicAdapter.notifyDataSetInvalidated();
            }
        });

        return view;
    }

    /**
     * On page 1, toggles item 0, makes it the shared pick and shows it in the activity; other
     * pages do nothing.
     */
    public void setDefault() {
        if (pageNumber == 1) {
            listIconic.get(0).setSelected(!listIconic.get(0).isSelected());

            Default.item = listIconic.get(0);

            IconicActivity iconicActivity = (IconicActivity) getActivity();
            iconicActivity.setBitmapView(Default.item.getPath());

            iconicAdapter.notifyDataSetInvalidated();
        }
    }

    public void refresh() {
        // Index selected must be inside the list, which holds as long as the click handler set it.
        listIconic.get(selected).setSelected(false);
        iconicAdapter.notifyDataSetInvalidated();
    }

    /**
     * Adds one item for each file in the asset folder, with the path set to the folder, a slash
     * and the file name, such as "iconic2/a.png".
     */
    private void getListCategory(String subFolder, ArrayList<GridItemModel> listData) {

        try {
            // Items follow the order the asset manager returns; if listing throws, the list keeps
            // whatever was added before the exception.
            String[] listFile = getActivity().getAssets().list(subFolder);
            for (int i = 0; i < listFile.length; i++) {
                GridItemModel item = new GridItemModel();
                item.setPath(subFolder + "/" + listFile[i]);
                listData.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
