/*
 * Shows a grid of images loaded from a base address decoded from Default.linkDefault, one cell per
 * GridItemModel, with a check mark and overlay on selected items. getView reuses recycled cells
 * through ViewHolder and sizes each new cell once, to a quarter of the screen width less 24 px. It
 * then starts an asynchronous Glide load of the decoded base followed by the item's path.
 */
package logo.poster.maker.scopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Utils;

public class LinkAdapter extends BaseAdapter {
	private ArrayList<GridItemModel> listData;
	/**
	 * Static, so each new adapter replaces the inflater for all instances.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private Context context;
	
	public LinkAdapter(Activity activity, ArrayList d, Context ctx) {
		this.activity = activity;
		context = ctx;
		listData = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		/**
		 * A plain ImageView here, so the square shape comes only from the equal width and height
		 * set below.
		 */
		ImageView image;
		ImageView cb;
		View over;

		public ViewHolder(View v, Context ctx) {
			image = (ImageView) v.findViewById(R.id.image_in);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			over = v.findViewById(R.id.overlay);
			cb = (ImageView) v.findViewById(R.id.cb);
			cb.setImageResource(R.drawable.check);
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
					.getLayoutParams();
			params.width = ((dm.widthPixels) - 6 * 4) / 4;
			params.height = ((dm.widthPixels) - 6 * 4) / 4;
			image.setLayoutParams(params);
			over.setLayoutParams(params);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		GridItemModel item = listData.get(position);
		if (vi == null) {
			// Inflated with no parent, so the root's layout attributes from the XML are not
			// applied; ViewHolder sets only the inner image and overlay params.
			vi = inflater.inflate(R.layout.grid_item_category, null);
			holder = new ViewHolder(vi, context);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// If decoding the base address throws, the image has already been cleared, so the cell
		// stays blank while the check mark and overlay below are still set.
		try {
			Glide.clear(holder.image);
			Glide.with(context)
				    .load(Utils.DecodeBase(Default.linkDefault)+item.getPath())
				    .centerCrop()
				    .crossFade()
				    .into(holder.image);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (item.isSelected()) {
			holder.cb.setVisibility(View.VISIBLE);
			holder.over.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
			holder.over.setVisibility(View.GONE);
		}
		return vi;
	}
}
