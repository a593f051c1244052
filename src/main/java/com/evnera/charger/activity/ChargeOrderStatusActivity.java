/*
 * Shows the live state of one charge order and lets the user stop it. While resumed, a timer task
 * posts message 1 to a main-looper handler every 15 seconds; the handler cancels any running
 * query, asks the presenter for the order and, from the response, fills the time, energy, cost,
 * price, balance and either the plain or the SOC panel, or finishes or opens a recharge dialog.
 * Stop-charge clicks and stop broadcasts handled by ChargeMessageReceiver lead to the order
 * detail, recharge or continue-charge flows. Every Rx subscription is added to a DisposableManager
 * that must exist, via createDisposables, before any poll or click runs.
 */
package com.evnera.charger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.util.ThemeUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.ActivityComponent;
import com.evnera.charger.dagger2.component.ActivityModule;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.ChargeOrderTrade;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.jpush.JPushManager;
import com.evnera.charger.mvp.ChargeOrderPresenter2;
import com.evnera.charger.mvp.view.ChargeOrderStatusView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MoneyFormatter;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;
import com.evnera.charger.view.RoundProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ChargeOrderStatusView so that presenter.attachView(this) accepts it, and
 * UserInfoProvider for the order id, user id and token getters below.
 */
public class ChargeOrderStatusActivity extends AppActivity
    implements ChargeOrderStatusView, UserInfoProvider {

  @Inject
  ChargeOrderPresenter2 presenter;

  @BindView(R.id.fl_charge) FrameLayout flCharge;
  @BindView(R.id.tv_charge_time) TextView tvChargeTime;
  @BindView(R.id.tv_amount_electricity) TextView tvAmountElectricity;
  @BindView(R.id.tv_charge_cost) TextView tvChargeCost;
  @BindView(R.id.btn_stopcharge) Button btnStopcharge;
  @BindView(R.id.fl_charge_soc) FrameLayout flChargeSoc;

  @BindView(R.id.tv_price) TextView tvPrice;
  @BindView(R.id.tv_balance) TextView tvBalance;

  @BindView(R.id.rp_charge) RoundProgressBar rpCharge;
  @BindView(R.id.tv_soc) TextView tvSoc;

  @BindView(R.id.tv_title) TextView tvTitle;

  @BindView(R.id.rl_cost) RelativeLayout rlCost;
  /**
   * Snapshot of tvChargeCost's compound drawables, taken the first time a poll returns an order
   * without a trade list, so a later poll with trades can restore the right-hand one (index 2); if
   * the first order already has trades, it stays null and nothing is restored.
   */
  private Drawable[] costDrawables;

  /**
   * Starts as the "chargeorderid" intent extra and is replaced by the id from a successful
   * continue-charge response.
   */
  private String chargeOrderId = null;

  private Handler handler;
  /**
   * One timer for the activity's lifetime, created in initViews and cancelled in onDestroy; it is
   * reused across resume/pause cycles, since only the task is cancelled in onPause.
   */
  private Timer updateTimer;
  /**
   * The poll currently on the timer; created in onResume and cancelled and nulled in onPause, so
   * at most one poll task is scheduled at a time.
   */
  private StatusPollTask updateTask;

  private DisposableManager subscriptions;
  /**
   * Handle on the latest status query, kept apart from subscriptions so a new poll or onPause can
   * dispose an in-flight query before it touches the views.
   */
  private Disposable pollDisposable;

  /**
   * Last order decoded by a poll; null until the first successful poll, which onCostClick checks
   * before opening the trade list.
   */
  private ChargeOrder chargeOrder;
  /**
   * Header of the last stop-charge response as JSON; the error callback shows its info only when
   * an earlier response has set it.
   */
  private JSONObject lastHeader;

  //标记充电状态页面是否处于前台
  public static boolean sCharging = false;

  /**
   * Kept so the same receiver object can be unregistered in onDestroy.
   */
  private ChargeMessageReceiver stopReceiver;

  @Override
  protected void handleLoginResult(Intent data) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_chargeorderstatus;
  }

  @Override
  public void initViews() {

    // Read before injection so the id is already in place when the presenter is attached.
    chargeOrderId = getIntent().getStringExtra("chargeorderid");

    // Injection must come before attachView, since presenter is null until inject runs.
    ActivityComponent
        .builder()
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);

    presenter.attachView(this);

    // Bound to the main looper because StatusPollTask runs on the Timer's own thread; posting
    // message 1 here moves the query setup and all view updates onto the UI thread.
    handler = new Handler(Looper.getMainLooper()) {
      //匿名类实现Handler
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          // Message 1 is the only one handled and is sent only by StatusPollTask.
          case 1:
            // Disposing the previous query first means that if one query outlasts the 15 s period,
            // only the newest poll updates the views.
            if (pollDisposable != null && !pollDisposable.isDisposed()) {
              pollDisposable.dispose();
            }
            // When offline the tick is skipped without a message, and the next tick tries again.
            if (NetworkUtils.isNetworkAvailable(ChargeOrderStatusActivity.this)) {
              final Disposable disposable = presenter.queryChargeOrder()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull final TextResponse response) throws Exception {
                      long codeLong = response.getHeader().getCode();

                      // Branching uses the low byte of the header code, e.g. 255 (0xFF) and 511
                      // (0x1FF) both mask to 0xFF and 253 masks to 0xFD; -1 also masks to 0xFF,
                      // which is why the checks below exclude it or require a non-negative code.
                      long maskedCode = codeLong & 0xFFL;

                      // An empty or null result shows the header info and closes the screen,
                      // whatever the code is; TextUtils.isEmpty is true for both null and "".
                      if (TextUtils.isEmpty(response.getResult())) {
                        Toast.makeText(ChargeOrderStatusActivity.this, response.getHeader().getInfo(),
                            Toast.LENGTH_SHORT).show();
                        ChargeOrderStatusActivity.this.finish();
                      } else {
                        // Only this branch decodes the order; a thrown JSON or Gson exception in
                        // this consumer is routed by RxJava to the error consumer below as a
                        // toast.
                        if (maskedCode == 0xFFL && codeLong != -1L) {
                          JSONObject resultObject = new JSONObject(response.getResult());

                          Gson gson = new Gson();

                          //充电状态信息转化为充电订单类对象
                          ChargeOrder chargeOrder = gson.fromJson(resultObject.optJSONObject(
                              "chargeOrder").toString(), ChargeOrder.class);

                          // The trade list is optional; when the "tradelist" key is absent
                          // setTradelist is not called, and the check further down picks the
                          // drawable path from what getTradelist returns.
                          JSONArray array = resultObject.optJSONArray("tradelist");
                          if (array != null) {
                            List<ChargeOrderTrade> trades = gson.fromJson(array.toString(),
                                new TypeToken<List<ChargeOrderTrade>>() {
                                }.getType());
                            chargeOrder.setTradelist(trades);
                          }

                          // An isshowsoc of 0 shows the plain panel; any other value switches to
                          // the SOC panel with the ring and the percentage.
                          if (chargeOrder.getIsshowsoc() == 0) {
                            flCharge.setVisibility(View.VISIBLE);
                            flChargeSoc.setVisibility(View.GONE);
                          } else {
                            flCharge.setVisibility(View.GONE);
                            flChargeSoc.setVisibility(View.VISIBLE);

                            rpCharge.setProgress((int) chargeOrder.getRealsoc());
                            // "%1$d%%" prints the integer and a literal percent sign, so 87 shows
                            // as "87%"; the (int) cast drops any fraction, so 87.9 would also show
                            // as 87.
                            tvSoc.setText(String.format("%1$d%%", (int) chargeOrder.getRealsoc()));
                          }
                          tvChargeTime.setText(NetworkUtils.formatDuration(chargeOrder.getChargingtime()));
                          tvAmountElectricity.setText(String.format("%1$s度",
                              MoneyFormatter.format(chargeOrder.getTotalpower())));

                          tvPrice.setText(String.format("%1$s元/度",
                              MoneyFormatter.format(chargeOrder.getRealprice())));
                          tvChargeCost.setText(String.format("%1$s元",
                              MoneyFormatter.format(chargeOrder.getTotalfee())));
                          tvBalance.setText(String.format("%1$s元",
                              MoneyFormatter.format(chargeOrder.getCurrentBalance())));

                          // Stored only after a successful decode, so onCostClick never sees a
                          // half-built order.
                          ChargeOrderStatusActivity.this.chargeOrder = chargeOrder;

                          // With no trade list, the original drawables are saved once, and an
                          // empty drawable replaces the right-hand one on the cost text.
                          if (ChargeOrderStatusActivity.this.chargeOrder.getTradelist() == null) {
                            // A BitmapDrawable with no bitmap has empty bounds, and
                            // setCompoundDrawables draws each drawable at its current bounds, so
                            // the right-hand icon slot shows nothing.
                            BitmapDrawable drawable = new BitmapDrawable();
                            // Saved only once, so the restore below uses the layout's original
                            // icon rather than the empty one set here.
                            if (costDrawables == null) {
                              costDrawables = tvChargeCost.getCompoundDrawables();
                            }
                            tvChargeCost.setCompoundDrawables(null, null, drawable, null);
                            // The same 12sp and theme-color styling as in initData is reapplied
                            // after each drawable change.
                            TextSizeUtils.applyTextStyle(tvChargeCost, TypedValue.COMPLEX_UNIT_SP, 12,
                                ThemeUtils.getThemeColor(ChargeOrderStatusActivity.this));
                          } else {
                            // Restores the original right-hand icon only if a snapshot was taken
                            // earlier.
                            if (costDrawables != null) {
                              tvChargeCost.setCompoundDrawables(null, null,
                                  costDrawables[2], null);
                              TextSizeUtils.applyTextStyle(tvChargeCost, TypedValue.COMPLEX_UNIT_SP, 12,
                                  ThemeUtils.getThemeColor(ChargeOrderStatusActivity.this));
                            }
                          }
                        } else if ((maskedCode == 0xFDL)
                            && (codeLong >= 0L)) {
                          showRechargeDialog(response.getHeader().getInfo());
                        }
                      }
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                      // A failed query only shows a toast; the screen stays open and the next tick
                      // polls again.
                      Toast.makeText(ChargeOrderStatusActivity.this, e.getLocalizedMessage(),
                          Toast.LENGTH_LONG).show();
                    }
                  });
              // Added to subscriptions so disposeAll also disposes it, while pollDisposable keeps
              // a direct handle for cancelling it.
              subscriptions.add(disposable);
              pollDisposable = disposable;
            }
            break;
        }
      }
    };

    //注册停止充电的广播接收器
    registerChargeStopReceiver();

    updateTimer = new Timer("chargeorderupdate");
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    tvTitle.setText("状态");
    TextSizeUtils.applyTextStyle(tvChargeCost, TypedValue.COMPLEX_UNIT_SP, 12, ThemeUtils.getThemeColor(this));

    // The balance is first taken from the stored session user, until a poll overwrites it with the
    // order's current balance.
    User user = UserSession.getUser(this);
    tvBalance.setText(String.format("%1$s元", MoneyFormatter.format(user.getRealbalance())));
  }

  @Override
  public void initListeners() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    sCharging = true;
    updateTask = new StatusPollTask();
    // A delay of 0 runs the first poll right away on resume, then every 15000 ms after it.
    updateTimer.schedule(updateTask, 0, 15000);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (updateTask != null) {
      updateTask.cancel();
      // purge removes the cancelled task from the timer's queue; the timer itself stays usable for
      // the next onResume.
      updateTimer.purge();
      updateTask = null;
    }

    // Disposes an in-flight query so its result cannot update the views after the pause.
    if (pollDisposable != null && !pollDisposable.isDisposed()) {
      pollDisposable.dispose();
    }
    sCharging = false;
  }

  @Override
  protected void onDestroy() {
    //注销广播
    unregisterChargeStopReceiver();
    // Cancelling ends the timer's thread and drops any task still queued; the timer cannot be
    // scheduled again after this.
    updateTimer.cancel();
    super.onDestroy();
  }

  @Override
  public void createDisposables() {
    // Created here and used by the poll handler and the stop and continue-charge flows, so this
    // must run before any of them.
    subscriptions = new DisposableManager();
  }

  @Override
  public void disposeAll() {
    // clear disposes every tracked subscription, including the one pollDisposable points at.
    subscriptions.clear();
  }

  /**
   * Both buttons set RESULT_OK and finish the activity; only the positive one opens
   * RechargeActivity first.
   */
  private void showRechargeDialog(String message) {
    new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage(message)
        .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(ChargeOrderStatusActivity.this,
                RechargeActivity.class);
            startActivity(intent);

            ChargeOrderStatusActivity.this.setResult(RESULT_OK);
            ChargeOrderStatusActivity.this.finish();

            dialog.dismiss();
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ChargeOrderStatusActivity.this.setResult(RESULT_OK);
            ChargeOrderStatusActivity.this.finish();
          }
        })
        .create()
        .show();
  }

  @Override
  public String getChargeOrderId() {
    return chargeOrderId;
  }

  @Override
  public String getUserid() {
    // Reads the session user on each call rather than caching it, and does the same for the token
    // below.
    return UserSession.getUser(this).getUserid();
  }

  @Override
  public String getToken() {
    return UserSession.getUser(this).getToken();
  }

  @Override
  public int getPageType() {
    return 0;
  }

  @OnClick(R.id.img_back)
  void onBackClick(View view) {
    finish();
  }

  @OnClick(R.id.btn_stopcharge)
  void onCloseChargeClick(View view) {

    // The network check runs before the throttled click, so an offline tap only shows a toast.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      Toast.makeText(this, "网络不给力，请稍后重试", Toast.LENGTH_LONG).show();
    } else {
      ClickUtils.throttleClick(view, new Consumer<View>() {
        @Override
        public void accept(@NonNull View view) throws Exception {
          // doOnSubscribe sits above subscribeOn(io), so its callback runs on the io thread, which
          // is why showLoading is posted with runOnUiThread.
          Disposable disposable = presenter.stopCharge()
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
                  // The header's toString is parsed as JSON and kept, so the error callback can
                  // later show the last info.
                  lastHeader = new JSONObject(response.getHeader().toString());

                  long codeLong = response.getHeader().getCode();

                  long maskedCode = codeLong & 0xFFL;

                  // On success the stopped order is decoded and opened in ChargeOrderActivity,
                  // with SINGLE_TOP reusing that screen if it is already on top; the header info
                  // is shown and this screen finishes.
                  if (maskedCode == 0xFFL && codeLong != -1L) {

                    JSONObject resultObject = new JSONObject(response.getResult());

                    Gson gson = new Gson();

                    //充电状态信息转化为充电订单类对象
                    ChargeOrder chargeOrder = gson.fromJson(resultObject.optJSONObject(
                        "chargeOrder").toString(), ChargeOrder.class);

                    Intent intent = new Intent(ChargeOrderStatusActivity.this,
                        ChargeOrderActivity.class);

                    // ChargeOrder must be Parcelable for this extra, as it is also read back with
                    // getParcelableExtra in the receiver.
                    intent.putExtra("chargeorder", chargeOrder);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    Toast.makeText(ChargeOrderStatusActivity.this, lastHeader.getString("info"),
                        Toast.LENGTH_SHORT).show();
                    ChargeOrderStatusActivity.this.finish();
                  } else if ((maskedCode == 0xFCL)
                      && (codeLong >= 0L)) {
                    showReloginDialog(response.getHeader().getInfo());
                  } else {
                    Toast.makeText(ChargeOrderStatusActivity.this, lastHeader.getString("info"),
                        Toast.LENGTH_LONG).show();
                  }
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                  hideLoading();
                  // The info shown is from an earlier response, not this failure; if no response
                  // has arrived yet, the error only hides the loading state.
                  if (lastHeader != null) {
                    Toast.makeText(ChargeOrderStatusActivity.this, lastHeader.getString("info"),
                        Toast.LENGTH_LONG).show();
                  }
                }
              });
          subscriptions.add(disposable);
        }
      });
    }
  }

  @OnClick(R.id.rl_cost)
  void onCostClick(View view) {
    ClickUtils.throttleClick(view, new Consumer<View>() {
      @Override
      public void accept(@NonNull View view) throws Exception {
        // Null until the first successful poll, so a tap right after opening shows this toast.
        if (chargeOrder == null) {
          Toast.makeText(ChargeOrderStatusActivity.this, "未查找到充电订单信息，请稍后再试", Toast.LENGTH_LONG).show();
        } else {
          // The cast needs an ArrayList at runtime for putParcelableArrayListExtra; Gson builds a
          // List field as an ArrayList by default.
          ArrayList<ChargeOrderTrade> tradelist = (ArrayList<ChargeOrderTrade>) chargeOrder.getTradelist();

          if (tradelist == null) {
            // An empty list keeps the extra non-null for ChargeTradeActivity when the order has no
            // trades.
            tradelist = new ArrayList<>(0);
          }
          Intent intent = new Intent(ChargeOrderStatusActivity.this, ChargeTradeActivity.class);
          intent.putParcelableArrayListExtra("tradelist", tradelist);
          intent.putExtra("totalfee", chargeOrder.getTotalfee());

          startActivity(intent);
        }
      }
    });
  }

  /**
   * 接收停止充电推送通知的广播接收器
   */
  public class ChargeMessageReceiver extends BroadcastReceiver {
    /**
     * Acts only on the stop-notification action, and pushtype picks the flow: 30 opens the order
     * detail, 31 offers recharge or detail, 32 and 33 offer continue or detail, and other values
     * do nothing; the empty catch drops any exception from the whole body.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

      try {
        if ("com.evnera.charger.CHARGE_STOP_NOTIFICATION_RECEIVED_ACTION".equals(intent.getAction())) {
          // A missing pushtype defaults to 0, which falls to the default branch.
          final int pushType = intent.getIntExtra("pushtype", 0);
          final String message = intent.getStringExtra("message");
          // The pushed order that the detail paths below pass on to ChargeOrderActivity.
          final ChargeOrder chargeOrder = intent.getParcelableExtra("extras");

          switch (pushType) {
            case 30:

              hideLoading();
              Intent intent1 = new Intent(ChargeOrderStatusActivity.this,
                  ChargeOrderActivity.class);
              intent1.putExtra("chargeorder", chargeOrder);
              intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
              startActivity(intent1);

              this.setResultCode(RESULT_OK);
              ChargeOrderStatusActivity.this.finish();
              break;
            case 31:
              hideLoading();
              new AlertDialog.Builder(ChargeOrderStatusActivity.this)
                  .setTitle("提示")
                  .setMessage(message)
                  .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(ChargeOrderStatusActivity.this,
                          RechargeActivity.class);
                      startActivity(intent);

                      ChargeMessageReceiver.this.setResultCode(RESULT_OK);
                      ChargeOrderStatusActivity.this.finish();

                      dialog.dismiss();
                    }
                  })
                  .setNegativeButton("订单详情", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(ChargeOrderStatusActivity.this,
                          ChargeOrderActivity.class);
                      intent.putExtra("chargeorder", chargeOrder);
                      startActivity(intent);

                      ChargeMessageReceiver.this.setResultCode(RESULT_OK);
                      ChargeOrderStatusActivity.this.finish();

                      dialog.dismiss();
                    }
                  })
                  .create()
                  .show();
              break;
            // Types 32 and 33 share one dialog, whose positive button restarts charging instead of
            // leaving.
            case 32:
            case 33:
              hideLoading();
              new AlertDialog.Builder(ChargeOrderStatusActivity.this)
                  .setTitle("提示")
                  .setMessage(message)
                  .setPositiveButton("继续充电", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The continue request stays on this screen; the new order id it returns is
                      // what getChargeOrderId gives back afterwards.
                      subscriptions.add(presenter.continueCharge()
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
                            public void accept(@NonNull TextResponse textResponse) throws Exception {
                              hideLoading();

                              long codeLong = textResponse.getHeader().getCode();

                              long maskedCode = codeLong & 0xFFL;

                              if (maskedCode == 0xFFL && codeLong != -1L) {

                                // The result is either a JSON object carrying "orderid" or the
                                // bare id string; optString yields "" if the key is absent.
                                if (textResponse.getResult().startsWith("{")) {

                                  JSONObject jsonObject = new JSONObject(textResponse.getResult());

                                  chargeOrderId = jsonObject.optString("orderid");
                                } else {
                                  chargeOrderId = textResponse.getResult();
                                }
                              } else if ((maskedCode == 0xFCL)
                                  && (codeLong >= 0L)) {
                                // Same code check as in the stop-charge flow: a 0xFC low byte with
                                // a non-negative code asks for login again.
                                showReloginDialog(textResponse.getHeader().getInfo());
                              } else {
                                Toast.makeText(ChargeOrderStatusActivity.this,
                                    textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                              }
                            }
                          }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                              Toast.makeText(ChargeOrderStatusActivity.this,
                                  e.getLocalizedMessage(),
                                  Toast.LENGTH_LONG).show();
                              hideLoading();
                            }
                          }));
                    }
                  })
                  .setNegativeButton("订单详情", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(ChargeOrderStatusActivity.this,
                          ChargeOrderActivity.class);
                      intent.putExtra("chargeorder", chargeOrder);
                      startActivity(intent);

                      ChargeMessageReceiver.this.setResultCode(RESULT_OK);
                      ChargeOrderStatusActivity.this.finish();
                      dialog.dismiss();
                    }
                  })
                  .create()
                  .show();
              break;
            default:
              break;
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Runs on the Timer's thread and only posts message 1, leaving all query and view work to the
   * main-thread handler.
   */
  public class StatusPollTask extends TimerTask {
    @Override
    public void run() {
      handler.sendEmptyMessage(1);
    }
  }

  /**
   * Registered through JPushManager, not the activity's context, with the highest-priority filter
   * used by this code.
   */
  public void registerChargeStopReceiver() {
    stopReceiver = new ChargeMessageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.setPriority(1000);
    filter.addAction("com.evnera.charger.CHARGE_STOP_NOTIFICATION_RECEIVED_ACTION");

    //注册广播接收到消息
    JPushManager.getInstance(this).registerReceiver(stopReceiver, filter);
  }

  /**
   * Uses the receiver created at registration; called from onDestroy before the timer is
   * cancelled.
   */
  public void unregisterChargeStopReceiver() {
    JPushManager.getInstance(this).unregisterReceiver(stopReceiver);
  }
}
