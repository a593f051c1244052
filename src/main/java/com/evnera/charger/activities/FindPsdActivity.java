/*
 * Lets a user reset a forgotten password using the phone number and an SMS auth code. getPassCode
 * checks the number and asks the server for a code. On success it starts a 90-second countdown,
 * driven by authcodeHandler, that keeps the get-code button disabled. checkEdit checks the form
 * and, only if every field passes, calls changePassWord, which sends the phone, the hashed new
 * password and the code. Both requests read response.header: code 1 means success, and header.info
 * is shown as a toast either way. onDestroy clears pending handler messages so the countdown stops
 * with the activity.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPsdActivity extends Activity {
	private final String TAG = getClass().getSimpleName().toString();


    EditText mPhoneNumText;
    EditText mCheckNumText;
    EditText mPsdText;
    EditText mPsdConfirmText;
    Button mConfirmBtn;
    ImageButton mBackBtn;
    Button mGetcodeBtn;

    /**
     * Seconds left before the get-code button is enabled again. Set to 90 on each successful code
     * request and decremented once per tick by authcodeHandler.
     */
    int validTime = 90;

    // Counts down the auth code validity once per second on the get-code button
    private Handler authcodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    // Each what==1 message is one tick. Starting from 90, the first tick a second
                    // later shows 89, and the 90th tick brings the value to 0, which ends the
                    // chain.
                    validTime--;

                    if (validTime <= 0){
                        mGetcodeBtn.setEnabled(true);
                        mGetcodeBtn.setText("获取验证码");
                        // Returning without posting another message ends the countdown loop and
                        // re-enables the button.
                        return;
                    } else {
                        mGetcodeBtn.setText(validTime + "秒失效");

                        // The handler re-posts itself, so ticks continue only while validTime
                        // stays above zero.
                        sendEmptyMessageDelayed(1,1000);
                    }
                } break;
            }
        }
    };



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_password);
        initView();
	}

    @Override
    protected void onDestroy() {
        // Dropping every queued message stops the self-posting countdown, so no tick touches the
        // button after the activity is destroyed.
        authcodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Binds the form fields and wires the three buttons. It must run after setContentView, because
     * findViewById looks views up in the inflated layout.
     */
    private void initView() {

        mPhoneNumText = (EditText) findViewById(R.id.find_psd_phonenum);
        mCheckNumText = (EditText) findViewById(R.id.find_psd_passcode);
        mPsdText = (EditText) findViewById(R.id.find_psd_newpsd);
        mPsdConfirmText = (EditText) findViewById(R.id.find_psd_newpsd_again);

        mConfirmBtn = (Button) findViewById(R.id.find_psd_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkEdit();
            }
        });

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGetcodeBtn = (Button) findViewById(R.id.find_psd_getcode);
        mGetcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPassCode();
            }
        });

    }



    /**
     * The checks run in a fixed order and only the first failing one shows a toast. The two
     * password entries are compared with exact string equality, so any difference in characters or
     * spaces fails. The request is sent only when every check passes.
     */
    private void checkEdit() {

        if (!Utils.isMobileNO(mPhoneNumText.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else  if (mPsdText.getText().toString() == null || mPsdText.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (mPsdConfirmText.getText().toString() == null || mPsdConfirmText.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
        } else if (!mPsdText.getText().toString().equals(mPsdConfirmText.getText().toString())) {
            Toast.makeText(this, "请确认两次密码一致！", Toast.LENGTH_SHORT).show();
        } else if (mCheckNumText.getText().toString() == null || mCheckNumText.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
        } else {

            changePassWord();
        }
    }

    /**
     * The new password is sent as the output of Utils.stringToMD5, not as typed, while the phone
     * and auth code are sent unchanged as query parameters of a GET request.
     */
    private void changePassWord() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", mPhoneNumText.getText().toString());
        requestParams.add("newpwd", Utils.stringToMD5(mPsdText.getText().toString()));
        requestParams.add("authcode", mCheckNumText.getText().toString());

        HttpUtil.get("http://203.0.113.10:8080/admin/account/forgetLoginPwd.htm", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    JSONObject header = response.getJSONObject("header");
                    int code = header.getInt("code");
                    String errInfo = header.getString("info");

                    // On any code other than 1, the screen stays open so the user can correct the
                    // input. On code 1, the server's message is shown and the activity finishes,
                    // returning to the previous screen.
                    if (code != 1) {
                        Toast.makeText(FindPsdActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FindPsdActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                        FindPsdActivity.this.finish();


                    }
                } catch (JSONException e) {
                    // A reply that lacks the header object or its code or info field ends up here,
                    // and the user sees the same generic message as for a transport failure.
                    Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();

                    Log.e(TAG, e.toString());
                }
            }

            // The three onFailure overloads cover error bodies parsed as a JSON array, a JSON
            // object or a plain string. Each one shows the same generic toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the phone number is checked before requesting a code. The fixed remark value forgetPwd
     * is sent with it.
     */
    private void getPassCode() {
        if (!Utils.isMobileNO(mPhoneNumText.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams();

            requestParams.add("phone", mPhoneNumText.getText().toString());
            requestParams.add("remark", "forgetPwd");

            HttpUtil.get("http://203.0.113.10:8080/admin/account/getRegAuthcode.htm", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {
                        JSONObject header = response.getJSONObject("header");
                        int code = header.getInt("code");
                        String errInfo = header.getString("info");

                        if (code != 1) {
                            Toast.makeText(FindPsdActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                        } else {

                            // The counter is reset to 90 and its text shown at once, then the
                            // first tick is queued a second later. Disabling the button blocks
                            // another request, which would otherwise start a second overlapping
                            // tick chain.
                            validTime = 90;
                            mGetcodeBtn.setText(validTime + "秒失效");
                            authcodeHandler.sendEmptyMessageDelayed(1,1000);
                            mGetcodeBtn.setEnabled(false);
                            Toast.makeText(FindPsdActivity.this, "验证码已发送，请查收！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();

                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                    Toast.makeText(FindPsdActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
