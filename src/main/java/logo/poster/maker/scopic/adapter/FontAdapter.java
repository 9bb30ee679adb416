package logo.poster.maker.scopic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.model.TextModel;

/**
 * The editor's font list: each item shows a sample in its own font, marked when selected.
 */
public class FontAdapter extends ArrayAdapter<TextModel> {
	private LayoutInflater inflater;

	public FontAdapter(ArrayList<TextModel> listData, Context context) {
		super(context, 0, listData);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The Typeface of the font file at this position of the list.
	 */
	public Typeface getTypeFace(int position) {
		// The item's path must name a file inside assets, such as fonts/3DejaVuSerif.ttf.
		return Typeface.createFromAsset(getContext().getAssets(), getItem(position).getPath());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated root of font_item is cast to TextView, and a recycled view is reused as the
		// sample.
		TextView sample = (TextView) convertView;
		if (sample == null) {
			sample = (TextView) inflater.inflate(R.layout.font_item, parent, false);
		}
		sample.setTypeface(getTypeFace(position));
		// Both branches set the background, so a recycled view never keeps the mark of another
		// item.
		sample.setBackgroundColor(getItem(position).isSelected()
				? Color.parseColor("#EF6C00") : Color.TRANSPARENT);
		return sample;
	}
}
