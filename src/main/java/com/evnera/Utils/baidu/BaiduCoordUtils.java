/*
 * Converts map coordinates to and from a shifted frame with a closed-form formula: the point is
 * taken in polar form, its radius and angle nudged by small sine and cosine terms, and fixed
 * offsets are added or removed.
 */
package com.evnera.Utils.baidu;

import com.amap.api.maps.model.LatLng;

public class BaiduCoordUtils {

	private static final double x_pi = 52.35987755982988;

	/**
	 * Longitude is x and latitude y; the radius gains 0.00002·sin(y·x_pi), the angle
	 * 0.000003·cos(x·x_pi), then 0.0065 and 0.006 are added. LatLng takes latitude first.
	 */
	public static LatLng toBaidu(LatLng gg_latLng){
		double x = gg_latLng.longitude, y = gg_latLng.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(bd_lat, bd_lon);
	}
	
	/**
	 * Removes the offsets first, then subtracts the nudges evaluated at the shifted point rather
	 * than the original one, so a round trip through toBaidu is close but not exact.
	 */
	public static LatLng fromBaidu(LatLng bd_latLng){
		double x = bd_latLng.longitude - 0.0065 , y = bd_latLng.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lon);
	}
}
