/*
 * Hosts the app's tabbed shell. Three fragments share one container and are switched by hiding and
 * showing them, while two other buttons open the scanner and the charge-status screen. A scanned
 * code arrives over the event bus and is parked in the account manager's scan state. It is
 * processed only once the user is logged in and has a pay password. Login changes reach update()
 * through the account manager's observers, and the pay-password result reaches onActivityResult,
 * so either path can resume the pending scan. onDestroy undoes the observer and bus registrations
 * made in onCreate.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.evnera.Utils.UpdateManager;
import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.ChargeApplication;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.evnera.fragments.MeFragment;
import com.evnera.fragments.PileMapFragment;
import com.evnera.fragments.SortFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends Activity implements Observer {
	protected ImageButton btn_barcode;
	protected Button btn_main;
	protected Button btn_sale;
	protected Button btn_status;
	protected Button btn_userInfo;

	/**
	 * Tab button currently highlighted; each tab click unselects it first, so only one tab button
	 * stays selected.
	 */
	private Button selectedBtn = null;
	/**
	 * Index order is fixed: 0 is tagged "PileMap", 1 "BookBuyCar" and 2 "me". The casts in
	 * onCreate and onDestroy rely on indexes 0 and 2.
	 */
	private List<Fragment> mFragments;
	/**
	 * Fragment now shown; changeFragment hides it before showing the new one.
	 */
	private Fragment mCurrentFragment;
	private Dialog progressDialog;
	private ChargeApplication baseApp;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button:
				if (selectedBtn != null) {
					selectedBtn.setSelected(false);
				}
				changeFragment(mFragments.get(0));
				btn_main.setSelected(true);
				selectedBtn = btn_main;
				break;
			case R.id.button2:
				if (selectedBtn != null) {
					selectedBtn.setSelected(false);
				}
				changeFragment(mFragments.get(1));
				btn_sale.setSelected(true);
				selectedBtn = btn_sale;
				break;
			// Scanning does not change the selected tab; the decoded result comes back through the
			// event bus tag "barcoder_result".
			case R.id.button3:
				Intent qrIntent = Utils.getIntent(getApplicationContext(),
						CaptureActivity.class);
				startActivity(qrIntent);
				break;
			case R.id.button4:
				// Without a login only the login dialog appears, and the early return keeps the
				// status screen from opening.
				if (!SystemRuntime.getInstance.getAccountManager().checkLogin()) {

					Utils.showLoginDialog(MainActivity.this);

					return;
				}
				startActivity(Utils.getIntent(getApplicationContext(),
						ChargeStatusActivity.class));
				break;
			case R.id.button5:
				if (selectedBtn != null) {
					selectedBtn.setSelected(false);
				}
				changeFragment(mFragments.get(2));
				btn_userInfo.setSelected(true);
				selectedBtn = btn_userInfo;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing key defaults to true, so a fresh install opens IndicatorActivity on top of
		// this screen.
		SharedPreferences preferences = getSharedPreferences("splash_show",
				Context.MODE_PRIVATE);
		boolean isSpainShow = preferences.getBoolean("is_first_in", true);

		if (isSpainShow) {
			startActivity(new Intent(this, IndicatorActivity.class));
		}

		// Must run before any getAccountManager() call in this class.
		SystemRuntime.getInstance.initalize(getBaseContext());
		setContentView(R.layout.b_activity_main);
		UpdateManager.getInstance.updateOrNot(MainActivity.this, true);
		loadUI();
		// On a fresh start the fragments are created and added. After recreation the framework has
		// already restored them, so they are looked up by the tags used in setDefaultFragment
		// instead of being added again.
		if (savedInstanceState == null) {
			createFragments();
			setDefaultFragment();
			selectedBtn = btn_main;
		} else {
			mFragments = new ArrayList<Fragment>();
			mFragments.add(getFragmentManager().findFragmentByTag("PileMap"));
			mFragments.add(getFragmentManager().findFragmentByTag("BookBuyCar"));
			mFragments.add(getFragmentManager().findFragmentByTag("me"));
			// The fragment that is still visible becomes current, so the switch to tab 0 below
			// hides the right one and the display matches btn_main being selected.
			mCurrentFragment = mFragments.get(0);
			for (Fragment f : mFragments) {
				if (!f.isHidden()) {
					mCurrentFragment = f;
				}
			}
			changeFragment(mFragments.get(0));
			selectedBtn = btn_main;
		}
		// Each registration here is removed in onDestroy.
		EventBus.getDefault().register(this);
		SystemRuntime.getInstance.getAccountManager().addObserver(this);
		SystemRuntime.getInstance.getAccountManager().addObserver(
				(PileMapFragment) mFragments.get(0));
		SystemRuntime.getInstance.getAccountManager().addObserver(
				(MeFragment) mFragments.get(2));

		baseApp = (ChargeApplication) getApplication();

	}

	private List<Fragment> createFragments() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new PileMapFragment());
		mFragments.add(new SortFragment());
		mFragments.add(new MeFragment());
		return mFragments;
	}

	private void setDefaultFragment() {
		// All three fragments are added once and two are hidden. Later tab switches only toggle
		// visibility, so no fragment is recreated on a switch.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.simple_fragment, mFragments.get(0), "PileMap");
		ft.add(R.id.simple_fragment, mFragments.get(1), "BookBuyCar");
		ft.add(R.id.simple_fragment, mFragments.get(2), "me");
		ft.hide(mFragments.get(1));
		ft.hide(mFragments.get(2));
		ft.commit();
		mCurrentFragment = mFragments.get(0);
	}

	private void changeFragment(Fragment fragment) {
		// Clicking the tab already shown commits no transaction.
		if (mCurrentFragment != fragment) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(mCurrentFragment);
			ft.show(fragment);
			ft.commit();
			mCurrentFragment = fragment;
		}
	}

	protected void loadUI() {
		btn_main = (Button) findViewById(R.id.button);
		// Starts selected to match fragment 0, which setDefaultFragment shows by default.
		btn_main.setSelected(true);
		btn_main.setOnClickListener(clickListener);

		btn_sale = (Button) findViewById(R.id.button2);
		btn_sale.setOnClickListener(clickListener);
		btn_barcode = (ImageButton) findViewById(R.id.button3);
		btn_barcode.setOnClickListener(clickListener);
		btn_status = (Button) findViewById(R.id.button4);
		btn_status.setOnClickListener(clickListener);
		btn_userInfo = (Button) findViewById(R.id.button5);
		btn_userInfo.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("Activity", "onResume");
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("Activity", "onPause");
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("Activity", "onDestroy");
		SystemRuntime.getInstance.getAccountManager().deleteObserver(
				(PileMapFragment) mFragments.get(0));

		SystemRuntime.getInstance.getAccountManager().deleteObserver(
				(MeFragment) mFragments.get(2));

		SystemRuntime.getInstance.getAccountManager().deleteObserver(this);

		EventBus.getDefault().unregister(this);

		JPushInterface.onKillProcess(this);

		// When the user did not choose to be remembered, account data is cleared. The runtime is
		// torn down last because every line above uses its account manager.
		boolean usrRemeber = SystemRuntime.getInstance.getAccountManager()
				.getUserRemember();
		if (!usrRemeber) {
			SystemRuntime.getInstance.getAccountManager().clearData();
		}

		SystemRuntime.getInstance.destory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("Activity", "onSaveInstanceState");

	}

	@Override
	public void update(Observable observable, Object data) {
		// Runs on every account-manager notification but acts only when a scan is pending and the
		// user is now logged in. Example: a scan while logged out stores the result and shows the
		// login dialog, and the notification after login brings the scan here.
		boolean logined = SystemRuntime.getInstance.getAccountManager()
				.checkLogin();
		boolean doingScan = SystemRuntime.getInstance.getAccountManager()
				.isDoingScan();
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (logined && doingScan) {
			// The user must first set a pay password. The scan stays pending until
			// onActivityResult gets type 2 back.
			if (user.isInitPayPwd()) {
				Intent intent = Utils.getIntent(MainActivity.this,
						PsdChangeActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1);
			} else {
				handleBarcode(SystemRuntime.getInstance.getAccountManager()
						.getScanContent());
				// Clearing the pending scan keeps later notifications from handling the same code
				// again.
				SystemRuntime.getInstance.getAccountManager().setDoingScan(
						false, null);
			}
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "barcoder_result")
	public void receiveBarcodeResult(Result result) {
		// The result is stored before the login check, so update() or onActivityResult can resume
		// it later.
		SystemRuntime.getInstance.getAccountManager().setDoingScan(true,
				result);
		if (!SystemRuntime.getInstance.getAccountManager().checkLogin()) {
			Utils.showLoginDialog(MainActivity.this);
		} else {
			User user = SystemRuntime.getInstance.getAccountManager().getUser();
			if (user.isInitPayPwd()) {
				Intent intent = Utils.getIntent(MainActivity.this,
						PsdChangeActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1);
			} else {
				handleBarcode(result);
				SystemRuntime.getInstance.getAccountManager().setDoingScan(
						false, null);
			}
		}
	}

	public void handleBarcode(Result result) {
		String barcodeStr = null;

		// The QR code carries "evnera://pileid/<md5>" encoded as Base64
		try {
			// Input that is not valid Base64 throws here and is reported as an illegal QR code.
			barcodeStr = new String(Base64.decode(result.getText().toString(),
					Base64.DEFAULT));
		} catch (Exception e) {
			Toast.makeText(MainActivity.this, "识别出非法二维码", Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (barcodeStr.startsWith("evnera://pileid/")) {
			final String md5 = barcodeStr.substring("evnera://pileid/".length());

			// Without a user, empty strings are sent instead of the id and token.
			String u_userId = "";
			String u_token = "";
			User user = SystemRuntime.getInstance.getAccountManager().getUser();
			if (user != null) {
				u_userId = user.getUserId();
				u_token = user.getToken();
			}
			RequestParams params = new RequestParams();
			params.put("md5", md5);
			params.put("userid", u_userId);
			params.put("token", u_token);

			progressDialog = Utils.showProgressDialog(this);

			HttpUtil.get("http://203.0.113.10:8080/happyevadmin/charge/scanCode.htm", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								JSONObject respHeaders = response
										.getJSONObject("header");
								int code = respHeaders.getInt("code");
								String info = respHeaders.getString("info");
								// Code 1 means success. Code -3 gets its own dialog and every
								// other code goes to the generic handler.
								if (code != 1) {
									ErrorResponseManager errorManager = new ErrorResponseManager(
											MainActivity.this);
									if (code == -3) {
										errorManager.showNSFDialog(info);
									} else {
										errorManager.handleInfo(code, info);
									}
								} else {
									Intent intent = Utils.getIntent(
											MainActivity.this,
											PayPwdActivity.class);
									intent.putExtra("md5", md5);

									startActivity(intent);
								}
							} catch (JSONException e) {
								Toast.makeText(MainActivity.this, "网络错误，请稍后再试！",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(MainActivity.this, "网络错误，请稍后再试！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Toast.makeText(MainActivity.this, "网络错误，请稍后再试！",
									Toast.LENGTH_SHORT).show();
							// onFinish also dismisses the dialog; the null check and reset prevent
							// a second dismiss.
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						}

						@Override
						public void onFinish() {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
					});

		} else {
			Toast.makeText(MainActivity.this, "识别出非法二维码", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void gotoLogin() {
		Intent logoutIntent = Utils.getIntent(MainActivity.this,
				LoginActivity.class);
		startActivity(logoutIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Type 1 sends the user to login. Type 2 means the pay password is now set, so the flag is
		// cleared on the stored user and any pending scan is resumed.
		if (resultCode == RESULT_OK && data != null
				&& data.getIntExtra("type", -1) == 1) {
			gotoLogin();
		} else if (resultCode == RESULT_OK && data != null
				&& data.getIntExtra("type", -1) == 2) {
			User user = SystemRuntime.getInstance.getAccountManager().getUser();
			user.setInitPayPwd(false);
			SystemRuntime.getInstance.getAccountManager().setUser(user);
			if (SystemRuntime.getInstance.getAccountManager().isDoingScan()) {
				handleBarcode(SystemRuntime.getInstance.getAccountManager()
						.getScanContent());
				SystemRuntime.getInstance.getAccountManager().setDoingScan(
						false, null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and exits the process instead of using the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
