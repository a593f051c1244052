/*
 * Collects the pay password for the pile whose md5 arrived in the launching intent. It sends a
 * digest of the password with the user id and token to create a charging order. On success it
 * opens the charge-status screen and closes itself. The forget button opens PsdChangeActivity with
 * type 0.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdActivity extends Activity {

	private EditText payPwdText;
	private Button btn_paypwd, btn_forget_pay_psd;
	private String mPayPwd;
	private String md5;
	private ImageButton back_btn;

	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);

		// Set by MainActivity.handleBarcode after the server accepted the scanned pile.
		md5 = getIntent().getStringExtra("md5");
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		payPwdText = (EditText) findViewById(R.id.editText10);

		btn_paypwd = (Button) findViewById(R.id.btn_paypwd);
		btn_paypwd.setOnClickListener(paypwdClick);
		btn_forget_pay_psd = (Button) findViewById(R.id.btn_forget_pay_psd);

		btn_forget_pay_psd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(PayPwdActivity.this,
						PsdChangeActivity.class).putExtra("type", 0));
			}
		});

	}

	private View.OnClickListener paypwdClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPayPwd = payPwdText.getText().toString();
			// Only lengths below 6 are rejected: "12345" shows the prompt, while "123456" and
			// anything longer are sent.
			if (mPayPwd.length() < 6) {
				Toast.makeText(PayPwdActivity.this, "请输入正确6位支付密码",
						Toast.LENGTH_SHORT).show();
			} else {

				String u_userId = "";
				String u_token = "";
				User user = SystemRuntime.getInstance.getAccountManager()
						.getUser();
				if (user != null) {
					user.getPhone();
					user.getPhoto();
					// Only the user id and token go into the request.
					u_userId = user.getUserId();
					u_token = user.getToken();
					user.getBalance();
				}

				RequestParams params = new RequestParams();
				params.put("md5", md5);
				params.put("userid", u_userId);
				// The typed text is not sent; the server gets the output of Utils.stringToMD5.
				params.put("paypwd", Utils.stringToMD5(mPayPwd));
				params.put("token", u_token);

				progressDialog = Utils.showProgressDialog(PayPwdActivity.this);

				HttpUtil.get("http://203.0.113.10:8080/happyevadmin/charge/createChargingOrder.htm", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									JSONObject respHeaders = response
											.getJSONObject("header");
									int code = respHeaders.getInt("code");
									String info = respHeaders.getString("info");
									// On success this screen finishes, so going back from the
									// status screen does not return here. Other codes go to
									// ErrorResponseManager.
									if (code == 1) {
										startActivity(Utils.getIntent(
												PayPwdActivity.this,
												ChargeStatusActivity.class));
										finish();
									} else {
										new ErrorResponseManager(
												PayPwdActivity.this)
												.handleInfo(code, info);
									}
								} catch (JSONException e) {
									// The reply could not be read even though the order may exist,
									// so the user is told to check the order status.
									Toast.makeText(PayPwdActivity.this,
											"服务器返回数据异常，请查看订单状态",
											Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								// Shows the server's raw response text.
								Toast.makeText(PayPwdActivity.this,
										responseString, Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable, JSONObject errorResponse) {
								Toast.makeText(PayPwdActivity.this,
										"网络错误，请稍后再试！", Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onFinish() {
								// Runs after success or failure, so the dialog closes in both
								// cases.
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
							}
						});

			}
		}
	};

}
