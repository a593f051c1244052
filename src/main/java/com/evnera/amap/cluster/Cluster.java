/*
 * Holds one map cluster: the screen point and LatLng of its centre, the items grouped into it, the
 * marker drawn for it and its name. Callers set every field; the class only stores them.
 */
package com.evnera.amap.cluster;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个聚合点：屏幕上同一格子里的站点，名称是格子的 "ix;iy"
 */
public class Cluster {

	private Point mCenterPoint;
	private LatLng mCenterLatLng;
	/**
	 * getClusterItems returns this list itself, so callers that change that list also change this
	 * cluster and its count.
	 */
	private List<ClusterItem> mClusterItems = new ArrayList<ClusterItem>();
	private Marker mMarker;
	private String mName;

	public Cluster(Point screenPoint, LatLng latLng) {
		mCenterPoint = screenPoint;
		mCenterLatLng = latLng;
	}

	public LatLng getCenterLatLng() {
		return mCenterLatLng;
	}

	public void setCenterLatLng(LatLng latLng) {
		mCenterLatLng = latLng;
	}

	public Point getCenterPoint() {
		return mCenterPoint;
	}

	public void setCenterPoint(Point point) {
		mCenterPoint = point;
	}

	public void addClusterItem(ClusterItem item) {
		mClusterItems.add(item);
	}

	public int getClusterCount() {
		return mClusterItems.size();
	}

	public List<ClusterItem> getClusterItems() {
		return mClusterItems;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public void setMarker(Marker marker) {
		mMarker = marker;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}
}
