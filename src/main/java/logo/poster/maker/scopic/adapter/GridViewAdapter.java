/*
 * Feeds a grid of saved image files. Each cell reuses the picker grid's ViewHolder and loads its
 * file through Glide, centre-cropped and cross-faded. The check mark and overlay show only when
 * select mode is on and the item is selected. setMode affects only later getView calls, so cells
 * already on screen change when the grid asks for views again.
 */
package logo.poster.maker.scopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.GridItemModel;

/**
 * The Gallery's grid of saved files; in select mode the selected items show the check mark and
 * the overlay.
 */
public class GridViewAdapter extends ArrayAdapter<GridItemModel> {
	private LayoutInflater inflater;
	private boolean selectMode = false;

	public GridViewAdapter(Activity activity, ArrayList<GridItemModel> d, Context ctx) {
		super(ctx, 0, d);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		IconicAdapter.ViewHolder holder;
		GridItemModel item = getItem(position);
		if (vi == null) {
			vi = inflater.inflate(R.layout.grid_item_category, parent, false);
			// Same cell as the picker grids.
			holder = new IconicAdapter.ViewHolder(vi, getContext());
			vi.setTag(holder);
		} else {
			holder = (IconicAdapter.ViewHolder) vi.getTag();
		}
		// Cancels any load still aimed at a recycled cell's image, so an older file cannot land in
		// the cell after the new one.
		Glide.clear(holder.image);
		Glide.with(getContext())
				.load(new File(item.getPath()))
				.centerCrop()
				.crossFade()
				.into(holder.image);
		int marked = selectMode && item.isSelected() ? View.VISIBLE : View.GONE;
		holder.cb.setVisibility(marked);
		holder.over.setVisibility(marked);
		return vi;
	}
}
