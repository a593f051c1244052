/*
 * Parses a JSON list of charging stations into PilesSite items and reports them to an optional
 * OnPilesHttpListener. A header code other than 1, or a malformed envelope, becomes onError. A
 * network failure shows a toast and also becomes onError. onFinish is forwarded whenever the
 * client reports that the request has finished.
 */
package com.evnera.async.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.evnera.amap.PilesSite;
import com.evnera.amap.cluster.OnPilesHttpListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PileResponseHandler extends JsonHttpResponseHandler {
	private OnPilesHttpListener mPilesHttpListener;
	private Context mContext;
	
	public PileResponseHandler(Context context) {
		mContext = context;
	}
	
	public void setOnPilesHttpListener(OnPilesHttpListener listener) {
		mPilesHttpListener = listener;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			Log.e("AAAA", response.toString());
			JSONObject header = response.getJSONObject("header");
			int code = header.getInt("code");
			String info = header.getString("info");
			
			// The server's own code and info are passed through unchanged, and no sites are
			// delivered in that case.
			if (code != 1) {
				if (mPilesHttpListener != null) {
					mPilesHttpListener.onError(code, info);
				}
				return;
			}
			
			JSONArray array = response.getJSONArray("body");
			List<PilesSite> pilesSites = new ArrayList<PilesSite>();
			for (int i = 0; i < array.length(); i ++) {
				JSONObject item = array.getJSONObject(i);
				//stationid
				String stationId = item.optString("stationid");
				//stationName
				String stationName = item.optString("stationName");
				//chargeStakeNum
				int chageStakeNum = item.optInt("chargeStakeNum");
				//idleStakeNum
				int idleStakeNum = item.optInt("idleStakeNum");
				//address
				String address = item.optString("address");
				//longitude
				String longitude = item.optString("longitude");
				//latitude
				String latitude = item.optString("latitude");
				//chargeprice
				String chargePrice = item.optString("chargeprice");
				//parkingprice
				double parkingprice = item.optDouble("parkingprice");
				//type
				String type = item.optString("type");
				//adimg
				String adimg = item.optString("adimg");
				
				// The optX getters never throw: a missing field becomes an empty string, 0 or NaN
				// (for parkingprice), so only the coordinates need a check.
				double x;
				double y;
				// A station whose longitude or latitude is missing or not numeric, for example an
				// empty string from optString, is skipped instead of failing the whole list.
				try {
					x = Double.parseDouble(longitude);
					y = Double.parseDouble(latitude);
				} catch (NumberFormatException e) {
					continue;
				}
				// LatLng takes latitude first, so y (latitude) is passed before x (longitude).
				PilesSite pilesSite = new PilesSite(new LatLng(y, x));
				pilesSite.setStationName(stationName);
				pilesSite.setStationid(stationId);
				pilesSite.setChargeStakeNum(chageStakeNum);
				pilesSite.setIdleStakeNum(idleStakeNum);
				pilesSite.setAddress(address);
				pilesSite.setChargeprice(chargePrice);
				pilesSite.setParkingprice((float)parkingprice);
				pilesSite.setDestType(type);
				pilesSite.setAdimg(adimg);
				pilesSites.add(pilesSite);
			}
			
			if (mPilesHttpListener != null) {
				mPilesHttpListener.onSuccess(pilesSites);
			}
		} catch (JSONException e) {
			// Reports the HTTP status, not a server code, with the parser's message, for example
			// when the header or body key is absent.
			if (mPilesHttpListener != null) {
				mPilesHttpListener.onError(statusCode, e.getMessage());
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The toast uses the Context given at construction and appears before the listener hears
		// of the failure.
		Toast.makeText(mContext, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
		if (mPilesHttpListener != null) {
			mPilesHttpListener.onError(statusCode, throwable.getMessage());
		}
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
		if (mPilesHttpListener != null) {
			mPilesHttpListener.onFinish();
		}
	}
}
