/*
 * Log-in screen. On open, it fills the phone field from the stored user and fills the password
 * only when the remember flag is set. loginClick requires both fields, sends the phone and the
 * hashed password, and shows a progress dialog. On header code 1, LoginResponseHandler builds a
 * User from the response body, registers a push tag, stores the remember choice and the user, then
 * finishes. Its onFinish closes the dialog whether the request succeeded or failed. Other buttons
 * open FindPsdActivity, open RegisterActivity (closing this screen), or close this screen.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnera.Utils.Utils;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity  implements View.OnClickListener{

    private static final int RESIZE_MSG = 1;


    private EditText phoneEdit;
    private EditText passwordEdit;

    private Button loginBtn;
    private Button registerBtn;
    private ImageButton acessBtn;
    private Button forgetBtn;
    private CheckBox saveCheck;

    private Dialog progressDialog;
    /**
     * Kept as fields so that the response handler, running after the request returns, can store
     * the password exactly as typed together with the remember choice.
     */
    private String phone,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_login);

        // Resizes the layout when the soft keyboard appears and shows the keyboard when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        String usrPhone = "";
        // With no stored user, the phone field starts empty.
        if (user != null) usrPhone = user.getPhone();

        boolean rememberPsd = SystemRuntime.getInstance.getAccountManager().getUserRemember();
        String usrPsd = SystemRuntime.getInstance.getAccountManager().getAccountLoginPsdKey();

        phoneEdit = (EditText) findViewById(R.id.editText);
        phoneEdit.setText(usrPhone);

        passwordEdit = (EditText) findViewById(R.id.editText2);
        if (rememberPsd) passwordEdit.setText(usrPsd);

        saveCheck = (CheckBox) findViewById(R.id.checkbox);

        forgetBtn = (Button) findViewById(R.id.button1);
        forgetBtn.setOnClickListener(this);

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(loginClick);

        registerBtn = (Button) findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(registerClick);

        acessBtn = (ImageButton) findViewById(R.id.back_btn);
        acessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * In this file only forgetBtn uses this listener. The default branch closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent intent = new Intent(LoginActivity.this, FindPsdActivity.class);
                startActivity(intent);
                break;
            default:
                finish();
                break;
        }
    }


    private View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phone = phoneEdit.getText().toString();
            password = passwordEdit.getText().toString();

            if (phone == null || phone.length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入账号！", Toast.LENGTH_SHORT).show();
            } else if (password == null || password.length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams requestParams = new RequestParams();

                requestParams.put("phone", phone);
                requestParams.put("pwd", Utils.stringToMD5(password));

                // The dialog is assigned right after the request starts.
                // LoginResponseHandler.onFinish dismisses it and resets it to null.
                HttpUtil.get("http://203.0.113.10:8080/admin/account/login.htm", requestParams, new LoginResponseHandler());

                progressDialog = Utils.showProgressDialog(LoginActivity.this);
            }
        }
    };

    private View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginActivity.this.startActivity(Utils.getIntent(LoginActivity.this, RegisterActivity.class));
            LoginActivity.this.finish();
        }
    };

    /**
     * Parses the login reply. The body object is read only when header code is 1; any JSON error
     * shows a generic toast and stores nothing.
     */
    class LoginResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                JSONObject header = response.getJSONObject("header");
                int code = header.getInt("code");
                String errInfo = header.getString("info");

                if (code != 1) {
                    Toast.makeText(LoginActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject body = response.getJSONObject("body");

                    // The optX reads fall back to defaults for missing keys: an empty string, 0,
                    // false, or NaN for the doubles.
                    String userId = body.optString("userid");
                    String userPhone = body.optString("phone");
                    String alias = body.optString("alias");
                    String nickname = body.optString("nickname");
                    long logindate = body.optLong("logindate");
                    int grouplevel = body.optInt("grouplevel");
                    double balance = body.optDouble("balance");
                    double couponbalance = body.optDouble("couponbalance");

                    int active = body.optInt("active");
                    String token = body.optString("token");
                    String photo = body.optString("photo");
                    String sex = body.optString("sex");
                    boolean initPaypwd = body.optBoolean("initPayPwd");

                    User user = new User();
                    user.setUserId(userId);
                    user.setPhone(userPhone);
                    user.setAlias(alias);
                    user.setNickName(nickname);
                    user.setLogindata(logindate);
                    user.setGroupLevel(grouplevel);
                    // Balance is stored with two decimals, for example 12.5 becomes "12.50".
                    // Coupon balance is stored by plain concatenation, so 12.5 stays "12.5".
                    user.setBalance(String.format("%.2f", balance));
                    user.setCouponBalance(couponbalance+"");
                    user.setActive(active);
                    user.setToken(token);
                    user.setPhoto(photo);
                    user.setSex(sex);
                    user.setInitPayPwd(initPaypwd);

                    Set<String> pushTags = new HashSet<String>();
                    // The tag set holds a single tag, the hash of the session token. The
                    // registration result passed to gotResult is ignored.
                    String cdKey = Utils.stringToMD5(token);
                    pushTags.add(cdKey);
                    //JPush
                    JPushInterface.setTags(LoginActivity.this, pushTags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> strings) {

                        }
                    });

                    // The remember choice and the typed password are stored before the user, and
                    // the screen closes 100 ms after both are saved.
                    SystemRuntime.getInstance.getAccountManager().setUserRemember(password, saveCheck.isChecked());
                    SystemRuntime.getInstance.getAccountManager().setUser(user);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                }
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            Toast.makeText(LoginActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure. Nulling the field keeps a later call from
            // dismissing the same dialog twice.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
