/*
 * Connects an AMap view to charging-station data. Once the map reports loaded, it builds a
 * ClusterPileOverlay that uses this object to draw cluster and single icons, then queries
 * SQLitePileProvide. Query results and zoom changes are posted through mHandler, so overlay work
 * runs on the handler's thread whichever thread calls onQuery or changeData. changeData compares
 * the zoom with the overlay's target level to choose between reclustering and a full reload, and
 * station clicks are passed on to an OnPilesSiteClickListener.
 */
package com.evnera.amap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.evnera.Utils.Utils;
import com.evnera.amap.cluster.ClusterItem;
import com.evnera.amap.cluster.ClusterItemClickListener;
import com.evnera.amap.cluster.ClusterPileOverlay;
import com.evnera.amap.cluster.ClusterRender;
import com.evnera.async.http.OnLoadStationFileListener;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.ChargeApplication;
import com.loopj.android.http.RequestHandle;

import java.util.List;


public class MapContainer implements ClusterRender, AMap.OnMapLoadedListener,
		SQLitePileProvide.OnQueryChargingStation, OnLoadStationFileListener {

	private Context mContext;
	private ChargeApplication baseApp;
	private AMap aMap;
	private ClusterPileOverlay clusterPileOverlay;
	private OnPilesSiteClickListener mPilesSiteClick;
	/**
	 * Cluster radius in dp, converted to pixels when the overlay is built.
	 */
	private int clusterRadius = 80;

	/**
	 * Message codes: 2 adds a station list, 3 reclusters, 4 reloads; each is ignored while the
	 * overlay does not exist yet or has been destroyed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				List<PilesSite> stations = (List<PilesSite>) msg.obj;
				if (clusterPileOverlay != null) {
					clusterPileOverlay.addPilesSite(stations);
				}
			} else if (msg.what == 3) {
				if (clusterPileOverlay != null) {
					clusterPileOverlay.asyncReCalucate();
				}
			} else if (msg.what == 4) {
				if (clusterPileOverlay != null) {
					clusterPileOverlay.reload();
				}
			}
		}
	};
	private String pilesType = "";
	/**
	 * Zoom recorded by the last changeData call; starting at 0 means the first call above the
	 * target level counts as a crossing.
	 */
	private float mLevel = 0;
	private LatLngBounds mMapBounds = null;
	private RequestHandle mRequestHandle = null;

	/**
	 * Only registers callbacks; the overlay is created later in onMapLoaded, so calls before then
	 * find it null.
	 */
	public MapContainer(Context baseContext, AMap amap) {
		mContext = baseContext;
		aMap = amap;
		amap.setOnMapLoadedListener(this);
		SystemRuntime.getInstance.setOnLoadStationFileListener(this);
	}

	public void setOnPilesSiteClickListener(OnPilesSiteClickListener onListener) {
		mPilesSiteClick = onListener;
	}

	public void setBaseApplication(ChargeApplication baseApp) {
		this.baseApp = baseApp;
	}

	@Override
	public Drawable getDrawAble(int clusterNum) {
		int w = Utils.dp2px(mContext, 72);
		Bitmap bmp = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		Paint p = new Paint();
		p.setAntiAlias(true);// 设置画笔抗锯齿
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		RectF rectF = new RectF(0, 0, w, w);
		canvas.drawArc(rectF, 0, 360, true, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(6);
		p.setColor(Color.BLACK);
		RectF rectF1 = new RectF(6, 6, w - 6, w - 6);
		canvas.drawArc(rectF1, 0, 360, true, p);
		canvas.save();
		return new BitmapDrawable(bmp);
	}

	public void setQueryPilesType(String type) {
		pilesType = type;
	}

	@Override
	public Drawable getSingleICon(ClusterItem clusterItem) {
		return Utils.getPilesDrawable(mContext, (PilesSite) clusterItem);
	}

	@Override
	public void onMapLoaded() {
		// The overlay exists only from here on; loadData runs right after so stations arrive once
		// it can take them.
		clusterPileOverlay = new ClusterPileOverlay(mContext, aMap, 10);
		clusterPileOverlay.setClusterSize(Utils.dp2px(mContext, clusterRadius));
		clusterPileOverlay.setClusterRender(this);
		clusterPileOverlay.setClusterItemClickListener(pilesClick);
		loadData();
	}

	/**
	 * Empty condition asks the provider for every station; nothing happens when the provider is
	 * null.
	 */
	private void loadData() {
		if (SystemRuntime.getInstance.getSqlitePileProvide() != null) {
			SystemRuntime.getInstance.getSqlitePileProvide().query("",
					MapContainer.this);
		}

	}

	//1：快充 2：慢充 3：停车  0：全部
	public void loadData(int type) {
		// Types 1 and 2 keep ownerType 1 stations with fast or slow piles, type 3 keeps any other
		// owner type, and every other value, including 0, loads all.
		if (SystemRuntime.getInstance.getSqlitePileProvide() != null) {
			if (type == 1) {
				String whereSql = "where ownerType=1 and fastPileCount>0";
				SystemRuntime.getInstance.getSqlitePileProvide().queryRaw(
						whereSql, MapContainer.this);
			} else if (type == 2) {
				String whereSql = "where ownerType=1 and slowPileCount>0";
				SystemRuntime.getInstance.getSqlitePileProvide().queryRaw(
						whereSql, MapContainer.this);
			} else if (type == 3) {
				String whereSql = "where ownerType<>1";
				SystemRuntime.getInstance.getSqlitePileProvide().queryRaw(
						whereSql, MapContainer.this);
			} else {
				loadData();
			}
		}

	}

	/**
	 * Say the target level were 12: zoom 10 to 11 sends 3, 12 to 13 sends 4, 13 to 14 sends
	 * nothing; at or below the target, an unchanged zoom sends nothing.
	 */
	public void changeData() {
		if (clusterPileOverlay != null) {
			LatLngBounds currBounds = clusterPileOverlay.calculateRect();
			float currLevel = aMap.getCameraPosition().zoom;
			if (currLevel <= clusterPileOverlay.getClusterTargetLevel()) {
				// 在可显示站级别
				if (currLevel != mLevel) {
					// 重新加载circleMark
					mHandler.sendEmptyMessage(3);
				}
			} else {
				if (mLevel <= clusterPileOverlay.getClusterTargetLevel()
						&& currLevel > clusterPileOverlay.getClusterTargetLevel()) {
					// 从小于站级别到大于站级别
					mHandler.sendEmptyMessage(4);
				}
			}
			// Stored on every call so the next comparison uses this zoom.
			mMapBounds = currBounds;
			mLevel = currLevel;
		}
	}

	public void clearSelectedPiles() {
		if (clusterPileOverlay != null) {
			clusterPileOverlay.select(null);
		}
	}

	private ClusterItemClickListener pilesClick = new ClusterItemClickListener() {

		@Override
		public void onClick(Marker marker, ClusterItem clusterItem) {
			if (mPilesSiteClick != null) {
				// Assumes every item in the overlay is a PilesSite; any other ClusterItem would
				// fail this cast.
				mPilesSiteClick.onClick((PilesSite) clusterItem);
			}
		}

	};

	public interface OnPilesSiteClickListener {
		public void onClick(PilesSite pilesSite);
	}

	public void destroy() {
		if (clusterPileOverlay != null) {
			clusterPileOverlay.destory();
			// Nulling the overlay makes any still-queued handler messages no-ops.
			clusterPileOverlay = null;
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	@Override
	public void onQuery(List<PilesSite> stationsList) {
		// Posted rather than applied directly so the overlay is touched only on the handler's
		// thread.
		Message msg = mHandler.obtainMessage(2);
		msg.obj = stationsList;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onLoad() {
		// A finished station-file load triggers a full reload from the local provider.
		loadData();
	}

}
