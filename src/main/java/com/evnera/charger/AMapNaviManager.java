package com.evnera.charger;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内导航：算出驾车路线后开始 GPS 导航
 */
public class AMapNaviManager {

	private AMapNavi mAMapNavi;

	/** 只处理路线算好的回调，其余导航回调不用 */
	private AMapNaviListener mNaviListener = (AMapNaviListener) Proxy.newProxyInstance(
			AMapNaviListener.class.getClassLoader(), new Class<?>[]{AMapNaviListener.class},
			new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if ("onCalculateRouteSuccess".equals(method.getName())) {
						mAMapNavi.startNavi(1);
					} else if ("equals".equals(method.getName())) {
						return proxy == args[0];
					} else if ("hashCode".equals(method.getName())) {
						return System.identityHashCode(proxy);
					}
					return null;
				}
			});

	public AMapNaviManager(Context context) {
		mAMapNavi = AMapNavi.getInstance(context.getApplicationContext());
		mAMapNavi.addAMapNaviListener(mNaviListener);
	}

	public void startNavi(Context context, LatLng start, LatLng end) {
		List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
		startPoints.add(new NaviLatLng(start.latitude, start.longitude));
		List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
		endPoints.add(new NaviLatLng(end.latitude, end.longitude));
		mAMapNavi.calculateDriveRoute(startPoints, endPoints, null,
				mAMapNavi.strategyConvert(true, false, false, false, false));
	}

	public void destory() {
		mAMapNavi.removeAMapNaviListener(mNaviListener);
		mAMapNavi.stopNavi();
	}
}
