/*
 * Binds a list of charging-station records to result rows showing name, address, fast and slow
 * pile counts, and an icon chosen by owner type. The constructor substitutes an empty list for
 * null, so getCount and getItem never touch a null list. Rows are recycled through a ViewHolder
 * stored as each view's tag.
 */
package com.evnera.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnera.Utils.Utils;
import com.evnera.amap.PilesSite;
import com.evnera.charger.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PilesStationAdapter extends BaseAdapter {
	class ViewHolder {
		public TextView mNameText;
		public TextView mFastText;
		public TextView mAddrText;
		public TextView mSlowText;
		public ImageView mStakeImage;
	}

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<PilesSite> mPilesSite;
	private DisplayImageOptions options;

	public PilesStationAdapter(Context context, List<PilesSite> pilesSite) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mPilesSite = pilesSite;
		if (mPilesSite == null) {
			mPilesSite = new ArrayList<PilesSite>(0);
		}

		// Image options: the launcher icon stands in while loading, for an empty URI and on
		// failure. Results are cached in memory and on disk, respect EXIF orientation and are
		// drawn with 3dp rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Utils.dp2px(mContext, 3)))
				.build();
	}

	@Override
	public int getCount() {
		return mPilesSite.size();
	}

	@Override
	public Object getItem(int position) {
		return mPilesSite.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_result, parent,
					false);

			ViewHolder holder = new ViewHolder();
			holder.mNameText = (TextView) convertView
					.findViewById(R.id.textView11);
			holder.mFastText = (TextView) convertView
					.findViewById(R.id.textView13);
			holder.mAddrText = (TextView) convertView
					.findViewById(R.id.textView12);
			holder.mSlowText = (TextView) convertView
					.findViewById(R.id.textView14);
			holder.mStakeImage = (ImageView) convertView
					.findViewById(R.id.imageView2);

			// Holding the looked-up views in the tag lets recycled rows be rebound without another
			// findViewById pass.
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		PilesSite stationInfo = (PilesSite) getItem(position);
		holder.mNameText.setText(stationInfo.getStationName());
		// Each count follows a short prefix label through %d, so a fast count of 4 shows the label
		// followed by 4.
		holder.mFastText.setText(String.format("快:%d",
				stationInfo.getFastPileCount()));
		holder.mAddrText.setText(stationInfo.getAddress());
		holder.mSlowText.setText(String.format("慢:%d",
				stationInfo.getSlowPileCount()));
		// Owner type 1 gets the slow-plug icon; every other value, including unexpected ones, gets
		// the share icon.
		if (stationInfo.getOwnerType() != 1) {
			holder.mStakeImage
					.setImageResource(R.mipmap.ic_plug_type_share);
		} else {
			holder.mStakeImage
					.setImageResource(R.mipmap.ic_plug_type_slowly);
		}

		return convertView;
	}
}
