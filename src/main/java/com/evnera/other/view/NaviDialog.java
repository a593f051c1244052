/*
 * Dialog offering navigation choices for a route given through setNavigator, which must be called
 * before any row is tapped because every action reads start and end. Row 0 hands both points to
 * SystemRuntime's navigation manager, and row 2 opens the Amap app at the destination. Row 3 shows
 * a progress dialog and reverse-geocodes both points on a worker thread, and mHandler then builds
 * a Baidu Maps route intent from the two addresses. Row 1 is styled grey by the adapter and only
 * dismisses the dialog.
 */
package com.evnera.other.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.evnera.Utils.AppUtils;
import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;

import java.net.URISyntaxException;
import java.util.Locale;

public class NaviDialog extends Dialog {

	private LayoutInflater mInflater;
	private Dialog progressDialog;
	private ListView mlistView;

	/**
	 * Array order must match the position cases in onItemClick and getView.
	 */
	private String[] mNaviCategorys = { "立即导航", "第三方导航", "高德导航", "百度导航" };
	private GeocodeSearch mSearch;
	private LatLng start;
	private LatLng end;

	/**
	 * Receives results from the gotoBD worker: -1 for any failure, 3 with a String array of start
	 * and end addresses.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The progress dialog is dismissed and cleared on both paths so it never stays on
			// screen.
			case -1:
				// 百度搜索出错
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getContext(), "路径搜索出错，无法提供百度导航服务！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// 百度解析返回
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				try {
					String[] addrs = (String[]) msg.obj;
					// Locale.US makes %f use a dot as decimal separator; the coordinates go
					// through unchanged and are labelled gcj02.
					String uri = String
							.format(Locale.US, "intent://map/direction?origin=latlng:%f,%f|name:%s"
									+ "&destination=latlng:%f,%f|name:%s"
									+ "&mode=driving&coord_type=%s&src=%s"
									+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
									start.latitude, start.longitude, addrs[0],
									end.latitude, end.longitude, addrs[1],
									"gcj02", "com.evnera.charger");
					// A URISyntaxException is only logged, so the user gets no message in that
					// case.
					Intent intent = Intent.getIntent(uri);
					getContext().startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

	public NaviDialog(Context context) {
		super(context, R.style.CustomDialog);
		mInflater = LayoutInflater.from(context);
		mSearch = new GeocodeSearch(context);
	}

	public void setNavigator(LatLng start, LatLng end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Both reverse-geocode calls block, so they run in order on a work thread, each with radius
	 * 200 and the autonavi coordinate type. A null address or an AMapException sends -1; otherwise
	 * the formatted addresses go out with message 3.
	 */
	private void gotoBD() {
		SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {

			@Override
			public void run() {
				// 起始点名称
				LatLonPoint startPoint = new LatLonPoint(start.latitude,
						start.longitude);
				RegeocodeQuery startQuery = new RegeocodeQuery(startPoint, 200, "autonavi");
				// 终点点名称
				LatLonPoint endPoint = new LatLonPoint(end.latitude, end.longitude);
				RegeocodeQuery endQuery = new RegeocodeQuery(endPoint, 200,
						"autonavi");
				try {
					RegeocodeAddress startAddress = mSearch.getFromLocation(startQuery);
					RegeocodeAddress endAddress = mSearch.getFromLocation(endQuery);
					if (startAddress == null || endAddress == null) {
						Message msg = mHandler.obtainMessage(-1);
						msg.sendToTarget();
					} else {
						Message msg = mHandler.obtainMessage(3);
						msg.obj = new String[] { startAddress.getFormatAddress(),
								endAddress.getFormatAddress() };
						msg.sendToTarget();
					}
				} catch (AMapException e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(-1);
					msg.sendToTarget();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_navi);
		mlistView = (ListView) findViewById(R.id.listview2);

		mlistView.setAdapter(new ImageTextAdapter());
		
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The missing case 1 means tapping the grey row only dismisses.
				switch (position) {
				case 0:
					SystemRuntime.getInstance.getAmapNaviManager().startNavi(
							getContext(), start, end);
					break;
				case 2:
					// Returning here skips dismiss, so the dialog stays open after the toast.
					if(!AppUtils.isInstalled(getContext(), "com.autonavi.minimap")){
						Toast.makeText(getContext(),"请检查设备上是否安装高德地图应用！" , Toast.LENGTH_LONG).show();
						return;
					}
					
					Intent intent = new Intent(
							"android.intent.action.VIEW",
							Uri
									.parse("androidamap://navi?sourceApplication=com.evnera.charger.activities&lat="
											+ end.latitude
											+ "&lon="
											+ end.longitude
											+ "&dev=1&style=2"));
					intent.setPackage("com.autonavi.minimap");
					getContext().startActivity(intent);
					break;
				case 3:
					 if(!AppUtils.isInstalled(getContext(),"com.baidu.BaiduMap")){
						 Toast.makeText(getContext(),"请检查设备上是否安装百度地图应用！" , Toast.LENGTH_LONG).show();
						 return;
					 }
					 // Stored before the lookup starts so mHandler can dismiss it; this dialog
					 // closes right away while the worker keeps running.
					 progressDialog = Utils.showProgressDialog(getContext());
					 gotoBD();
					break;
				}
				dismiss();
			}
		});

		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	
	/**
	 * Each row's TextView is cached in the view's tag, and every call resets background and text
	 * colour because a recycled view may still carry row 1's grey style.
	 */
	class ImageTextAdapter extends BaseAdapter {

		public int getCount() {
			return mNaviCategorys.length;
		}

		public Object getItem(int position) {
			return mNaviCategorys[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.navi_dialog_list_item,
						parent, false);
				TextView textView = (TextView) convertView
						.findViewById(R.id.list_item_textview);
				convertView.setTag(textView);
			}
			switch (position) {
			case 1:
				convertView.setBackgroundColor(0xffefefef);
				TextView textView = (TextView) convertView.getTag();
				textView.setTextColor(0xffc7c7cc);
				textView.setText(mNaviCategorys[position]);
				break;
			default:
				convertView.setBackgroundResource(R.drawable.item_selector);
				TextView textView1 = (TextView) convertView.getTag();
				textView1.setTextColor(getContext().getResources().getColor(
						android.R.color.holo_blue_dark));
				textView1.setText(mNaviCategorys[position]);
				break;
			}
			return convertView;
		}
	}
}
