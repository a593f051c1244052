/*
 * Fetches charging stations inside a map rectangle from an HTTP endpoint, sending type, rect and
 * token parameters; responses go to one shared PileResponseHandler that forwards to the
 * OnPilesHttpListener. query remembers the bounds and type so update can repeat the same request.
 * On MSG_LOOP_PILES_STATUS, updatePilesHandler cancels an unfinished update, reissues it and
 * reschedules itself every three minutes, while pause cancels the pending request and removes
 * queued loop messages.
 */
package com.evnera.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLngBounds;
import com.evnera.amap.cluster.OnPilesHttpListener;
import com.evnera.async.http.HttpUtil;
import com.evnera.async.http.PileResponseHandler;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.ChargeApplication;
import com.evnera.data.User;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class PilesProvide {
	private ChargeApplication baseApp;
	private OnPilesHttpListener mPilesHttpListener;
	private RequestHandle mQueryReqHandle = null;
	private RequestHandle mUpdateRequestHandle = null;
	private Context mContext = null;
	private String mPilesType = null;
	private LatLngBounds mPilesBounds = null;
	private PileResponseHandler mPileResponseHandler = null;
	/**
	 * Created in the constructor, so it runs on the looper of the constructing thread.
	 */
	private Handler updatePilesHandler;
	private static final int MSG_LOOP_PILES_STATUS = 1;

	public PilesProvide(Context context) {
		mContext = context;
		mPileResponseHandler = new PileResponseHandler(context);
		updatePilesHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Cancelling first keeps at most one update request in flight.
				case MSG_LOOP_PILES_STATUS:
					if (mUpdateRequestHandle != null
							&& !mUpdateRequestHandle.isFinished()) {
						mUpdateRequestHandle.cancel(false);
						mUpdateRequestHandle = null;
					}
					update();
					// 3 × 60 × 1000 = 180000 ms between refreshes.
					sendEmptyMessageDelayed(MSG_LOOP_PILES_STATUS, 3 * 60
							* 1000);
					break;
				default:
					break;
				}
			}
		};
	}

	public void setBaseApplication(ChargeApplication baseApp) {
		this.baseApp = baseApp;
	}

	/**
	 * Also passed to the response handler, which is what actually reports results.
	 */
	public void setOnPilesHttpListener(OnPilesHttpListener httpListener) {
		mPilesHttpListener = httpListener;
		mPileResponseHandler.setOnPilesHttpListener(httpListener);
	}

	/**
	 * Returns the handle so callers can cancel it; pause only cancels update requests, not this
	 * one.
	 */
	public RequestHandle query(LatLngBounds bounds, String type) {
		this.mPilesBounds = bounds;
		this.mPilesType = type;
		RequestParams params = new RequestParams();
		// Sent as an empty string when no user is signed in.
		String userToken = "";
		if (type != null) {
			params.put("type", type);
		}
		params.put("rect", toString(bounds));
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (user != null) {
			userToken = user.getToken();
		}
		params.put("token", userToken);
		mQueryReqHandle = HttpUtil.get("http://203.0.113.10:8080/admin/station/queryStationsByRect.htm",
				params, mPileResponseHandler);
		return mQueryReqHandle;
	}

	public void start() {
	}

	public void pause() {
		if (mUpdateRequestHandle != null && !mUpdateRequestHandle.isFinished()) {
			mUpdateRequestHandle.cancel(false);
			mUpdateRequestHandle = null;
		}
		updatePilesHandler.removeMessages(MSG_LOOP_PILES_STATUS);
	}

	/**
	 * Depends on query having run first: with mPilesBounds still null, toString throws a
	 * NullPointerException.
	 */
	private void update() {
		RequestParams params = new RequestParams();
		String userToken = "";
		if (mPilesType != null) {
			params.put("type", mPilesType);
		}
		params.put("rect", toString(mPilesBounds));
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (user != null) {
			userToken = user.getToken();
		}
		params.put("token", userToken);
		mUpdateRequestHandle = HttpUtil.get("http://203.0.113.10:8080/admin/station/queryStationsByRect.htm",
				params, mPileResponseHandler);
	}

	/**
	 * Longitude comes before latitude, southwest first: sw (116.3, 39.9) and ne (116.5, 40.0) give
	 * "116.3;39.9;116.5;40.0".
	 */
	private String toString(LatLngBounds bounds) {
		return bounds.southwest.longitude + ";" + bounds.southwest.latitude
				+ ";" + bounds.northeast.longitude + ";"
				+ bounds.northeast.latitude;
	}
}
