/*
 * Runs the account registration screen. The user enters a phone number, an SMS code, a password
 * twice and an optional inviter, and the getters expose these trimmed values through the
 * RegisterView and UserInfoProvider interfaces. The send-code button starts a 60-second
 * AuthCodeTimer, disables itself and requests a code from the presenter, and any failure cancels
 * the timer and restores the button. The register button checks the fields in a fixed order, calls
 * presenter.register, parses the returned user with Gson, saves it in UserSession, sets RESULT_OK
 * and finishes. countDownTimer is shared by the click handlers and onDestroy, and
 * compositeDisposable collects every request.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppBaseActivity;
import com.evnera.charger.common.AuthCodeTimer;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.DaggerRegisterComponent;
import com.evnera.charger.dagger2.component.RegisterModule;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.RegisterPresenter;
import com.evnera.charger.presenter.contract.RegisterView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class RegisterActivity extends AppBaseActivity implements RegisterView, UserInfoProvider {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_regmobile)
    EditText etRegmobile;

    @BindView(R.id.et_authcode)
    EditText etAuthcode;

    @BindView(R.id.btn_sendReqAuthcode)
    Button btnSendReqAuthcode;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_confirmPassword)
    EditText etConfirmPassword;

    @BindView(R.id.et_invitePerson)
    EditText etInvitePerson;

    /**
     * Injected and attached in initInject, so it is usable only after that call.
     */
    @Inject
    RegisterPresenter presenter;

    //Disposable
    private DisposableManager compositeDisposable;
    //验证码发送定时器
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initInject() {
        DaggerRegisterComponent
                .builder()
                .registerModule(new RegisterModule(this))
                .build()
                .inject(this);
        this.presenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("注册");
        //限制手机号码输入只能为数字
        InputFilter numFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[0-9]+";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source);
                // Returning "" rejects the whole inserted chunk, and null accepts it unchanged.
                // Because the pattern must match the entire source, typing "7" passes but pasting
                // "138-1234" is dropped entirely. On deletion the source is empty and "" is
                // returned, which leaves the deletion as it was.
                return !m.matches() ? "" : null;
            }
        };
        // setFilters replaces the view's whole filter array, including any length limit set in the
        // layout.
        etRegmobile.setFilters(new InputFilter[]{numFilter});
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Every getter returns trimmed text, so the length checks see the trimmed value. For example,
     * " 123456 " counts as 6 characters.
     */
    @Override
    public String getPhone() {
        return etRegmobile.getText().toString().trim();
    }

    @Override
    public String getAuthCode() {
        return etAuthcode.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString().trim();
    }

    /**
     * Not part of either interface. Only the local validation in registerClick uses it.
     */
    public String getConfirmPassword() {
        return etConfirmPassword.getText().toString().trim();
    }

    @Override
    public String getInvitePerson() {
        return etInvitePerson.getText().toString().trim();
    }

    @OnClick(R.id.img_back)
    void backClick(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_sendReqAuthcode)
    void getAuthcodeClick(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // The input filter already limits the field to digits, so this check only needs
                // exactly 11 of them.
                if (getPhone().length() != 11) {
                    showToast("请输入正确的手机号码");
                } else {
                    // The timer runs on the button with 60000 ms in total and a 1000 ms interval.
                    // A new click replaces the reference held in countDownTimer.
                    countDownTimer = new AuthCodeTimer(btnSendReqAuthcode, 60000, 1000);
                    countDownTimer.start();
                    // Disabling clicks stops a second code request while one is pending.
                    btnSendReqAuthcode.setClickable(false);

                    Disposable subscribe = presenter.requestAuthCode()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse response) throws Exception {
                                    long code = response.getHeader().getCode();
                                    // Same success rule as registration: low byte 255 and a code
                                    // other than -1.
                                    if ((code & 0xffL) == 255L && code != -1L) {
                                        Toast.makeText(RegisterActivity.this, "请注意查看手机短信验证码", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                        // On a failed send, the countdown is cancelled, the label
                                        // restored and the button made clickable again so the user
                                        // can retry at once.
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                        }
                                        btnSendReqAuthcode.setText("获取验证码");
                                        btnSendReqAuthcode.setClickable(true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // The error path resets the button the same way as a
                                    // non-success response.
                                    Toast.makeText(RegisterActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    throwable.printStackTrace();
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    btnSendReqAuthcode.setText("获取验证码");
                                    btnSendReqAuthcode.setClickable(true);
                                }
                            });

                    // compositeDisposable must already be set by createDisposables.
                    compositeDisposable.add(subscribe);
                }
            }
        });
    }

    /**
     * Despite the parameter name, works for any field. It shows tip and returns false when the
     * value is blank after trimming, and returns true otherwise.
     */
    public boolean checkNotEmpty(String phone, String tip) {
        boolean check = true;
        if (phone.trim().length() == 0) {
            showToast(tip);
            check = false;
        }
        return check;
    }

    @OnClick(R.id.btn_register)
    void registerClick(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Checks run in order and stop at the first failure with its toast: a nonblank
                // phone, exactly 11 characters, a code, a password of 6 to 16 characters, a
                // nonempty confirmation, then an exact match. A 5-character password stops at the
                // too-short message.
                if (checkNotEmpty(getPhone(), "请填写注册手机号码")) {
                    if (getPhone().length() != 11) {
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(getAuthCode())) {
                        showToast("请输入验证码");
                        return;
                    }
                    if (getPassword().length() < 6) {
                        showToast("新密码长度不能少于6个字符");
                        return;
                    }
                    if (getPassword().length() > 16) {
                        showToast("新密码长度不能大于16个字符");
                        return;
                    }
                    if (TextUtils.isEmpty(getConfirmPassword())) {
                        showToast("请输入确认新密码");
                        return;
                    }
                    if (!TextUtils.equals(getPassword(), getConfirmPassword())) {
                        showToast("输入的密码不一致，请再次输入确认新密码");
                        return;
                    }

                    // As in the code request, doOnSubscribe runs on the io thread here, so
                    // showLoading is posted to the UI thread.
                    Disposable subscribe = presenter.register()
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
                                    long code = response.getHeader().getCode();
                                    if ((code & 0xffL) == 255L && code != -1L) {
                                        //解析用户信息并保存
                                        Gson gson = new Gson();
                                        // The response result is parsed as JSON into a User and
                                        // stored, so later UserSession.getUser calls return this
                                        // account.
                                        User user = gson.fromJson(response.getResult(), User.class);
                                        UserSession.saveUser(RegisterActivity.this, user);
                                        //接口调用成功
                                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                                        // RESULT_OK tells the launching activity that registration
                                        // completed before this screen closes.
                                        RegisterActivity.this.setResult(RESULT_OK);
                                        RegisterActivity.this.finish();
                                    } else {
                                        //接口调用成功，返回数据异常
                                        Toast.makeText(RegisterActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // The loading indicator is hidden here too, so it does not
                                    // stay up after an error.
                                    hideLoading();
                                    Toast.makeText(RegisterActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    throwable.printStackTrace();
                                }
                            });

                    // Kept so disposeAll can cancel a registration still in flight.
                    compositeDisposable.add(subscribe);
                }
            }
        });
    }

    @Override
    public void createDisposables() {
        // Must run before any click handler adds a subscription.
        compositeDisposable = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Disposes both code-request and registration subscriptions.
        compositeDisposable.dispose();
    }
}
