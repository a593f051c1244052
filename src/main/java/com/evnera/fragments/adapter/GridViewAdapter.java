/*
 * Adapts two parallel arrays into grid cells: each position shows titles[position] as text with
 * drawableRes[position] drawn above it. The title array sets the item count, so the drawable array
 * must be at least as long.
 */
package com.evnera.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.Utils.Utils;

public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mLayoutId, mTextViewId;
	private String[] mtitles;
	private int[] mdrawableRes;
	private Context mContext;

	public GridViewAdapter(Context context, int layoutId, int textViewId,
			int[] drawableRes, String[] titles) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mLayoutId = layoutId;
		mTextViewId = textViewId;
		mdrawableRes = drawableRes;
		mtitles = titles;
	}

	@Override
	public int getCount() {
		return mtitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mtitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutId, parent, false);
			TextView txtView = (TextView)convertView.findViewById(mTextViewId);
			// The TextView is kept as the tag so recycled cells skip the findViewById lookup.
			convertView.setTag(txtView);
		}
		
		TextView txt = (TextView)convertView.getTag();
		// Bounds are needed because setCompoundDrawables draws with the drawable's own bounds; the
		// drawable goes in the top slot with a 2dp gap above the text.
		Drawable dw = Utils.getDrawableWithBounds(mContext, mdrawableRes[position]);
		txt.setCompoundDrawables(null, dw, null, null);
		txt.setCompoundDrawablePadding(Utils.dp2px(mContext, 2));
		txt.setText(mtitles[position]);
		
		return convertView;
	}
}
