/*
 * Connects the AMap location client to an AMap map: the object registers itself as the map's
 * location source and as the client's listener, then passes each successful fix to the map's
 * blue-dot listener, stores it as the user's last position and posts it on EventBus. The host must
 * call onCreate first, since it creates the client that onResume, onPause, onDestroy and setLocate
 * use.
 */
package com.evnera.amap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.evnera.Utils.UserRefBean;

import org.simple.eventbus.EventBus;

/**
 * 地图定位：高德定位客户端的结果显示为地图上的蓝点，记为最后一次定位，并以 "location_change" 发出。
 */
public class LocationClient implements LocationSource, AMapLocationListener {

	private Activity mActivity;
	private AMap mAMap;
	private AMapLocationClient mClient;
	private OnLocationChangedListener mListener;

	public LocationClient(Activity activity, AMap amap) {
		mActivity = activity;
		mAMap = amap;
	}

	public void onCreate(Bundle savedInstanceState) {
		mClient = new AMapLocationClient(mActivity.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		// Asks for a fix every 10000 ms (10 s) while location is started.
		option.setInterval(10000);
		mClient.setLocationOption(option);
		mClient.setLocationListener(this);
		mAMap.setLocationSource(this);
		mAMap.setMyLocationEnabled(true);
	}

	public void onResume() {
		mClient.startLocation();
	}

	public void onPause() {
		mClient.stopLocation();
	}

	public void onDestroy() {
		mClient.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 回到当前位置；还没有定位结果时重新定位
	 */
	public void setLocate() {
		LatLng last = UserRefBean.getInstance.getLastGpsPosition();
		// Moves the camera at once when a fix was stored earlier; with no stored fix, a toast is
		// shown, location is started and the camera stays where it is.
		if (last != null) {
			mAMap.animateCamera(CameraUpdateFactory.changeLatLng(last));
		} else {
			Toast.makeText(mActivity, "正在定位...", Toast.LENGTH_SHORT).show();
			mClient.startLocation();
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A missing or failed fix is dropped, so neither the map, the stored position nor EventBus
		// subscribers see it.
		if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			return;
		}
		// The listener is null before the map calls activate and after it calls deactivate.
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
		UserRefBean.getInstance.setLastGpsPosition(new LatLng(location.getLatitude(), location.getLongitude()));
		EventBus.getDefault().post(location, "location_change");
	}
}
