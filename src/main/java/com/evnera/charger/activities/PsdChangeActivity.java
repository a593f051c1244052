/*
 * Runs one of three password forms chosen by the int extra "type": 0 changes the pay password
 * using an SMS code, 2 sets a first pay password, and other values change the login password.
 * initView reshapes the shared layout for the mode, and checkPsd validates the visible fields
 * before calling changePassWord. changePassWord MD5-hashes the passwords and posts them with the
 * token of the account manager's current user. A reply header code of 1 finishes with RESULT_OK,
 * while back and skip finish with RESULT_CANCELED. In mode 0, getPassCode requests the code and
 * authcodeHandler counts validTime down each second to re-enable the button.
 */
package com.evnera.charger.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsdChangeActivity extends Activity implements View.OnClickListener{
	private static final String TAG = PsdChangeActivity.class.getSimpleName().toString();
	ImageButton backBtn;
	TextView titleText;
	Button mGetcodeBtn;
	Button mConfirmBtn;
	Button mSkipBtn;
	EditText mPhoneNumText;
	EditText mCheckNumText;
	EditText mPsdText;
	EditText mPsdConfirmText;
	EditText mNewPsdConfirm;
	/**
	 * Read from the "type" extra; -1 means the extra was absent.
	 */
	int intentType;
	/**
	 * Seconds left before the code button is re-enabled; reset to 90 on each successful code
	 * request.
	 */
	int validTime = 90;
	boolean enableSkip = false;
	LinearLayout findCodeLinear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initData();
		initView();
	}
	
	void initData(){
		intentType = getIntent().getIntExtra("type", -1);
		// finish only schedules the close, so initView still runs after this toast.
		if (-1 == intentType) {
			Toast.makeText(this, "系统错误，请稍后再试!", Toast.LENGTH_SHORT).show();
			finish();
		}
		enableSkip = getIntent().getBooleanExtra("enableskip", false);
	}
	
	void initView(){
		titleText = (TextView) findViewById(R.id.title_text);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		mConfirmBtn = (Button) findViewById(R.id.find_psd_confirm);
		mConfirmBtn.setText("提交");
		mConfirmBtn.setOnClickListener(this);
		mGetcodeBtn = (Button) findViewById(R.id.find_psd_getcode);
		mPhoneNumText = (EditText) findViewById(R.id.find_psd_phonenum);
		mCheckNumText = (EditText) findViewById(R.id.find_psd_passcode);
		mPsdText = (EditText) findViewById(R.id.find_psd_newpsd);
		mPsdConfirmText = (EditText) findViewById(R.id.find_psd_newpsd_again);
		findCodeLinear = (LinearLayout) findViewById(R.id.find_code_linear);
		mNewPsdConfirm =(EditText) findViewById(R.id.find_psd_newpsd_again_and_again);
		mSkipBtn = (Button)findViewById(R.id.btn_skip);
		mSkipBtn.setOnClickListener(this);
		
		if (enableSkip) {
			mSkipBtn.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			mSkipBtn.setVisibility(View.INVISIBLE);
		}
		
		// Mode 0 hides the old-password field: mPsdConfirmText holds the new pay password and
		// mNewPsdConfirm its repeat.
		if (intentType == 0) {
			String usrPhone = "";
			User user = SystemRuntime.getInstance.getAccountManager().getUser();
			if (user!=null) {
				usrPhone = user.getPhone();
			}
			titleText.setText("支付密码修改");
			mPsdText.setHint("请输入旧的支付密码");
			mPsdText.setVisibility(View.GONE);
			mPsdConfirmText.setHint("请输入新的6位支付密码");
			mNewPsdConfirm.setVisibility(View.VISIBLE);
			mNewPsdConfirm.setHint("请确认新的6位支付密码");
			
			mGetcodeBtn.setOnClickListener(this);
			mPhoneNumText.setText(usrPhone);
			// The phone field stays editable only when no user or no stored phone is found.
			if (usrPhone.length()!=0) {
				mPhoneNumText.setEnabled(false);
			}
		}
		else if (intentType == 2) {
			// Mode 2 uses only mPsdText; the phone, code row and mPsdConfirmText are hidden.
			titleText.setText("设置支付密码");
			mPhoneNumText.setVisibility(View.GONE);
			findCodeLinear.setVisibility(View.GONE);
			mPsdConfirmText.setVisibility(View.GONE);
			mPsdText.setHint("请输入6位支付密码");
		}
		else {
			// Login mode: old password in mPsdText, new in mPsdConfirmText, repeat in
			// mNewPsdConfirm.
			titleText.setText("修改密码");
			mPhoneNumText.setVisibility(View.GONE);
			findCodeLinear.setVisibility(View.GONE);
			mPsdText.setHint("请输入旧密码");
			mPsdConfirmText.setHint("请输入6~21位新密码");
			mNewPsdConfirm.setVisibility(View.VISIBLE);
			mNewPsdConfirm.setHint("请确认新密码");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Skip falls through to back: both return RESULT_CANCELED with the starting intent.
			case R.id.btn_skip:
			case R.id.back_btn:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
			case R.id.find_psd_getcode:
				// The code button only gets this listener in mode 0, and the check repeats that
				// rule.
				if (intentType == 0) {
					getPassCode();
				}
				break;
			case R.id.find_psd_confirm:
				checkPsd();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Mode-specific checks come first; the shared checks after them run for every mode but 2, and
	 * the request is sent only if nothing returned early.
	 */
	void checkPsd(){
		//判断输入手机是否合法
		if (intentType == 0) {
			if (!Utils.isMobileNO(mPhoneNumText.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if ((mCheckNumText.getText().toString() == null) || (mCheckNumText.getText().toString().isEmpty())) {
				Toast.makeText(this, "请输入短信验证码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (intentType == 2) {
			//判断支付密码是否合法
			if ((mPsdText.getText().toString() == null) || (mPsdText.getText().toString().isEmpty())) {
				Toast.makeText(this, "请输入密码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Exactly six characters: "12345" and "1234567" are rejected, "123456" passes; the
			// content itself is not checked here.
			if (mPsdText.getText().length() != 6) {
				Toast.makeText(this, "有效支付密码长度为6位！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else
		{
			if(intentType == 0){
				if (mPsdConfirmText.getText().length() != 6) {
					Toast.makeText(this, "有效支付密码长度为6位！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mPsdConfirmText.getText().length() == 6) {
					// The new pay password and its repeat must match exactly.
					if (!(mPsdConfirmText.getText().toString().equals(mNewPsdConfirm.getText().toString()))) {
						Toast.makeText(this, "请确认两次输入的新密码一致！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
			} else {
				//判断原密码是否合法
				if ((mPsdText.getText().toString() == null) || (mPsdText.getText().toString().isEmpty())) {
					Toast.makeText(this, "请输入密码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Both bounds are inclusive: 5 characters are rejected, 6 and 21 pass, 22 are
				// rejected.
				if ((mPsdConfirmText.getText().length() < 6 ) || (mPsdConfirmText.getText().length() > 21)) {
					Toast.makeText(this, "有效密码长度为6~21位！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!(mPsdConfirmText.getText().toString().equals(mNewPsdConfirm.getText().toString()))) {
					Toast.makeText(this, "请确认两次输入的新密码一致！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
		}
		if (intentType!=2) {
			//判断新密码是否合法
			if ((mPsdConfirmText.getText().toString() == null) || (mPsdConfirmText.getText().toString().isEmpty())) {
				Toast.makeText(this, "请输入新密码！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The new password must differ from whatever mPsdText holds, which is the old password
			// in login mode.
			if (mPsdText.getText().toString().equals(mPsdConfirmText.getText().toString())) {
				Toast.makeText(this, "新密码不能与旧密码相同！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		
		//开始提交数据，更改密码
		changePassWord();
	}
	
	void changePassWord(){
		String usrPhone = "";
		String usrId = "";
		String usrToken = "";
		
		// With no current user the phone, id and token are sent as empty strings.
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if (user!=null) {
			usrPhone = user.getPhone();
			usrId = user.getUserId();
			usrToken = user.getToken();
		}
		RequestParams params = new RequestParams();
		String urlStr;
		// Mode 0 sends the phone and code from the form, mode 2 the user id, and the rest the
		// stored phone with old and new passwords; passwords are added only as Utils.stringToMD5
		// hashes.
		if (intentType == 0) {
			params.add("phone", mPhoneNumText.getText().toString());
			params.add("newpaypwd", Utils.stringToMD5(mPsdConfirmText.getText().toString()));
			params.add("authcode", mCheckNumText.getText().toString());
			params.add("token", usrToken);
			urlStr = "http://203.0.113.10:8080/happyevadmin/account/modifyPayPwd.htm";
		}
		else if (intentType == 2) {
			params.add("userid", usrId);
			params.add("paypwd", Utils.stringToMD5(mPsdText.getText().toString()));
			params.add("token", usrToken);
			urlStr = "http://203.0.113.10:8080/happyevadmin/account/updateInitPayPwd.htm";
		}
		else {
			params.add("phone", usrPhone);
			params.add("oldpwd", Utils.stringToMD5(mPsdText.getText().toString()));
			params.add("newpwd", Utils.stringToMD5(mPsdConfirmText.getText().toString()));
			params.add("token", usrToken);
			urlStr = "http://203.0.113.10:8080/happyevadmin/account/modifyLoginPwd.htm";
		}
		
		
		
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The reply carries a "header" object: code 1 is success, and any other code
					// goes to ErrorResponseManager with the server's info text.
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String info = header.getString("info");
					if (code!=1) {
						new ErrorResponseManager(PsdChangeActivity.this).handleInfo(code, info);
					}
					else {
						// Only type 1, not every login-mode value, clears the remembered login
						// through setUserRemember("", false).
						if (intentType == 1) {
							//修改登录密码后清除记住的登录信息
							SystemRuntime.getInstance.getAccountManager().setUserRemember("", false);
						} else if (intentType == 2) {
							// 支付密码已设置: the stored user no longer asks for a first one
							User stored = SystemRuntime.getInstance.getAccountManager().getUser();
							stored.setInitPayPwd(false);
							// The changed user is handed back to the account manager.
							SystemRuntime.getInstance.getAccountManager().setUser(stored);
						}
						
						Toast.makeText(PsdChangeActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
						// The caller gets RESULT_OK together with the intent that started this
						// screen.
						setResult(RESULT_OK, getIntent());
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(PsdChangeActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
					Log.e(TAG, e.toString());
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(PsdChangeActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
			}
	
		});
	}
	
	void getPassCode(){
		//判断输入手机是否合法
		if (!Utils.isMobileNO(mPhoneNumText.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码！",
					Toast.LENGTH_SHORT).show();
			return;
		}
    	// 获取验证码
		RequestParams params = new RequestParams();
		params.add("phone", mPhoneNumText.getText().toString());
		// The remark tells the server which flow the code is for: the pay password in mode 0, the
		// login password otherwise.
		if (intentType == 0) {
			params.add("remark", "modifyPaypwd");
		}
		else {
			params.add("remark", "modifyPwd");
		}
    	HttpUtil.get("http://203.0.113.10:8080/happyevadmin/account/getRegAuthcode.htm", params, new JsonHttpResponseHandler(){

    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				JSONObject response) {
    			super.onSuccess(statusCode, headers, response);
    			try {
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String info = header.getString("info");
					// On a failure code, the server's info text is shown as it is.
					if (code!=1) {
						Toast.makeText(PsdChangeActivity.this, info, Toast.LENGTH_SHORT).show();
					}
					else {
						// Starts the countdown: the first tick comes after 1 s and the button
						// stays disabled until validTime reaches 0, about 90 s later.
						validTime = 90;
						mGetcodeBtn.setText(validTime +"秒失效");
						authcodeHandler.sendEmptyMessageDelayed(1, 1000);
						mGetcodeBtn.setEnabled(false);
						Toast.makeText(PsdChangeActivity.this, "验证码已发送，请查收！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PsdChangeActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
					Log.e(TAG, e.toString());
				}
    			
    		}
    		// Two failure overloads cover error bodies parsed as a JSON array or a JSON object,
    		// and both show the same toast.
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				Throwable throwable, JSONArray errorResponse) {
    			super.onFailure(statusCode, headers, throwable, errorResponse);
    			Toast.makeText(PsdChangeActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				Throwable throwable, JSONObject errorResponse) {
    			super.onFailure(statusCode, headers, throwable, errorResponse);
    			Toast.makeText(PsdChangeActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
    		}
    	});
	}
	
	@Override
	protected void onDestroy() {
		// Pending ticks are dropped so the handler does not update the button after the screen is
		// destroyed.
		authcodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler authcodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// 计时，每秒刷新Button 上的显示
					validTime--;
					// Trace: at validTime 1 the tick makes it 0, re-enables the button and stops
					// rescheduling; at 2 it shows 1 and posts one more tick.
					if (validTime<=0) {
						mGetcodeBtn.setEnabled(true);
						mGetcodeBtn.setText("获取验证码");
					}
					else {
						mGetcodeBtn.setText(validTime+"秒失效");
						sendEmptyMessageDelayed(1, 1000);
					}
					break;
				default:
					break;
			}
		}
		
	};

}
