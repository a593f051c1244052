/*
 * Screen for either resetting a forgotten login password with a phone number and SMS code, or
 * changing the signed-in user's password, chosen by the "action" intent extra read in initData.
 * initData injects and attaches the presenter before initViews picks which inputs to show. Each
 * button checks the fields locally and only then subscribes to a presenter request on the io
 * scheduler, with results handled on the main thread. The getters expose the trimmed form fields
 * and stored session values through the PwdView and UserInfoProvider interfaces the presenter is
 * attached with. Every request goes into one shared DisposableManager, and the SMS countdown timer
 * is shared by the send handler, its callbacks and onDestroy.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.common.AuthCodeTimer;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.DaggerPwdComponent;
import com.evnera.charger.dagger2.component.PwdModule;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.PwdPresenter;
import com.evnera.charger.presenter.view.PwdView;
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

public class PwdActivity extends AppActivity implements PwdView, UserInfoProvider {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phonenum)
    EditText etPhonenum;
    @BindView(R.id.et_authcode)
    EditText etAuthcode;
    @BindView(R.id.btn_authcode)
    Button btnAuthcode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_newpwd)
    EditText etNewpwd;
    @BindView(R.id.et_newpwd_confirm)
    EditText etNewpwdConfirm;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ll_authcode)
    LinearLayout llAuthcode;

    /**
     * Mode selector. It is overwritten in initData, and getStringExtra yields null when the extra
     * is absent, which every equals check below treats as change-password mode.
     */
    private String action = "";

    @Inject
    PwdPresenter presenter;
    /**
     * Created in createDisposables. It must exist before any click handler calls add, and
     * disposeAll clears every request still in flight.
     */
    private DisposableManager subscriptions;
    /**
     * Non-null only while an SMS countdown is running; the failure callbacks cancel it and set it
     * back to null so the button can be used again.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd;
    }

    @Override
    public void initData() {
        // Injection must come before attachView, since presenter stays null until the component
        // fills it.
        DaggerPwdComponent.builder().pwdModule(new PwdModule(this)).build().inject(this);
        presenter.attachView(this);

        action = getIntent().getStringExtra("action");

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reset mode shows the phone and code inputs and hides the old-password field; any other
        // action value shows the reverse.
        if ("resetLoginpwd".equals(action)) {
            tvTitle.setText("重置密码");
            etPhonenum.setVisibility(View.VISIBLE);
            llAuthcode.setVisibility(View.VISIBLE);
            etPwd.setVisibility(View.GONE);
            // Rejects any insertion that is not made only of digits: returning "" replaces the
            // change with nothing, and null keeps it as typed. Typing "5" passes, while pasting
            // "138-0" is dropped whole. A deletion has an empty source, which fails the match, but
            // returning "" for it still leaves the deleted range removed.
            InputFilter numberfiltter = new InputFilter() {
                public CharSequence filter(CharSequence src, int start,
                                           int end, Spanned dst, int dstart, int dend) {
                    Pattern pattern = Pattern.compile("[0-9]+");
                    Matcher matcher = pattern.matcher(src);
                    if (!matcher.matches()) {
                        return "";
                    }
                    return null;
                }
            };
            etPhonenum.setFilters(new InputFilter[]{numberfiltter});

        } else {
            tvTitle.setText("修改密码");
            etPhonenum.setVisibility(View.GONE);
            llAuthcode.setVisibility(View.GONE);
            etPwd.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void createDisposables() {
        subscriptions = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        subscriptions.clear();
    }

    @Override
    protected void onDestroy() {
        // The timer was given the button and keeps ticking on its own, so it is stopped here when
        // the screen goes away.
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
        // Validation and the request live in the consumer passed to ClickUtils.bindClick together
        // with the button.
        ClickUtils.bindClick(btnAuthcode, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Only the length is checked; in reset mode the digit filter already keeps the
                // field numeric, so 11 digits is the accepted phone shape.
                if (getPhone().length() != 11) {
                    showMessage("请输入正确的手机号码");
                } else {
                    // The countdown starts and the button is locked before the request is sent, so
                    // a second send cannot be triggered while one is pending; 60000 ms in 1000 ms
                    // steps gives 60 ticks.
                    countDownTimer = new AuthCodeTimer(btnAuthcode, 60000, 1000);
                    countDownTimer.start();
                    btnAuthcode.setClickable(false);
                    Disposable disposable = presenter.requestAuthCode()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse textResponse) throws Exception {
                                    long code = textResponse.getHeader().getCode();
                                    // Success test: the low 8 bits must all be set and the whole
                                    // value must not be -1, because -1 also has 0xFF as its low
                                    // byte. Code 255 passes (255 & 0xFF = 255), -1 fails the
                                    // second test, and 0 or 256 fail the first because their low
                                    // byte is 0.
                                    if ((code & 0xFF) == 0xff && code != -1) {
                                        //表示验证码发送成功
                                        Toast.makeText(PwdActivity.this, "请注意查看手机短信验证码", Toast.LENGTH_LONG).show();

                                    } else {
                                        Toast.makeText(PwdActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                        // Undoes the lock from the send step: stops the countdown,
                                        // drops the reference, and restores the label and
                                        // clickability so another code can be requested.
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                        btnAuthcode.setText( "获取验证码");
                                        btnAuthcode.setClickable(true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    Toast.makeText(PwdActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                    btnAuthcode.setText( "获取验证码");
                                    btnAuthcode.setClickable(true);
                                }
                            });
                    // Tracked so disposeAll can cancel it; observeOn delivers the callbacks on the
                    // main thread, which is why they touch views directly.
                    subscriptions.add(disposable);
                }
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onCommitClicked() {
        ClickUtils.bindClick(btnCommit, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Checks run in order and stop at the first one that fails, so each tap shows at
                // most one message.
                if ("resetLoginpwd".equals(action)) {
                    if (getPhone().length() != 11) {
                        showMessage("请输入正确的手机号码");
                    } else if (TextUtils.isEmpty(getAuthCode())) {
                        showMessage("请输入验证码");
                    } else if (getNewPassword().length() < 6) {
                        showMessage("新密码长度不能少于6个字符");
                    } else if (getNewPassword().length() > 16) {
                        showMessage("新密码长度不能大于16个字符");
                    } else if (TextUtils.isEmpty(etNewpwdConfirm.getText().toString().trim())) {
                        showMessage("请输入确认新密码");
                    } else if (!(TextUtils.equals(etNewpwdConfirm.getText().toString().trim(), getNewPassword()))) {
                        showMessage("输入的密码不一致，请再次输入确认新密码");
                    } else {
                        Disposable disposable = presenter.resetPassword()
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable disposable) throws Exception {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog();//显示进度对话框
                                            }
                                        });
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<TextResponse>() {
                                    @Override
                                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                                        // Hidden first on every outcome, so the dialog never
                                        // outlives the response.
                                        hideProgressDialog();//隐藏进度对话框
                                        long code = textResponse.getHeader().getCode();
                                        if ((code & 0xFF) == 0xff && code != -1) {
                                            //表示密码修改成功
                                            UserSession.savePassword(PwdActivity.this, "");
                                            Toast.makeText(PwdActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                                            finish();
                                        } else {
                                            Toast.makeText(PwdActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideProgressDialog();//隐藏进度对话框
                                        // This hides the dialog, tells the user and logs; the form
                                        // keeps what was entered.
                                        Toast.makeText(PwdActivity.this, "密码修改失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                        throwable.printStackTrace();
                                    }
                                });
                        subscriptions.add(disposable);
                    }
                } else {
                    // Change mode needs the old password but no phone or code. Unlike reset mode,
                    // an empty confirm field has no check of its own and falls through to the
                    // mismatch message.
                    if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                        showMessage("请输入旧密码");
                    } else if (getNewPassword().length() < 6) {
                        showMessage("新密码长度不能少于6个字符");
                    } else if (getNewPassword().length() > 16) {
                        showMessage("新密码长度不能大于16个字符");
                    } else if (!(TextUtils.equals(etNewpwdConfirm.getText().toString().trim(), getNewPassword()))) {
                        showMessage("输入的密码不一致，请再次输入新密码");
                    } else {
                        Disposable disposable = presenter.alterPassword()
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(@NonNull Disposable disposable) throws Exception {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgressDialog();//显示进度对话框
                                            }
                                        });
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<TextResponse>() {
                                    @Override
                                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                                        hideProgressDialog();//隐藏进度对话框
                                        long code = textResponse.getHeader().getCode();
                                        if ((code & 0xFF) == 0xff && code != -1) {
                                            //表示密码修改成功
                                            UserSession.savePassword(PwdActivity.this, "");
                                            Toast.makeText(PwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                            // Unlike reset, a successful change ends the session
                                            // and opens LoginActivity before closing this screen.
                                            SessionHelper.logout(PwdActivity.this);
                                            startActivity(new Intent(PwdActivity.this, LoginActivity.class));
                                            finish();
                                        } else {
                                            Toast.makeText(PwdActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideProgressDialog();//隐藏进度对话框
                                        Toast.makeText(PwdActivity.this, "密码修改失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                        throwable.printStackTrace();
                                    }
                                });
                        subscriptions.add(disposable);
                    }
                }
            }
        });

    }

    @Override
    protected void handleLoginResult(Intent intent) {

    }

    @Override
    public String getUserid() {
        // Read from the saved session on each call, not from the form.
        return UserSession.getUserInfo(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUserInfo(this).getToken();
    }

    /**
     * Every form getter trims, so leading or trailing spaces never reach the length and equality
     * checks above.
     */
    @Override
    public String getPhone() {
        return etPhonenum.getText().toString().trim();
    }

    @Override
    public String getAuthCode() {
        return etAuthcode.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return etNewpwd.getText().toString().trim();
    }

    @Override
    public String getOldPassword() {
        return etPwd.getText().toString().trim();
    }
}
