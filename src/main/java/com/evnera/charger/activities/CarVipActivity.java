/*
 * Lets the signed-in user view and submit their vehicle's details: model, frame number, licence
 * number and engine number. On start it fetches the saved record and fills the fields. One
 * ListView slides in from the right and serves two pick lists, car models or one-character licence
 * prefixes. Both lists share the items list, and the adapter tells them apart by the carImage
 * marker. Picking an entry stores it in carType or province and slides the list out. Confirm
 * validates the fields and posts them, closing the screen once the server answers with code 1.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.CarTypeInfo;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarVipActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private ImageButton back_btn;
	TextView mCarTypeText;
	RelativeLayout mCarTypeRelative;
	ListView mCarTypeList;
	
	/**
	 * Chosen model, from the saved record or the pick list; uploadData refuses to post while it is
	 * null or empty.
	 */
	String carType;
	/**
	 * One-character licence prefix, taken from the saved licence or the prefix list; uploadData
	 * fills in a fixed prefix if it is still null.
	 */
	String province;
	boolean loaded; // the saved data is shown; later starts keep the user's edits
	
	ListAdapter mAdapter;
	
	private static final int LIST_TYPE_CAR = 0;
	private static final int LIST_TYPE_PRO = 1;
	/**
	 * Marker stored in carImage for prefix entries; getItemViewType maps it to LIST_TYPE_PRO and
	 * any other value to LIST_TYPE_CAR.
	 */
	private static final int LIST_IMAGE_ERROR_ID = -1;
	
	/**
	 * Backing data for mAdapter, shared by both pick lists and refilled by getCarListData each
	 * time the list opens.
	 */
	ArrayList<CarTypeInfo> items;
	
	Button mConfirmBtn;
	
	EditText mVehicleEdit; //车架号
	EditText mCarCodeEdit; //车牌号
	EditText mEngineEdit; //发动机号
	
	TextView mProChoise;
	
	/**
	 * Entries of the prefix pick list, shown in this order, one row each.
	 */
	String[] proItems = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪",
			"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂",
			"琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新",
			"港", "澳", "台"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_vip);
		initTitle();
		// Must run before initView, because setting the adapter makes it read items, which would
		// still be null otherwise.
		initListData();
		initView();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The fetch repeats on every start until one succeeds, so an error or failed request is
		// retried when the screen returns to the foreground.
		if (!loaded) {
			initViewData();
		}
	}
	void initViewData() {
		RequestParams params = new RequestParams();
		// Without a signed-in user both values are sent as empty strings.
		String usrId = "";
		String usrToken = "";
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (user != null) {
			usrId = user.getUserId();
			usrToken = user.getToken();
		}
		params.put("userid", usrId);
		params.put("token", usrToken);
		HttpUtil.get("http://203.0.113.10:8080/evadmin/ev/queryRegEV.htm", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing header, code or info key throws JSONException and shows the
					// network-error toast; code 1 means success, and any other code is passed to
					// ErrorResponseManager.
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String errInfo = header.getString("info");
					if (code != 1) {
						new ErrorResponseManager(CarVipActivity.this).handleInfo(code, errInfo);
					} else {
						JSONObject body = response.getJSONObject("body");
						// Set before any field is filled, so later starts never overwrite what the
						// user has typed since.
						loaded = true;
						// optString gives an empty string for a missing key, so the length test
						// keeps any existing choice when the record has no model.
						if (body.optString("model_type") != null && body.optString("model_type").length() > 0) {
							carType = body.optString("model_type");
							mCarTypeText.setText(carType);
						}
						// A missing key yields an empty string, which clears the field; the same
						// holds for the engine number below.
						mVehicleEdit.setText(body.optString("frame_num"));
						String carNum = body.optString("licence_num");
						// The first character becomes the prefix and the rest goes into the plate
						// field; e.g. a 7-character licence gives a 1-character prefix and 6
						// characters of plate. Licences of 3 characters or fewer are not shown at
						// all.
						if (carNum != null && carNum.length() > 3) {
							province = carNum.substring(0, 1);
							mProChoise.setText(province);
							mCarCodeEdit.setText(carNum.substring(1));
						}

						mEngineEdit.setText(body.optString("engine_num"));
					}
					
				} catch (JSONException e) {
					Toast.makeText(CarVipActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(CarVipActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	void initListData() {
		items = new ArrayList<CarTypeInfo>();
	}
	void initTitle() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
	}
	
	void initView() {
		mCarTypeText = (TextView) findViewById(R.id.cartype_text);
		mCarTypeRelative = (RelativeLayout) findViewById(R.id.car_vip_type_choose_relative);
		mVehicleEdit = (EditText) findViewById(R.id.car_vip_vehicle_edit);
		mCarCodeEdit = (EditText) findViewById(R.id.car_vip_carcode_edit);
		mEngineEdit = (EditText) findViewById(R.id.car_vip_engine_edit);
		mConfirmBtn = (Button) findViewById(R.id.car_vip_confirm_btn);
		mProChoise = (TextView) findViewById(R.id.car_vip_car_pro_choise);
		mConfirmBtn.setOnClickListener(this);
		mCarTypeRelative.setOnClickListener(this);
		mCarTypeList = (ListView) findViewById(R.id.car_vip_type_list);
		mAdapter = new ListAdapter();
		mCarTypeList.setAdapter(mAdapter);
		mCarTypeList.setOnItemClickListener(this);
		mProChoise.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's kind comes from the adapter, so one handler serves both lists and routes the
		// text to carType or province.
		if (mAdapter.getItemViewType(position) == LIST_TYPE_CAR) {
			carType =  items.get(position).carType;
			mCarTypeText.setText(carType);
		} else {
			province = items.get(position).carType;
			mProChoise.setText(province);
		}
		// When hiding, the first argument is not used, so this call just slides the list out.
		changeCarTypeList(true, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.car_vip_type_choose_relative:
			changeCarTypeList(true, true);
			break;
		case R.id.car_vip_car_pro_choise:
			changeCarTypeList(false, true);
			break;
		case R.id.car_vip_confirm_btn:
			uploadData();
			break;
		}
		
	}
	
	/**
	 * Two view types keep recycled rows within their own kind, so an icon set on a model row is
	 * never carried onto a prefix row.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			return (items.get(position).carImage == LIST_IMAGE_ERROR_ID) ? LIST_TYPE_PRO : LIST_TYPE_CAR;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// New rows are sized by screen width in pixels: below 720 gives height 80 and text 18,
			// 720 to 1079 gives 120 and 20, and 1080 or more gives 160 and 24.
			if (convertView == null) {
				textView = new TextView(CarVipActivity.this);
				int mWindowsWith = getWindow().getWindowManager()
						.getDefaultDisplay().getWidth();
				if (mWindowsWith < 720) {
					textView.setHeight(80);
					textView.setPadding(15, 15, 15, 15);
					textView.setTextSize(18);
				} else if (720 <= mWindowsWith
						&& mWindowsWith < 1080) {
					textView.setHeight(120);
					textView.setPadding(20, 20, 20, 20);
					textView.setTextSize(20);
				} else {
					textView.setHeight(160);
					textView.setPadding(30, 30, 30, 30);
					textView.setTextSize(24);
				}
				textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextColor(Color.BLACK);
				textView.setBackgroundResource(R.drawable.item_selector);
				convertView = textView;
				// The row tags itself, so a recycled view is reached again through getTag.
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(items.get(position).carType);
			// Only model rows get a left drawable, built by Utils from the resource id in
			// carImage.
			if (getItemViewType(position) == LIST_TYPE_CAR) {
				textView.setCompoundDrawables(
						Utils.getDrawableWithBounds(CarVipActivity.this, items
								.get(position).carImage), null, null, null);
				textView.setCompoundDrawablePadding(15);
			}

			return convertView;
		}

	}
	
	/**
	 * isCarList matters only when showing: it picks which entries getCarListData loads before the
	 * list becomes visible and slides in.
	 */
	void changeCarTypeList(boolean isCarList, boolean isCarTypeListShow) {
		if (isCarTypeListShow) {
			getCarListData(isCarList);
			mCarTypeList.setVisibility(View.VISIBLE);
			slidingRightToleft(mCarTypeList);
		} else {
			mCarTypeList.setVisibility(View.INVISIBLE);
			slidingLeftToRight(mCarTypeList);
		}
	}
	
	void getCarListData(boolean isCarList) {
		// Cleared first so switching between the two lists never mixes model and prefix entries.
		if (!items.isEmpty()) {
			items.clear();
		}
		if (isCarList){
			// The model list has a single fixed entry with its icon.
			CarTypeInfo mTemp = new CarTypeInfo();
			mTemp.carType = "江淮";
			mTemp.carImage = R.mipmap.car_info_jianghua;
			items.add(mTemp);
		} else {
			for (String s : proItems) {
				CarTypeInfo mTemp = new CarTypeInfo();
				mTemp.carType = s;
				mTemp.carImage = LIST_IMAGE_ERROR_ID;
				items.add(mTemp);
			}
		}
		// Without this the ListView keeps showing the old rows.
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Moves the view from 240 dp right of its place back to its place over 500 ms, with dp
	 * converted through Utils.dip2px.
	 */
	void slidingRightToleft(View v) {
		float fromX = Utils.dip2px(this, 240);
		float toX = Utils.dip2px(this, 0);
		float fromY = 0;
		float toY = 0;
		Animation translate;
		translate = new TranslateAnimation(fromX, toX, fromY, toY);
		translate.setDuration(500);
		v.startAnimation(translate);
	}
	
	/**
	 * Mirror of slidingRightToleft: moves the view from its place to 240 dp right over 500 ms.
	 */
	void slidingLeftToRight(View v) {
		float fromX = Utils.dip2px(this, 0);
		float toX = Utils.dip2px(this, 240);
		float fromY = 0;
		float toY = 0;
		Animation translate;
		translate = new TranslateAnimation(fromX, toX, fromY, toY);
		translate.setDuration(500);
		v.startAnimation(translate);
	}
	
	/**
	 * Adds the pair only for a non-null, non-empty value, so blank optional fields are left out of
	 * the request rather than sent empty.
	 */
	void checkValue(RequestParams params, String key, String value) {
		if (value != null && value.length() != 0) {
			params.put(key, value);
		}
	}
	void uploadData() {
		// Model and frame number are required; licence and engine number are optional.
		if (carType == null || carType.isEmpty()) {
			Toast.makeText(this, "车型不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mVehicleEdit.getText().toString() == null || mVehicleEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		String usrId = "";
		String usrToken = "";
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (user != null) {
			usrId = user.getUserId();
			usrToken = user.getToken();
		}
		params.put("userid", usrId);
		params.put("token", usrToken);
		checkValue(params, "model_type", carType);
		checkValue(params, "frame_num", mVehicleEdit.getText().toString());
		// Assigned to the field, so the default prefix also shows up as the choice on later
		// submits from this screen.
		if (province == null) {
			province = "鄂";
		}
		// The licence is sent only when the plate field has text, as the one-character prefix
		// followed by the typed text.
		if (mCarCodeEdit.getText().toString() != null && mCarCodeEdit.getText().toString().length() > 0) {
			params.put("licence_num", province + mCarCodeEdit.getText().toString());
		}
		checkValue(params, "engine_num", mEngineEdit.getText().toString());
		
		HttpUtil.post("http://203.0.113.10:8080/evadmin/ev/registerEV.htm", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String errInfo = header.getString("info");
					// Same header rules as the fetch; on code 1 a toast is shown and the screen
					// closes.
					if (code != 1) {
						new ErrorResponseManager(CarVipActivity.this).handleInfo(code, errInfo);
					} else {
						Toast.makeText(CarVipActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						CarVipActivity.this.finish();
					}
					
				} catch (JSONException e) {
					Toast.makeText(CarVipActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(CarVipActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
