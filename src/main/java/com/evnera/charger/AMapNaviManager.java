/*
 * Starts in-app navigation by launching SimpleNaviActivity with the two points as extras named
 * "start" and "end"; the constructor and destory have empty bodies.
 */
package com.evnera.charger;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.activity.SimpleNaviActivity;

/**
 * 应用内导航：打开导航界面 SimpleNaviActivity，由它算出驾车路线后开始导航
 */
public class AMapNaviManager {

	public AMapNaviManager(Context context) {
	}

	public void startNavi(Context context, LatLng start, LatLng end) {
		Intent intent = new Intent(context, SimpleNaviActivity.class);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		context.startActivity(intent);
	}

	public void destory() {
	}
}
