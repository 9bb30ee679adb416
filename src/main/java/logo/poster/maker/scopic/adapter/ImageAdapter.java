/*
 * Shows a grid of images stored as files in the app's external data folder, one cell per
 * GridItemModel, with a check mark and overlay on selected items. The constructor works out that
 * folder once, from the package name. getView reuses recycled cells through ViewHolder and starts
 * an asynchronous Glide load of folder + /files/ + item path each time a cell is bound. The list
 * passed in is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package logo.poster.maker.scopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.view.SquareImageView;

public class ImageAdapter extends BaseAdapter {
	private ArrayList<GridItemModel> listData;
	private static LayoutInflater inflater = null;
	private Activity activity;
	private Context context;
	private String AssetRoot;
	public ImageAdapter(Activity activity, ArrayList d, Context ctx) {
		this.activity = activity;
		context = ctx;
		listData = d;
		// Holds only the package name until it is joined onto the data folder path below.
		AssetRoot=ctx.getPackageName();
		

		File dataDir;

		dataDir = new File(Environment.getExternalStorageDirectory(), "Android");
		dataDir = new File(dataDir, "data");

		// For package logo.poster.maker.scopic this gives <external
		// storage>/Android/data/logo.poster.maker.scopic, and getView adds /files/ and the item
		// path to it.
		AssetRoot=dataDir.getPath()+File.separator+AssetRoot;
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
		SquareImageView image;
		ImageView cb;
		View over;

		public ViewHolder(View v, Context ctx) {
			image = (SquareImageView) v.findViewById(R.id.image_in);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			cb = (ImageView) v.findViewById(R.id.cb);
			over = v.findViewById(R.id.overlay);
			cb.setImageResource(R.drawable.check);
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
					.getLayoutParams();
			// Each side is (widthPixels - 24) / 4, for example 264 px on a 1080 px wide screen,
			// giving four square cells per row. Image and overlay share the same params object.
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
			vi = inflater.inflate(R.layout.grid_item_category, parent, false);
			holder = new ViewHolder(vi, context);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Cancels a load still pending from this view's previous position before the new one
		// starts, so a late image cannot replace it.
		Glide.clear(holder.image);
		Glide.with(context)
	    .load("file://"+AssetRoot+"/files/"+item.getPath())
	    .centerCrop()
	    .crossFade()
	    .into(holder.image);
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
