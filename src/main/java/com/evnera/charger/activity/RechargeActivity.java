/*
 * Lets a signed-in user top up the account balance, then polls until the payment is confirmed.
 * initData injects and attaches the presenter, and initViews shows the stored balance and limits
 * what the amount field accepts. onPayConfirm asks the presenter for a recharge order, keeps its
 * order id and hands off to Alipay or WeChat Pay according to the returned paytype. onPayFinished
 * queries the result, retrying each second while it is pending; on success it saves the new
 * balance to the session, posts it on RxBus and shows a closing dialog. While the screen is
 * resumed, a token-expiry broadcast clears the session and asks the user to log in again.
 */
package com.evnera.charger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnera.android.library.util.MoneyUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.PayActivity;
import com.evnera.charger.dagger2.component.DaggerRechargeComponent;
import com.evnera.charger.dagger2.component.RechargeModule;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.jpush.JPushManager;
import com.evnera.charger.presenter.RechargePresenter;
import com.evnera.charger.presenter.view.RechargeView;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;
import com.evnera.charger.wxapi.WXPayInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public class RechargeActivity extends PayActivity implements RechargeView{
    @Inject
    RechargePresenter rechargePresenter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_recharge_input)
    EditText etRechargeInput;

    /**
     * Created fresh on each onResume and unregistered in onPause, so it only listens while the
     * screen is in the foreground.
     */
    private BroadcastReceiver tokenReceiver;
    /**
     * Static, so every instance shares it and any class can read it: true from onResume to
     * onPause, false otherwise.
     */
    public static boolean isActivityVisible = false;
    /**
     * Empty until onPayConfirm gets a successful order response; from then on it holds that
     * order's id, which getRechargeOrderId returns.
     */
    private String rechargeOrderId = "";


    @Override
    protected void handleLoginResult(Intent intent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initData() {
        super.initData();

        // Injection must come first because rechargePresenter is null until inject runs;
        // attachView then gives the presenter this activity as its RechargeView.
        DaggerRechargeComponent.builder().rechargeModule(new RechargeModule(this)).build().inject(this);
        rechargePresenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;

        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only broadcasts with this same action string, which the IntentFilter below
                    // also uses, are handled; the session is cleared before the dialog, so the
                    // stored user is gone whatever the user picks.
                    if ("com.evnera.charger.TOKEN_AVALIDE_NOTIFICATION_RECEIVED_ACTION".equals(intent.getAction())) {
                        String msg = intent.getStringExtra("message");
                        SessionHelper.clearSession(RechargeActivity.this);
                        showReloginDialog(msg);
                    }
                } catch (Exception e) {
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.evnera.charger.TOKEN_AVALIDE_NOTIFICATION_RECEIVED_ACTION");
        // Registration goes through JPushManager rather than the Context, and onPause must
        // unregister this same receiver object.
        JPushManager.getInstance(RechargeActivity.this).registerReceiver(tokenReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        JPushManager.getInstance(RechargeActivity.this).unregisterReceiver(tokenReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        tvTitle.setText("充值");

        User user = UserSession.getUser(this);
        // The shown balance comes from the locally stored user, not the server; onPayFinished
        // overwrites both the stored value and this text after a confirmed top-up.
        tvBalance.setText(String.format("%1$s元", MoneyFormatter.format(user.getRealbalance())));

        // Keeps the amount to at most six integer digits and two decimals; returning null accepts
        // the edit as typed, and returning a string replaces the inserted text with that string.
        etRechargeInput.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
                        // 处理输入的是“.”
                        if (dest.length() == 0 && source.equals(".")) return "0.";
                        //以0开头时，后面只能输入小数点
                        if (dest.length() == 1) {
                            // Example: dest "0" with "5" typed at position 1 becomes "0." instead
                            // of "05", so a leading zero can only be followed by the point.
                            String num = dest.toString().trim();
                            if (num.equals("0") && dstart == 1 && !source.equals(".")) {
                                return ".";
                            }
                        }

                        String s = dest.toString();
                        // split drops a trailing empty piece, so "123." gives one piece and falls
                        // to the else branch as if no decimals existed yet; point stays -1 when
                        // there is no point.
                        String[] split = s.split("\\.");
                        int point = s.indexOf(".");
                        if (split.length > 1) {
                            final String decimalString = split[1];
                            int len = decimalString.length();
                            // Insertions before the point are limited by the integer length, and
                            // insertions after it by the two decimals. Deletions have an empty
                            // source, so they still go through.
                            if (dstart <= point) {
                                // Example: in "123456.7" an insert at dstart 3 is refused, and in
                                // "123.45" a third decimal typed at dstart 6 is refused by the len
                                // check.
                                if (split[0].length() == 6) return "";
                            } else if (len == 2) return "";                  //小数点后面有俩小数，则不让输入
                        } else {
                            int len = split[0].length();
                            // With six digits and no point, as "123456", point is -1, so any digit
                            // is refused, but "." is let through at dstart 4, 5 or 6, where at
                            // most two digits follow it; in "123456." a digit at dstart 7 passes
                            // because 7 is past point 6.
                            if (len == 6 && !(source.equals(".") && len - dstart <= 2) && (point < 0 || dstart <= point)) return "";  //小数点前面有六位整数，则不让输入
                        }
                        return null;
                    }
                }
        });
    }

    @Override
    public void onPayConfirm() {
        double rechargeAmount = getRechargeAmount();
        // A zero amount, including the 0 that getRechargeAmount uses as its fallback, stops the
        // flow before any request is sent.
        if (rechargeAmount == 0) {
            showTip("请填写充值金额");
            return;
        }

        // doOnSubscribe sits upstream of subscribeOn(Schedulers.io()), so its callback runs on an
        // io thread; that is why showLoading is posted to the UI thread.
        Disposable disposable = rechargePresenter.requestRecharge().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();  //不能在子线程调用
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();

                        // Success needs a low byte of 0xFF and a full code other than -1, since -1
                        // & 0xFF is also 0xFF. Examples: 255 succeeds; -1 only shows a toast; 252
                        // (low byte 0xFC, non-negative) opens the login dialog; -4 also has low
                        // byte 0xFC but is negative, so it only shows a toast.
                        long code = response.getHeader().getCode() & 0xFF;
                        if (code != 0xFF || response.getHeader().getCode() == -1) {
                            if (code == 0xFC && response.getHeader().getCode() >= 0) {
                                showReloginDialog(response.getHeader().getInfo());
                            } else {
                                Toast.makeText(RechargeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            JSONObject result = new JSONObject(response.getResult());

                            // paytype 0 carries the order id and an Alipay URL at the top level;
                            // paytype 1 nests the order id and the WeChat Pay fields in
                            // rechargeParam, which Gson maps onto WXPayInfo; any other value does
                            // nothing beyond hiding the loading indicator.
                            int payType = result.optInt("paytype");
                            if (payType == 0) {  //alipay
                                rechargeOrderId = result.optString("rechagorderid");
                                String alipayUrl = result.optString("alipayurl");
                                showMessage(alipayUrl);
                            } else if (payType == 1) {
                                JSONObject rechargeParam = result.optJSONObject("rechargeParam");
                                rechargeOrderId = rechargeParam.optString("rechagorderid");

                                Gson gson = new Gson();
                                WXPayInfo wxPayInfo = gson.fromJson(rechargeParam.toString(), WXPayInfo.class);
                                sendWxPayRequest(wxPayInfo);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        Toast.makeText(RechargeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Added to the inherited disposables collection instead of being left unreferenced.
        disposables.add(disposable);
    }

    /**
     * Queries the outcome of the order, then either finishes, gives up with a message, or
     * schedules itself again.
     */
    @Override
    protected void onPayFinished() {
        Disposable disposable = rechargePresenter.queryRechargeResult().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        long code = response.getHeader().getCode() & 0xFF;
                        // Uses the same success test as onPayConfirm; the server's balance
                        // replaces the stored user's balance, which is saved and posted as
                        // "msg_user_update" before the text and dialog update.
                        if (code == 0xFF && response.getHeader().getCode() != -1) {
                            hideLoading();

                            JSONObject result = new JSONObject(response.getResult());
                            double balance = 0;
                            double rechargeFee = 0;
                            long dateTime = 0;
                            String payType = "";
                            if (result != null) {
                                result.optString("rechagorderid");
                                balance = result.optDouble("balance");
                                rechargeFee = result.optDouble("rechagfee");
                                dateTime = result.optLong("gmtPayment");
                                payType = result.optString("paytype");
                            }
                            User user = UserSession.getUser(RechargeActivity.this);
                            user.setRealbalance(balance);
                            UserSession.saveUser(RechargeActivity.this, user);
                            RxBus.getInstance().post(RxEvent.create("msg_user_update", user));

                            tvBalance.setText(String.format("%1$s元", MoneyFormatter.format(balance)));
                            showRechargeResult(rechargeFee, balance, dateTime, payType);
                        } else if (code == 0xFE && response.getHeader().getCode() != -1) {
                            //1秒后重新查询
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached for low byte 0xFE (still pending): the query re-runs
                                    // after 1000 ms on a Handler created on the main thread, where
                                    // this consumer runs. hideLoading is not called on this path,
                                    // so loading stays shown until a final answer comes.
                                    onPayFinished();
                                }
                            }, 1000);
                        } else {
                            // Any other code ends the polling and shows the server's info message.
                            hideLoading();
                            Toast.makeText(RechargeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        Toast.makeText(RechargeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * The dialog is not cancelable, so the user must pick a button; both buttons finish this
     * activity, and the positive one first opens ChargeOrderListActivity.
     */
    public void showRechargeResult(double rechargeFee, double balance, long dateTime, String payType) {
        // 创建构造器

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置参数

        builder.setTitle("充值成功");

        // new Date reads dateTime as milliseconds since the epoch, and payType is shown as the raw
        // string from the response.
        builder.setMessage(String.format("充值金额：%s\n账户余额：%s\n充值时间：%s\n支付类型：%s", MoneyFormatter.format(rechargeFee)
                , MoneyFormatter.format(balance), new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(dateTime)), payType));

        builder.setPositiveButton("充值记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RechargeActivity.this, ChargeOrderListActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();

            }

        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public String getUserid() {
        // Read from UserSession on every call rather than cached in a field.
        User user = UserSession.getUser(this);
        return user.getUserid();
    }

    @Override
    public String getToken() {
        User user = UserSession.getUser(this);
        return user.getToken();
    }

    @Override
    public String getRechargeOrderId() {
        return rechargeOrderId;
    }

    @Override
    public int getCheckedPayTypeId() {
        // Returns the key of the first entry in checkedStates whose value is true, scanning by
        // index; returns -1 when none is checked or the collection is empty.
        int id = -1;
        boolean isCheck = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            isCheck = checkedStates.valueAt(i);
            if (isCheck) {
                int id2 = checkedStates.keyAt(i);
                id = id2;
                break;
            }
        }
        return id;
    }

    @Override
    public double getRechargeAmount() {
        // MoneyUtils is given 0 as its fallback, and onPayConfirm treats 0 as no amount entered.
        String rechargeInput = etRechargeInput.getText().toString();
        return MoneyUtils.parseDouble(rechargeInput, 0);
    }
}
