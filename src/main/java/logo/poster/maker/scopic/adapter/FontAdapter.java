package logo.poster.maker.scopic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.TextModel;

/**
 * The editor's font list: each item shows a sample in its own font, marked when selected.
 */
public class FontAdapter extends BaseAdapter {
	private ArrayList<TextModel> listData;
	private Context context;
	private LayoutInflater inflater;

	public FontAdapter(ArrayList<TextModel> listData, Context context) {
		this.listData = listData;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The Typeface of the font file at this position of the list.
	 */
	public Typeface getTypeFace(int position) {
		return Typeface.createFromAsset(context.getAssets(), listData.get(position).getPath());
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView sample = (TextView) convertView;
		if (sample == null) {
			sample = (TextView) inflater.inflate(R.layout.font_item, parent, false);
		}
		sample.setTypeface(getTypeFace(position));
		sample.setBackgroundColor(listData.get(position).isSelected()
				? Color.parseColor("#EF6C00") : Color.TRANSPARENT);
		return sample;
	}
}
