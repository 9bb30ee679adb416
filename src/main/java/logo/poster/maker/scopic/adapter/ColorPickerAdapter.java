/*
 * Builds a set of color swatches from a fixed table of hex strings, wrapping each one in a
 * ColorItemModel when the adapter is constructed. getView recolors the first state of each cell's
 * StateListDrawable background to that item's color. It shows the choose marker only for selected
 * items. Selection lives in the models: callers change it by position with setSelected and
 * clearSelected, then call notifyDataSetChanged so visible cells redraw.
 */
package logo.poster.maker.scopic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.ColorItemModel;

public class ColorPickerAdapter extends ArrayAdapter<ColorItemModel> {

    private Context context;
    private List<ColorItemModel> colorList;
	private LayoutInflater inflater = null;
	/**
	 * Each entry must be in a form Color.parseColor accepts, such as #RRGGBB; a malformed entry
	 * makes the constructor throw IllegalArgumentException.
	 */
	private String listColor[] = { "#000000", "#1C1C1C", "#696969", "#BEBEBE",
			"#D3D3D3", "#F5F5F5", "#FFFFFF", "#CD0000", "#EE0000", "#fe0000",
			"#fe3200", "#fe6400", "#fd9800", "#fecb00", "#fde500", "#fefe00",
			"#fffe32", "#fefd65", "#fdfe98", "#fefecc", "#fefee6", "#008637",
			"#329f2a", "#64b71f", "#7ec11a", "#98ce16", "#cce609", "#e5f202",
			"#191970", "#27408B", "#0000CD", "#0000FF", "#436EEE", "#4876FF",
			"#1E90FF", "#63B8FF", "#98d7e6", "#caebf2", "#009fc6", "#32b2cf",
			"#66c4dd", "#98d7e8", "#ef007f", "#f33599", "#f567b1", "#f799cb",
			"#fbcbe3", "#fce4f1" };

	public ColorPickerAdapter(Context context) {
		// No list is given to ArrayAdapter, so its own storage stays empty. getCount, getItem and
		// getItemId are overridden to read colorList instead, so items belong in colorList, not in
		// ArrayAdapter's add methods.
		super(context, R.layout.color_item_picker);
		this.colorList = new ArrayList<ColorItemModel>();
        this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<listColor.length;i++){
			ColorItemModel item = new ColorItemModel();
			item.setColor(Color.parseColor(listColor[i]));
			colorList.add(item);
		}
	}

	static class ViewHolder {
		ImageView image;
		View over;

		public ViewHolder(View v, Context ctx) {
			image = (ImageView) v.findViewById(R.id.imv_color_item);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			over = v.findViewById(R.id.imv_item_choose);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		ColorItemModel item = colorList.get(position);
		if (vi == null) {
			vi = inflater.inflate(R.layout.color_item_picker, parent, false);
			holder = new ViewHolder(vi, context);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The layout must give imv_color_item a StateListDrawable background whose first child is
		// a GradientDrawable; otherwise these casts throw ClassCastException.
		StateListDrawable stateListDrawable = (StateListDrawable) holder.image
				.getBackground().mutate();
		DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable
				.getConstantState();
		Drawable[] children = drawableContainerState.getChildren();
		GradientDrawable unselectedItem = (GradientDrawable) children[0];
		// The background was mutated above, so this recolors this cell's own state only.
		unselectedItem.setColor(item.getColor());
		// A recycled cell may still show the marker from another position, so visibility is set in
		// both branches.
		if (item.isSelected()) {
			holder.over.setVisibility(View.VISIBLE);
		} else {
			holder.over.setVisibility(View.GONE);
		}
		return vi;
	}
	
	/**
	 * Only the model changes here, and a position outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void clearSelected(int pos){
		colorList.get(pos).setSelected(false);
	}
	public void setSelected(int pos){
		colorList.get(pos).setSelected(true);
	}

	@Override
	public int getCount() {
		return colorList.size();
	}

	@Override
	public ColorItemModel getItem(int position) {
		return colorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, which stay stable because colorList is filled once in the
		// constructor and never reordered.
		return position;
	}

}
