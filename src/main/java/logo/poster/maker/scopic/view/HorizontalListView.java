package logo.poster.maker.scopic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A horizontally scrolling list of the editor's colours and fonts.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The editor redraws its lists with notifyDataSetInvalidated, after which a Gallery would show
     * no item until the next change; so each invalidation is followed by a change.
     */
    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                // Posted rather than called here, so the change runs after the invalidation has
                // finished. The adapter must be a BaseAdapter, or the cast fails.
                post(((BaseAdapter) adapter)::notifyDataSetChanged);
            }
        });
    }
}
