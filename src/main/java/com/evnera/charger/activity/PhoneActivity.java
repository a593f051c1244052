/*
 * Lets the user bind a new phone number to their account or unbind the current one, with the mode
 * taken from the "action" intent extra. initData reads the mode, injects the presenter and
 * attaches this activity as its view, and the presenter reads the phone, code, user id and token
 * back through the getters here. The code button checks the number, starts a 60-second countdown
 * on itself and requests an SMS code. The commit button sends a bind or unbind request, and on
 * success stores the returned user, posts an update event and finishes with RESULT_OK.
 */
package com.evnera.charger.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.common.AuthCodeTimer;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.DaggerAppComponent2;
import com.evnera.charger.dagger2.component.ActivityModule6;
import com.evnera.charger.presenter.PhonePresenter;
import com.evnera.charger.presenter.view.PhoneView;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.interfaces.UserInfoProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Acts both as the presenter's view and as its source of input, so every getter here reads live
 * widget or session state at the moment the presenter asks.
 */
public class PhoneActivity extends AppActivity implements PhoneView, UserInfoProvider {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phonenum)
    EditText etPhonenum;
    @BindView(R.id.et_authcode)
    EditText etAuthcode;
    @BindView(R.id.btn_authcode)
    Button btnAuthcode;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Inject
    PhonePresenter presenter;

    /**
     * Any value other than "bindNewPhone" runs the unbind flow. initData replaces this initializer
     * with the intent extra, so the caller decides the mode.
     */
    private String action = "bindNewPhone";

    /**
     * Held in a field so the response handlers and onDestroy can stop the countdown before it runs
     * out.
     */
    private CountDownTimer countDownTimer;

    /**
     * Collects request subscriptions so disposeAll can dispose them together; createDisposables
     * must have run before any click adds to it.
     */
    private DisposableManager disposables;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    public void initData() {
        // The mode is read and the presenter injected and attached here, before any click handler
        // calls into the presenter.
        action = getIntent().getStringExtra("action");
        DaggerAppComponent2.builder().activityModule6(new ActivityModule6(this)).build().inject(this);
        presenter.attachView(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Bind mode leaves the field editable and digit-only, while unbind mode fills it with the
        // stored user's phone and locks it, so the request targets the current number.
        if ("bindNewPhone".equals(action)) {
            tvTitle.setText("绑定手机");
            // only digits may be typed into the phone number field
            etPhonenum.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                        int dstart, int dend) {
                    // Each inserted chunk must be all digits or it is dropped whole: typing "5"
                    // returns null and is kept, pasting "12a" inserts nothing. A deletion passes
                    // an empty source, which fails the match and returns "", the same empty
                    // replacement, so deleting still works.
                    Pattern pattern = Pattern.compile("[0-9]+");
                    if (!pattern.matcher(source).matches()) {
                        return "";
                    }
                    return null;
                }
            }});
        } else {
            User user = UserSession.getUser(this);
            tvTitle.setText("解绑手机");
            etPhonenum.setText(user.getPhone());
            // Clearing both focus modes keeps the prefilled number from being edited.
            etPhonenum.setFocusable(false);
            etPhonenum.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void handleLoginResult(Intent result) {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_authcode)
    public void onAuthcodeClicked() {
        ClickUtils.onClick(btnAuthcode, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                // An empty or wrong-length number shows a toast and sends no request.
                if (validatePhone()) {
                    // The button is made unclickable and the countdown started before the request,
                    // so a second request cannot be fired while one is pending; both are undone on
                    // any failure.
                    btnAuthcode.setClickable(false);

                    countDownTimer = new AuthCodeTimer(btnAuthcode, 60000, 1000);
                    countDownTimer.start();
                    // The request runs on the io scheduler and results arrive on the main thread,
                    // where the toasts and button changes must happen.
                    Disposable disposable = presenter.requestAuthCode(action).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse response) throws Exception {
                                    long code = response.getHeader().getCode();
                                    // Success means the low byte is 0xFF and the code is not -1:
                                    // 255 or 511 pass, while -1, whose low byte is also 0xFF,
                                    // fails. On failure the server's info is shown and the button
                                    // reset so the user can retry at once.
                                    if ((code & 0xFF) == 0xFF && code != -1) {
                                        Toast.makeText(PhoneActivity.this, "请注意查看手机短信验证码",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(PhoneActivity.this,
                                                response.getHeader().getInfo(),
                                                Toast.LENGTH_LONG).show();

                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                        btnAuthcode.setText("获取验证码");
                                        btnAuthcode.setClickable(true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    Toast.makeText(PhoneActivity.this, throwable.getLocalizedMessage(),
                                            Toast.LENGTH_LONG).show();

                                    // A transport error resets the button the same way as a
                                    // rejected response.
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                    btnAuthcode.setText("获取验证码");
                                    btnAuthcode.setClickable(true);
                                }
                            });
                    // Tracked so disposeAll can drop the subscription if it is still pending.
                    disposables.add(disposable);
                }
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onCommitClicked() {
        ClickUtils.onClick(btnCommit, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (validatePhone()) {
                    // Commit needs a valid phone and a non-blank code; either gap shows a toast
                    // and sends nothing.
                    if (TextUtils.isEmpty(getAuthCode())) {
                        showToast("请输入验证码");
                    } else {
                        // The mode picks which presenter request is sent; both yield a
                        // TextResponse and share the handlers below.
                        Disposable disposable = ("bindNewPhone".equals(action)
                                ? presenter.bindPhone() : presenter.unbindPhone())
                                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable subscription)
                                            throws Exception {
                                        // The loading dialog is shown on the UI thread when the
                                        // request is subscribed, and both the success and error
                                        // handlers hide it first.
                                        PhoneActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAlertOff();
                                            }
                                        });
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextResponse>() {
                                    @Override
                                    public void accept(@NonNull TextResponse response) throws Exception {
                                        hideAlert();

                                        long code = response.getHeader().getCode();
                                        // Same success test as the code request. Success replaces
                                        // the stored user with the one parsed from the response
                                        // result, so the session reflects the new phone state, and
                                        // broadcasts that user on the bus.
                                        if ((code & 0xFF) == 0xFF && code != -1) {
                                            Gson gson = new Gson();
                                            User user = gson
                                                    .fromJson(response.getResult(), User.class);
                                            UserSession.saveUser(PhoneActivity.this, user);
                                            RxBus.getInstance().post(RxEvent.of("msg_user_update", user));

                                            // Set before finish so the calling activity receives
                                            // RESULT_OK.
                                            setResult(Activity.RESULT_OK);
                                            if ("bindNewPhone".equals(action)) {
                                                Toast.makeText(PhoneActivity.this, "手机绑定成功",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(PhoneActivity.this, "手机解绑成功",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            finish();
                                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                                            handleLoginExpired(response.getHeader().getInfo());
                                        } else {
                                            Toast.makeText(PhoneActivity.this,
                                                    response.getHeader().getInfo(),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideAlert();

                                        // The stack trace is printed and only the localized
                                        // message is shown to the user.
                                        throwable.printStackTrace();

                                        Toast.makeText(PhoneActivity.this,
                                                throwable.getLocalizedMessage(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                        disposables.add(disposable);
                    }
                }
            }
        });
    }

    /**
     * Accepts only a trimmed number of exactly 11 characters. The digit filter applies in bind
     * mode, while in unbind mode the value comes from the stored user.
     */
    private boolean validatePhone() {
        boolean result = false;

        if (getPhone().length() == 0) {
            showToast("请填写手机号码");
        } else if (getPhone().length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Both identity getters read the stored session user on every call, so they reflect the latest
     * saved user.
     */
    @Override
    public String getUserid() {
        User user = UserSession.getUser(PhoneActivity.this);
        return user.getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }

    @Override
    public String getPhone() {
        // Trimmed so surrounding spaces do not count toward the 11-character check.
        return etPhonenum.getText().toString().trim();
    }

    @Override
    public String getAuthCode() {
        return etAuthcode.getText().toString().trim();
    }

    @Override
    public void createDisposables() {
        this.disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        this.disposables.dispose();
    }
}
