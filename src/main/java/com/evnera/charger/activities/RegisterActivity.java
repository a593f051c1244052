/*
 * Drives phone-number sign-up in three server round trips. A tap on the get-code button first asks
 * the server whether the number may register, and only a header code of 1 leads on to requesting a
 * verification code, which starts a 90-second countdown on that button driven by authcodeHandler
 * messages. Submit validates the form locally, then sends phone, hashed password and code, and
 * shows a progress dialog whose presence blocks repeat submits until
 * RegisterResponseHandler.onFinish clears it. On success the parsed account is stored in the
 * shared account manager, a push tag is set, and PsdChangeActivity is opened before this screen
 * finishes.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity extends Activity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private ImageButton backbtn;

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCode;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private CheckBox agreeCheck;
    private Button submitBtn;

    private String phoneNum;
    private String authCode;
    private String password;
    private String rePassword;

    private Dialog progressDialog;

    /**
     * Seconds left on the countdown shown on getCode; reset to 90 each time a code request
     * succeeds and lowered by one per handler tick.
     */
    private int validTime=90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_register);

        // 默认软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        backbtn = (ImageButton) findViewById(R.id.back_btn);
        backbtn.setOnClickListener(backClick);

        phoneEdit = (EditText) findViewById(R.id.editText3);
        codeEdit = (EditText) findViewById(R.id.editText4);
        getCode = (Button) findViewById(R.id.button7);
        getCode.setOnClickListener(getCodeClick);
        passwordEdit = (EditText) findViewById(R.id.editText5);
        rePasswordEdit = (EditText) findViewById(R.id.editText6);
        agreeCheck = (CheckBox) findViewById(R.id.checkBox);
        // Any change of the box, checking or unchecking, opens the agreement page.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                intentUserContentWeb();
            }
        });
        submitBtn = (Button) findViewById(R.id.button8);
        submitBtn.setOnClickListener(submitClick);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so delayed messages stop updating getCode after the
        // activity is destroyed.
        authcodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener getCodeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the registration check starts here; the code request itself is issued from that
            // check's success callback.
            registerCheck();
        }
    };

    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phoneNum = phoneEdit.getText().toString();
            authCode = codeEdit.getText().toString();
            password = passwordEdit.getText().toString();
            rePassword = rePasswordEdit.getText().toString();

            // Checks run in this order and return at the first failure, so only one toast shows;
            // an empty phone is reported before any password problem.
            if(phoneNum.length()==0)
            {
                Toast.makeText(RegisterActivity.this,"请输入手机号!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(authCode.length()==0)
            {
                Toast.makeText(RegisterActivity.this,"请输入验证码!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(password.length()==0)
            {
                Toast.makeText(RegisterActivity.this,"请输入密码!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Bounds are inclusive: 5 characters is rejected, 6 and 21 pass, 22 is rejected.
            if(password.length()<6||password.length()>21)
            {
                Toast.makeText(RegisterActivity.this,"有效密码长度为6~21位！", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!password.equals(rePassword))
            {
                Toast.makeText(RegisterActivity.this,"请确认两次输入密码相同!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Besides the toast, an unchecked box opens the agreement page.
            if(!agreeCheck.isChecked())
            {

                Toast.makeText(RegisterActivity.this,"请同意用户协议！", Toast.LENGTH_SHORT).show();
                intentUserContentWeb();
                return;
            }

            // A non-null progressDialog means a register request is in flight; it returns to null
            // only in RegisterResponseHandler.onFinish, so repeated taps send no second request.
            if(progressDialog!=null)
            {
                return;
            }
            RequestParams params = new RequestParams();
            params.put("phone", phoneNum);
            // The password goes out through Utils.stringToMD5 rather than as typed.
            params.put("pwd", Utils.stringToMD5(password));
            params.put("authcode", authCode);
            HttpUtil.get("http://203.0.113.10:8080/evadmin/account/register.htm", params, new RegisterResponseHandler());
            progressDialog=Utils.showProgressDialog(RegisterActivity.this);
        }
    };

    /**
     *注册验证
     */
    private void registerCheck(){

        // The number is checked with Utils.isMobileNO before any network call; a failing number
        // shows a toast and sends nothing.
        phoneNum = phoneEdit.getText().toString();
        if (!Utils.isMobileNO(phoneNum)) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        //添加注册验证参数
        params.put("phone", phoneNum);
        params.put("remark", "registerUser");

        HttpUtil.get("http://203.0.113.10:8080/evadmin/account/phoneIsRegisterCheck.htm",params,new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    JSONObject head = response.getJSONObject("header");
                    // optInt yields 0 when the code is missing, so a header without a code counts
                    // as a refusal and shows the server's info text.
                    int code = head.optInt("code");
                    String info = head.optString("info");
                    if (code != 1) {
                        Toast.makeText(RegisterActivity.this, info, Toast.LENGTH_LONG).show();
                    } else {
                        // Only code 1 moves on to requesting the verification code.
                        getAuthCode();
                    }
                } catch (JSONException e) {
                    // A response without a header object only prints the stack trace; the user
                    // sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(RegisterActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-error failure is routed into the string overload so both failure kinds
                // show the same network-error toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }
            });
    }

    private void getAuthCode() {
        // The field is read and validated again, so the code goes to whatever the field holds now,
        // which may differ from the number just checked.
        phoneNum = phoneEdit.getText().toString();
        if (!Utils.isMobileNO(phoneNum)) {
            Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("remark", "registerUser");
        HttpUtil.get("http://203.0.113.10:8080/evadmin/account/getRegAuthcode.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject head = response.getJSONObject("header");
                    // Unlike the opt calls in registerCheck, getInt and getString throw on a
                    // missing field, which lands in the catch and shows the network-error toast.
                    int code = head.getInt("code");
                    String info = head.getString("info");

                    if (code != 1) {
                        Toast.makeText(RegisterActivity.this, info, Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled for the countdown so no second code can be
                        // requested; it shows 90 at once and the first tick, one second later,
                        // turns it to 89.
                        getCode.setEnabled(false);
                        validTime = 90;
                        getCode.setText(validTime + "秒失效");
                        authcodeHandler.sendEmptyMessageDelayed(1, 1000);
                        Toast.makeText(RegisterActivity.this, "验证码已发送，请查收！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(RegisterActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Toast.makeText(RegisterActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Each message 1 is one-second tick that reschedules itself while time remains; from 90 the
     * ninetieth tick takes validTime to 0, re-enables the button, restores its label and schedules
     * nothing further.
     */
    private Handler authcodeHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is acted on; any other what value is ignored.
            switch (msg.what)
            {
                case 1:
                    validTime--;
                    if(validTime<=0)
                    {
                        getCode.setEnabled(true);
                        getCode.setText("获取验证码");
                    }else
                    {
                        getCode.setText(validTime+"秒失效");
                        this.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the register reply; onFinish clears the progress dialog after success or failure,
     * which reopens submission.
     */
    private class RegisterResponseHandler extends JsonHttpResponseHandler
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                JSONObject head=response.getJSONObject("header");
                // getInt and getString throw if the header lacks code or info, which leads to the
                // registration-failed toast.
                int code=head.getInt("code");
                String errInfo = head.getString("info");
                if(code!=1)
                {
                    Toast.makeText(RegisterActivity.this,errInfo,Toast.LENGTH_SHORT).show();
                }else
                {

                    JSONObject jsonObject = response.getJSONObject("body");
                    String userId = jsonObject.optString("userid");
                    String userPhone = jsonObject.optString("phone");
                    String alias = jsonObject.optString("alias");
                    String nickname = jsonObject.optString("nickname");
                    // Missing body fields take the opt defaults (empty string, 0, false, and NaN
                    // for optDouble), so a User is still built from a sparse body.
                    long logindate = jsonObject.optLong("logindate");
                    int grouplevel = jsonObject.optInt("grouplevel");

                    double balance = jsonObject.optDouble("balance");
                    double couponbalance = jsonObject.optDouble("couponbalance");



                    int active = jsonObject.optInt("active");

                    String token  = jsonObject.optString("token");

                    String photo  = jsonObject.optString("photo");//头像
                    String sex = jsonObject.optString("sex");     //性别
                    boolean initPaypwd = jsonObject.optBoolean("initPayPwd"); //是否又初始化支付密码
                    User user = new User();
                    user.setUserId(userId);
                    user.setPhone(userPhone);
                    user.setAlias(alias);
                    user.setNickName(nickname);
                    user.setLogindata(logindate);
                    user.setGroupLevel(grouplevel);
                    // The balance is formatted to two decimals, so 12.5 becomes "12.50", while the
                    // coupon balance is concatenated as is, so 3.0 stays "3.0".
                    user.setBalance(String.format("%.2f",balance));
                    user.setCouponBalance(couponbalance + "");

                    user.setActive(active);
                    user.setToken(token);

                    user.setPhoto(photo);
                    user.setSex(sex);
                    user.setInitPayPwd(initPaypwd);


                    // The single push tag is the token passed through Utils.stringToMD5; the
                    // result callback is empty, so a failed tag update is not reported.
                    Set<String> pushTags = new HashSet<String>();
                    pushTags.add(Utils.stringToMD5(token));
                    JPushInterface.setTags(RegisterActivity.this,pushTags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });

                    // SafeSettingActivity later reads this same user through getUser to choose its
                    // pay-password mode.
                    SystemRuntime.getInstance.getAccountManager().setUser(user);

                    Intent intent = Utils.getIntent(RegisterActivity.this, PsdChangeActivity.class);
                    // Type 2 is the same value SafeSettingActivity sends when the stored user's
                    // initPayPwd is true.
                    intent.putExtra("type",2);
                    intent.putExtra("enableskip",true);
                    startActivityForResult(intent,1);

                    // The register screen finishes 100 ms after the next screen is started,
                    // leaving it off the back stack.
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run() {

                            finish();
                        }

                    }, 100);

                }

            } catch (JSONException e) {
                // When header or body parsing throws, the user is neither stored nor forwarded;
                // only this toast shows.
                Toast.makeText(RegisterActivity.this, "注册失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Toast.makeText(RegisterActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // Clearing the field here, rather than in the success path, reopens the submit guard
            // after failures too.
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
                progressDialog=null;
            }
        }
    }

    /**
     * Opens WebLoadActivity on the user agreement page; called from the check box listener and
     * when submit finds the box unchecked.
     */
    void intentUserContentWeb(){
        Intent intent = new Intent(RegisterActivity.this, WebLoadActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("title", "用户协议");
        intent.putExtra("webview", "http://www.charger.example/mobile/agreement.html");
        startActivity(intent);
    }
}
