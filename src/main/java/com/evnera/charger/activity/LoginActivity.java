/*
 * Runs the sign-in screen: a password form plus QQ, Weibo and WeChat authorization, each ending in
 * a presenter request whose response is judged by the same status rule. On success the user is
 * parsed with Gson, cached in UserSession, announced on RxBus as "msg_login", and the screen
 * finishes with RESULT_OK. The event bus subscription made in initData and every login request are
 * added to disposableHolder, so disposeAll clears them together. Results from the agreement and
 * register screens come back through onActivityResult, which also hands Weibo and QQ SDK results
 * to their handlers.
 */
package com.evnera.charger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnera.charger.ChargeApplication;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppBaseActivity;
import com.evnera.charger.dagger2.component.DaggerLoginComponent;
import com.evnera.charger.dagger2.component.LoginModule;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.LoginPresenter;
import com.evnera.charger.presenter.view.LoginView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.storage.SettingsStore;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Implements LoginView so the presenter can attach to it in initData, and UserInfoProvider through
 * getAccount and getPassword.
 */
public class LoginActivity extends AppBaseActivity implements LoginView, UserInfoProvider {

    /**
     * Filled by the Dagger component in initData and null until then, so nothing may use the
     * presenter before injection.
     */
    @Inject
    LoginPresenter presenter;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_savePassword)
    CheckBox cbSavePassword;
    @BindView(R.id.tv_resetPassword)
    TextView tvResetPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.img_qq)
    ImageView imgQq;
    @BindView(R.id.img_sina)
    ImageView imgSina;
    @BindView(R.id.img_weixin)
    ImageView imgWeixin;
    @BindView(R.id.tv_gotoRegister)
    TextView tvGotoRegister;

    /**
     * QQ SDK handle made in initData; qqLoginClick checks its session and handleQqLogin loads a
     * new token and open id into it.
     */
    private Tencent qqAuthApi;
    /**
     * Created at the end of initData; onActivityResult checks it for null before forwarding
     * results to it.
     */
    private SsoHandler weiboAuthApi;
    /**
     * Last Weibo token handed to SinaAuthListener.onSuccess, assigned on the UI thread.
     */
    private Oauth2AccessToken weiboToken;

    /**
     * 是否从注册协议页面跳转过来？
     * 如果是直接跳到注册页面
     */
    private boolean fromAgreement = false;

    /**
     * Set in createDisposables; holds the bus subscription and each login request so that
     * disposeAll can clear them all.
     */
    private DisposableManager disposableHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        //初始化QQ登录
        qqAuthApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // Injection has to come before attachView and before the bus subscription below, since
        // both use presenter.
        DaggerLoginComponent.builder()
                .loginModule(new LoginModule(this))
                .build()
                .inject(this);

        presenter.attachView(this);

        //监听微信授权回调
        Disposable subscription = RxBus.getInstance().toObservable().subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(@NonNull final RxEvent<?> event) throws Exception {
                if ("msg_wx_login".equals(event.tag)) {
                    Disposable subscription = presenter.weixinLogin((String) event.data)
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(@NonNull Disposable disposable) throws Exception {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoading();
                                        }
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse response) throws Exception {
                                    hideLoading();
                                    long status = response.getHeader().getCode();
                                    // Success needs the low eight bits all set and a code other
                                    // than -1: 255 and 511 pass, 0 and 254 fail, and -1 fails even
                                    // though its low byte is 0xFF.
                                    if ((status & 0xFF) == 0xFF && status != -1) {
                                        User user = new Gson().fromJson(response.getResult(), User.class);
                                        //把账户缓存起来
                                        UserSession.saveUser(LoginActivity.this, user);
                                        //清空密码项
                                        UserSession.savePassword(LoginActivity.this, "");
                                        RxBus.getInstance().post(RxEvent.create("msg_login", user));
                                        // The caller gets RESULT_OK together with the same intent
                                        // it used to start this screen.
                                        setResult(Activity.RESULT_OK, getIntent());
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    hideLoading();
                                    Toast.makeText(LoginActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                    // The inner request is kept as well, so disposeAll also stops a WeChat login
                    // still in flight.
                    disposableHolder.add(subscription);
                }
            }
        });
        disposableHolder.add(subscription);

        //创建微博授权对象
        weiboAuthApi = new SsoHandler(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        //设置输入框只能输入数字和字母
        etAccount.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder(source.subSequence(start, end));
                return sb.toString().replaceAll("[^a-zA-Z0-9]", "");
            }
        }});

        // Both input fields get size 16 in unit COMPLEX_UNIT_PX through applyTextSize.
        applyTextSize(etAccount);
        applyTextSize(etPassword);

        //首先读取保存在本地的用户信息
        User user = UserSession.getUser(this);
        // A cached phone takes the place of the username; only with no phone is the username
        // shown.
        if (TextUtils.isEmpty(user.getPhone())) {
            etAccount.setText(user.getUsername());
        } else {
            etAccount.setText(user.getPhone());
        }

        //判断是否记住密码
        if (Boolean.parseBoolean(SettingsStore.getString(LoginActivity.this, "remain_password", "false"))) {
            cbSavePassword.setChecked(true);
            // Account and password are filled before any watcher is attached, so these setText
            // calls do not run the watcher logic below.
            etPassword.setText(UserSession.getPassword(LoginActivity.this));
            etAccount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Re-reads the cached user on each edit; the saved password comes back only
                    // when the trimmed text is non-empty and equals the cached phone, otherwise
                    // the field is emptied, and a username match does not count.
                    User user = UserSession.getUser(LoginActivity.this);
                    if (editable.toString().trim().equals(user.getPhone()) && !editable.toString().trim()
                            .equals("")) {
                        etPassword.setText(UserSession.getPassword(LoginActivity.this));
                    } else {
                        etPassword.setText("");
                    }

                }
            });
        } else {
            etAccount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Without a remembered password, only emptying the account also empties the
                    // password; other edits leave it alone.
                    if (TextUtils.isEmpty(editable)) {
                        etPassword.setText("");
                    }
                }
            });
            cbSavePassword.setChecked(false);
        }
    }

    private void applyTextSize(TextView textView) {
        // Hands TextSizeUtils the size 16, the pixel unit and the current display metrics.
        TextSizeUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
    }

    @Override
    public void onIdle() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //weibo
        if (weiboAuthApi != null) {
            // Every result goes to the Weibo handler first, whatever its request code, before the
            // branches below.
            weiboAuthApi.authorizeCallBack(requestCode, resultCode, data);
        }

        // Code 1 is the register screen started from gotoRegisterClick or the 105 branch; on
        // success the user cached locally is announced as logged in and this screen closes.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                //注册成功后回来，读取本地用户信息
                User user = UserSession.getUser(LoginActivity.this);
                RxBus.getInstance().post(RxEvent.create("msg_login", user));
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }

        } else if (requestCode == 105) {
            // Code 105 is the agreement screen; accepting it sets fromAgreement so later register
            // taps skip it, and registration then opens under code 1.
            if (resultCode == Activity.RESULT_OK) {
                fromAgreement = true;
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 1);
            }
        } else if (requestCode == 11101) {
            //QQ登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

    }


    @OnClick(R.id.img_back)
    void backClick(View v) {

        // ClickUtils.onClick gets the view and a consumer holding the real work; every click
        // handler in this class goes through it.
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {

                finish();
            }
        });
    }

    @OnClick(R.id.tv_gotoRegister)
    void gotoRegisterClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {

                // Until the agreement has been accepted once in this instance, the register link
                // opens the agreement screen first.
                if (!fromAgreement) {

                    //跳转到注册协议页面
                    Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                    startActivityForResult(intent, 105);

                } else {

                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 1);
                }

            }
        });
    }

    @OnClick(R.id.btn_login)
    void loginClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Checks run in order: account, password, then connectivity; each failure stops
                // with its own message before anything is saved.
                if (!checkNotEmpty(getAccount(), "请填写用户名或者手机号")) {
                    return;
                }

                if (!checkNotEmpty(getPassword(), "请填写登录密码")) {
                    return;
                }

                if (!NetworkUtils.isConnected(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The remember choice and password are written before the request, so they stay
                // even if this login fails; the saved password is trimmed while getPassword
                // returns the untrimmed text.
                if (cbSavePassword.isChecked()) {
                    //将密码存入本地进行保存
                    UserSession.savePassword(LoginActivity.this, etPassword.getText().toString().trim());
                    SettingsStore.putString(LoginActivity.this, "remain_password", "true");
                } else {
                    UserSession.savePassword(LoginActivity.this, "");
                    SettingsStore.putString(LoginActivity.this, "remain_password", "false");
                }

                // presenter.login takes no arguments; the response uses the same status rule as
                // the other paths, but here the saved password is kept rather than cleared.
                Disposable disposable = presenter.login()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                hideLoading();
                                long status = response.getHeader().getCode();
                                if ((status & 0xFF) == 0xFF && status != -1) {
                                    User user = new Gson().fromJson(response.getResult(), User.class);
                                    //把账户缓存起来
                                    UserSession.saveUser(LoginActivity.this, user);
                                    RxBus.getInstance().post(RxEvent.create("msg_login", user));
                                    setResult(Activity.RESULT_OK, getIntent());
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                Toast.makeText(LoginActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                disposableHolder.add(disposable);

            }
        });
    }

    @OnClick(R.id.tv_resetPassword)
    void resetPsdClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {

                // Started without a request code, so returning from it leaves this screen as it
                // was.
                Intent intent = new Intent(LoginActivity.this, PwdActivity.class);
                intent.putExtra("need_login", false);
                intent.putExtra("action", "resetLoginpwd");
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.img_qq)
    void qqLoginClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // A valid session with an open id skips authorization and logs in at once with
                // login type 3; otherwise the SDK is asked with scope "all" and answers through
                // qqListener.
                if (qqAuthApi.isSessionValid() && qqAuthApi.getQQToken().getOpenId() != null) {
                    thirdPartyLogin(qqAuthApi.getQQToken().getOpenId(), 3);
                    return;
                }
                //发起QQ授权登录
                qqAuthApi.login(LoginActivity.this, "all", qqListener);
            }
        });
    }

    public void saveQqLogin(String openId, String accessToken, String expires) {
        // Keeps the QQ open id, token and expiry under three SettingsStore keys; handleQqLogin
        // calls it before sending the login request.
        SettingsStore.putString(this, "qqlogin", openId);
        SettingsStore.putString(this, "qqaccess_token", accessToken);
        SettingsStore.putString(this, "qqexpires_in", expires);
    }

    //QQ登陆监听
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object json) {
            // Casts the SDK result to JSONObject for handleQqLogin; onError and onCancel below do
            // nothing, so a failed or cancelled QQ authorization shows no message.
            handleQqLogin((JSONObject) json);
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reads access_token, expires_in and openid; only when all three are non-empty are they loaded
     * into qqAuthApi, saved and used to log in with type 3.
     */
    public void handleQqLogin(JSONObject jb) {
        try {
            String token = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            String openid = jb.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openid)) {
                qqAuthApi.setAccessToken(token, expires);
                qqAuthApi.setOpenId(openid);

                //保存openId
                saveQqLogin(openid, token, expires);

                thirdPartyLogin(openid, 3);//登录
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shared by QQ (type 3) and Weibo (type 2): sends the platform user id to the presenter and
     * handles the response like the WeChat path, clearing the saved password on success.
     */
    private void thirdPartyLogin(String openid, int loginType) {
        Disposable disposable = presenter.thirdPartyLogin(openid, loginType)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        long status = response.getHeader().getCode();
                        if ((status & 0xFF) == 0xFF && status != -1) {
                            User user = new Gson().fromJson(response.getResult(), User.class);
                            //把账户缓存起来
                            UserSession.saveUser(LoginActivity.this, user);
                            //清空密码项
                            UserSession.savePassword(LoginActivity.this, "");
                            RxBus.getInstance().post(RxEvent.create("msg_login", user));
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        Toast.makeText(LoginActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        disposableHolder.add(disposable);
    }

    @OnClick(R.id.img_weixin)
    void weixinLoginClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // The WeChat API object comes from the application; this screen handles WeChat
                // results in the "msg_wx_login" subscription set up in initData.
                final IWXAPI wxApi = ((ChargeApplication) getApplication()).getWxApi();
                // With no supported WeChat app only a toast is shown, and a false return from
                // sendReq gets its own toast.
                if (!wxApi.isWXAppSupportAPI()) {
                    showToast("请安装微信app");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.state = "weixin_sdk_login";
                    req.scope = "snsapi_userinfo";
                    //调用微信登录
                    if (!wxApi.sendReq(req)) {
                        showToast("调用微信登录出错");
                    }
                }
            }
        });
    }

    @OnClick(R.id.img_sina)
    void sinaLoginClick(View v) {
        ClickUtils.onClick(v, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Each tap creates a new SinaAuthListener; onActivityResult forwards results to
                // this handler through authorizeCallBack.
                weiboAuthApi.authorize(new SinaAuthListener());
            }
        });
    }

    private class SinaAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken oauth2Token) {
            // Work moves to the UI thread; an invalid token is dropped with no message, a valid
            // one is saved through AccessTokenKeeper and its uid sent with login type 2.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    weiboToken = oauth2Token;
                    if (weiboToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, weiboToken);

                        thirdPartyLogin(weiboToken.getUid(), 2);

                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            Toast.makeText(LoginActivity.this, e.getErrorMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public String getAccount() {
        // Raw untrimmed text; the input filter set in initViews limits it to ASCII letters and
        // digits.
        return etAccount.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void createDisposables() {
        // initData adds to this holder right away, so it has to exist by then.
        disposableHolder = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Clears every subscription gathered in the holder, the bus subscription from initData
        // included.
        disposableHolder.clear();
    }
}
