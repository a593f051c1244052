/*
 * Shows the user's current charging session and lets them stop it. While the screen is in the
 * foreground and the user is logged in, it asks the server for the active order. A successful
 * answer switches the button to stop mode, starts a one-second timer, and fills in cost, prices
 * and elapsed time. The timer thread counts seconds and posts messages to a main-thread handler,
 * which either advances the displayed time or, every twentieth second, polls again. Stopping sends
 * a completion request; after that, or when a finished order arrives in an intent, the final
 * figures are shown and a dialog offers the detailed bill.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.ChargeOrder;
import com.evnera.data.User;
import com.evnera.other.view.ChargeProgressBarWidthNumber;
import com.evnera.other.view.DCChargeProgressBarWidthNumber;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PollingTimerTask runs on the Timer's own thread while everything else here runs on the main
 * thread, so the two counters shared with it are read and written under a lock on the activity
 * instance.
 */
public class ChargeStatusActivity extends Activity implements Observer{
	private TextView costText;   //消费
    private TextView actTitleText;
    private TextView balanceText;
	private int mProgress = 0;
	/**
	 * Mode 1 makes the button show "check status" and trigger a poll; mode 2 makes it show "stop
	 * charging" and send the completion request. Only changeMode should switch it, so the label
	 * stays in step.
	 */
	private int mode = 1;   //1：查看状态；2：停止充电
    private Dialog progressDialog;

	private ChargeProgressBarWidthNumber mRpgbwn;
	private DCChargeProgressBarWidthNumber mDcRpgbwn;
	/**
	 * Seconds ticked by the timer since it started or since the last successful poll; it decides
	 * when the next poll is due.
	 */
	private int webPoint = 0;
	/**
	 * Elapsed charging seconds as reported by the server at the last update; the displayed time is
	 * this plus webPoint.
	 */
	private int chargTotalSec = 0;
    private Timer mTimer;
    private Button btn_stopCharge;
    private ImageButton btn_back;
    private Button btn_chargeRec;
    /**
     * True while a status request is in flight, so button presses, timer ticks and onResume cannot
     * stack overlapping polls; cleared in that request's onFinish.
     */
    private boolean polling = false;
    /**
     * True while a completion request is in flight, so repeated taps on stop send only one
     * request.
     */
    private boolean completing = false;
    private TextView basedPriceText;
    private TextView servicePriceText;
    /**
     * Counted in timer ticks of one second, so a poll is issued every 20 seconds while the timer
     * runs.
     */
    private static final int POLLING_PERIOD = 20;
    private static final int MSG_UPDATE_CHARGE_STATUS = 1;
    /**
     * A message with this code makes the handler finish the screen.
     */
    private static final int MSG_QUEID = 2;
    private static final int MSG_UPDATE_TIME = 3;
    private PollingTimerTask autoTimer;
    /**
     * Tracks whether the activity is between onResume and onPause, so a poll reply that arrives in
     * the background does not restart the timer.
     */
    private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_status);
        // Registers for account notifications delivered to update(); the matching removal is in
        // onDestroy.
        SystemRuntime.getInstance.getAccountManager().addObserver(this);
		costText = (TextView) findViewById(R.id.textView6);
		balanceText = (TextView) findViewById(R.id.textView8);
        actTitleText = (TextView) findViewById(R.id.text_title);
        basedPriceText = (TextView) findViewById(R.id.text_basedPrice);
        servicePriceText = (TextView) findViewById(R.id.text_servicePrice);

        String usrBalance = "";

        // When logged out, the balance, title and cost show placeholders and no order data is
        // requested.
        if(! SystemRuntime.getInstance.getAccountManager().checkLogin()) {
            balanceText.setText("0.00");
            actTitleText.setText("未登录");
            costText.setText("0.00");
        } else {
            User user = SystemRuntime.getInstance.getAccountManager().getUser();
            if(user != null) {
                usrBalance = user.getBalance();
            }
            // The balance string is shown exactly as the user object holds it, or left empty when
            // no user object is available.
            balanceText.setText(usrBalance);
            actTitleText.setText("未充电");
        }

        btn_back = (ImageButton)findViewById(R.id.btn_back);
        //添加按钮点击事件
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_chargeRec = (Button) findViewById(R.id.btn_charge_rec);
        btn_chargeRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Utils.getIntent(ChargeStatusActivity.this, SalesRecActivity.class);
                startActivity(intent);
            }
        });

		mRpgbwn = (ChargeProgressBarWidthNumber) findViewById(R.id.charge_score_indicator);

		mDcRpgbwn = (DCChargeProgressBarWidthNumber) findViewById(R.id.dc_charge_score_indicator);
		// The DC bar's scale is 0 to 100, so the currentSoc values later passed to setProgress
		// read as percentages.
		mDcRpgbwn.setMax(100);

		btn_stopCharge = (Button)findViewById(R.id.charge_shutdown);
		btn_stopCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The same button serves both modes; the current mode decides whether a tap polls
                // or completes the order.
                if(mode == 1) {
                    // Skipped if a poll is already running, so no extra progress dialog is opened
                    // that nothing would dismiss.
                    if(!polling) {
                        progressDialog = Utils.showProgressDialog(ChargeStatusActivity.this);
                        pollingChargeState();
                    }
                } else if(mode == 2) {
                    completeOrder();
                }
			}
		});

        Intent intent = getIntent();
        // The flags must equal exactly NEW_TASK plus CLEAR_TOP; an intent with any further flag
        // set is ignored, even if it carries the order extra.
        if(intent.getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
            String orderJson = intent.getStringExtra("intent_extra");
            if(orderJson != null) {
                getChargeOrder(orderJson);
            }
        }
	}

    /**
     * Does nothing when the mode is unchanged, so repeated poll replies do not reset the button
     * text.
     */
    private void changeMode(int newMode) {
        if(mode == newMode) {
            return;
        }
        mode = newMode;
        if(mode == 1) {
            btn_stopCharge.setText("查看状态");
        } else if(mode == 2) {
            btn_stopCharge.setText("停止充电");
        }
    }

    //开始计时器
    private void startTimer() {
        // Starts only when no timer exists; the first tick comes one second later, and both
        // counters restart from zero.
        if(mTimer == null) {
            mTimer = new Timer();
            autoTimer = new PollingTimerTask();
            mTimer.schedule(autoTimer, 1000, 1000);
            webPoint = 0;
            chargTotalSec = 0;
        }
    }

    //停止计时器
    private void stopTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared; that
        // makes isTimerOn false and lets startTimer build a new one.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    //计时器是否启动
    private boolean isTimerOn() {
        return mTimer != null;
    }

    //完成交易请求
    private void completeOrder() {
        // A second tap while a request is pending returns here without sending anything.
        if(!completing) {
            completing = true;
            progressDialog = Utils.showProgressDialog(ChargeStatusActivity.this);
        } else {
            return;
        }

        String usrId = "";
        String usrToken = "";

        // With no user object, empty id and token are sent and the server's reply code decides the
        // outcome.
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            usrId = user.getUserId();
            usrToken = user.getToken();
        }

        RequestParams params = new RequestParams();
        params.put("userid", usrId);
        params.put("token", usrToken);

        HttpUtil.get("http://203.0.113.10:8080/admin/charge/completeChargingOrder.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject headObj = response.getJSONObject("header");
                    int code = headObj.getInt("code");
                    String info = headObj.getString("info");
                    // Any code other than 1 is treated as an error: the dialog closes and the code
                    // and message go to the shared error handler.
                    if (code != 1) {
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        new ErrorResponseManager(ChargeStatusActivity.this).handleInfo(code, info);
                    } else {
                        // Success ends the session on screen: the ticking stops, the AC bar stops
                        // animating and the title returns to "not charging".
                        stopTimer();
                        mRpgbwn.setFlush(false);
                        if(!"未充电".equals(actTitleText.getText().toString())) {
                            actTitleText.setText("未充电");
                        }

                        JSONObject orderInfo = response.getJSONObject("body");
                        String stationaddr = orderInfo.optString("stationaddr");
                        long startdate = orderInfo.optLong("startDate");
                        double balance = orderInfo.optDouble("balance");
                        String sn = orderInfo.optString("sn");
                        double totalpower = orderInfo.optDouble("totalPower");
                        long orderdate = orderInfo.optLong("orderDate");
                        long enddate = orderInfo.optLong("endDate");
                        String cpid = orderInfo.optString("cpid");
                        double totalpayment = orderInfo.optDouble("totalPayment");
                        String orderid = orderInfo.optString("orderid");
                        double servicePrice = orderInfo.optDouble("servicePrice");
                        double basedPrice = orderInfo.optDouble("basedPrice");
                        int currentSoc = orderInfo.optInt("currentSoc");

                        //设置Order需要的信息
                        ChargeOrder chargeOrder = new ChargeOrder();
                        chargeOrder.setStationaddr(stationaddr);
                        chargeOrder.setCpid(cpid);
                        chargeOrder.setOrderid(orderid);
                        chargeOrder.setBasedprice(basedPrice);
                        chargeOrder.setServiceprice(servicePrice);
                        chargeOrder.setOrderdate(orderdate);
                        chargeOrder.setTotalpower(totalpower);
                        chargeOrder.setTotalpayment(totalpayment);
                        chargeOrder.setBalance(balance);
                        chargeOrder.setStartdate(startdate);
                        chargeOrder.setEnddate(enddate);
                        chargeOrder.setSn(sn);
                        SystemRuntime.getInstance.getAccountManager().updateAccountBalance(balance);

                        // Integer division truncates: startDate 1,000,000 and endDate 1,090,500
                        // give 90,500 ms, which becomes 90 seconds. A missing date reads as 0 from
                        // optLong.
                        chargTotalSec = (int)((enddate - startdate) / 1000);
                        mRpgbwn.setChargeTime(chargTotalSec);
                        mDcRpgbwn.setChargeTime(chargTotalSec);
                        mDcRpgbwn.setProgress(currentSoc);
                        balanceText.setText(String.format("%.2f", chargeOrder.getBalance()));
                        costText.setText(String.format("%.2f", chargeOrder.getTotalpayment()));
                        basedPriceText.setText(String.format("%.2f/度", chargeOrder.getBasedprice()));
                        servicePriceText.setText(String.format("%.2f/度", chargeOrder.getServiceprice()));
                        // Back to status mode, so a later tap polls instead of trying to complete
                        // again.
                        changeMode(1);
                        showCost(chargeOrder);
                    }
                } catch (JSONException e){
                    Toast.makeText(ChargeStatusActivity.this, "数据错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Network failure: the dialog closes and the guard is cleared so the user can tap
                // stop again.
                Toast.makeText(ChargeStatusActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
               if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                completing = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure carrying a JSON body is handled the same way as a plain-text failure.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the completing guard is always
                // released; the null check makes dismissal harmless if onFailure already closed
                // the dialog.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                completing = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
        // Reached when an intent is delivered to the running instance instead of creating a new
        // one; the same exact-flags rule applies.
        if(intent.getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
            String orderJson = intent.getStringExtra("intent_extra");
            if(orderJson != null) {
                getChargeOrder(orderJson);
            }
        }
    }

    /**
     * Shows a finished order passed in as JSON. The figures are laid out as in a successful
     * completion, the timer stops and the bill dialog is offered. Unlike completeOrder, it does
     * not touch the balance text or the account manager.
     */
    private void getChargeOrder(String extraStr) {
        try {
            JSONObject orderInfo = new JSONObject(extraStr);
            String stationaddr = orderInfo.optString("stationaddr");
            long startdate = orderInfo.optLong("startDate");
            double balance = orderInfo.optDouble("balance");
            String sn = orderInfo.optString("sn");
            double totalpower = orderInfo.optDouble("totalPower");
            long orderdate = orderInfo.optLong("orderDate");
            long enddate = orderInfo.optLong("endDate");
            String cpid = orderInfo.optString("cpid");
            double totalpayment = orderInfo.optDouble("totalPayment");
            String orderid = orderInfo.optString("orderid");
            double servicePrice = orderInfo.optDouble("servicePrice");
            double basedPrice = orderInfo.optDouble("basedPrice");
            int currentSoc = orderInfo.optInt("currentSoc");

            //设置Order需要的信息
            ChargeOrder chargeOrder = new ChargeOrder();
            chargeOrder.setStationaddr(stationaddr);
            chargeOrder.setCpid(cpid);
            chargeOrder.setOrderid(orderid);
            chargeOrder.setBasedprice(basedPrice);
            chargeOrder.setServiceprice(servicePrice);
            chargeOrder.setOrderdate(orderdate);
            chargeOrder.setTotalpower(totalpower);
            chargeOrder.setTotalpayment(totalpayment);
            chargeOrder.setBalance(balance);
            chargeOrder.setStartdate(startdate);
            chargeOrder.setEnddate(enddate);
            chargeOrder.setSn(sn);

            // optDouble gives NaN for a missing key, so an absent price or payment is printed as
            // "NaN" by the %.2f formats below.
            chargTotalSec = (int)((enddate - startdate) / 1000);
            mRpgbwn.setChargeTime(chargTotalSec);
            mDcRpgbwn.setChargeTime(chargTotalSec);
            mDcRpgbwn.setProgress(currentSoc);
            stopTimer();
            mRpgbwn.setFlush(false);
            if(!"未充电".equals(actTitleText.getText().toString())) {
                actTitleText.setText("未充电");
            }
            costText.setText(String.format("%.2f", chargeOrder.getTotalpayment()));
            basedPriceText.setText(String.format("%.2f/度", chargeOrder.getBasedprice()));
            servicePriceText.setText(String.format("%.2f/度", chargeOrder.getServiceprice()));
            changeMode(1);

            //提示用户消费详情
            showCost(chargeOrder);
        } catch(JSONException e) {

        }
    }

    /**
     * Either answer closes this screen. "Yes" first opens the result screen with the order's
     * figures passed as extras.
     */
    private void showCost(final ChargeOrder chargeOrder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("消费详情");
        builder.setMessage("是否查看本次消费清单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = Utils.getIntent(ChargeStatusActivity.this, ChargeResultActivity.class);
                // The station name is always sent empty; only the address identifies the station.
                intent.putExtra("charge_station_name","");
                intent.putExtra("charge_station_addr",chargeOrder.getStationaddr());
                intent.putExtra("charge_order_id",chargeOrder.getOrderid());
                intent.putExtra("charge_payment",chargeOrder.getTotalpayment());
                intent.putExtra("charge_start_time",chargeOrder.getStartdate());
                intent.putExtra("account_balance",chargeOrder.getBalance());
                intent.putExtra("charge_end_time",chargeOrder.getEnddate());
                startActivity(intent);
                // This screen is finished right after launching the result screen, so going back
                // does not return here.
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
       // Each return to the foreground polls once when logged in. A successful reply starts the
       // timer again, since onPause stopped it.
       super.onResume();
        resumed = true;
        if(SystemRuntime.getInstance.getAccountManager().checkLogin()) {
            // The polling guard still applies, so a request left running from before the pause is
            // not duplicated.
            pollingChargeState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed before stopping the timer means a reply arriving while paused cannot
        // start a new one.
        resumed = false;
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the account manager would keep calling update() on a destroyed
        // activity.
        SystemRuntime.getInstance.getAccountManager().deleteObserver(this);
    }

    //响应登录/登出/更新
    @Override
    public void update(Observable observable, Object data) {
        //获取用户登录信息，并登记到界面
        if(SystemRuntime.getInstance.getAccountManager().checkLogin()) {
            // When logged in, only the balance is refreshed; the title and cost keep whatever the
            // last poll or completion set.
            String usrBalance = "";
            User user = SystemRuntime.getInstance.getAccountManager().getUser();
            if(user != null) {
                usrBalance = user.getBalance();
            }
            balanceText.setText(usrBalance);
        } else {
            // On logout, the same placeholders as a logged-out onCreate are shown. A running timer
            // is left to the next failing poll or onPause to stop.
            actTitleText.setText("未登录");
            balanceText.setText("0.00");
            costText.setText("0.00");
        }
    }

    /**
     * Asks the server for the running order. Success keeps the screen in charging mode and rebases
     * the elapsed time; an error code or network failure stops the timer and animation.
     */
    private void pollingChargeState() {
        if (!polling) {
            polling = true;
        } else {
            return;
        }
        String usrId = "";
        String usrToken = "";

        //获取用户登录的时候存放的内容
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            usrId = user.getUserId();
            usrToken = user.getToken();
        }
        RequestParams params = new RequestParams();
        params.put("userid", usrId);
        params.put("token", usrToken);

        HttpUtil.get("http://203.0.113.10:8080/admin/charge/pollingQueryChargeOrder.htm", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject headObj = response.getJSONObject("header");
                    int code = headObj.getInt("code");
                    String info = headObj.getString("info");
                    // A non-success code means no charge is in progress (or the request was
                    // rejected), so the screen drops back to status mode and stops counting.
                    if(code != 1) {
                        new ErrorResponseManager(ChargeStatusActivity.this).handleInfo(code, info);
                        mRpgbwn.setFlush(false);
                        stopTimer();
                        changeMode(1);
                    } else {
                        if(!"充电中".equals(actTitleText.getText().toString())) {
                            actTitleText.setText("充电中");
                        }
                        // Starts the timer only for a foreground screen that has none running.
                        if(resumed && !isTimerOn()){
                            startTimer();
                        }
                        // The body is optional; without it the title and timer still change but
                        // the figures keep their previous values.
                        JSONObject orderInfo = response.optJSONObject("body");
                        if(orderInfo != null) {
                            String orderid = orderInfo.optString("orderid");
                            if(orderid != null) {
                                double basePrice = orderInfo.optDouble("basedPrice");
                                double servicePrice = orderInfo.optDouble("servicePrice");
                                double totalpower = orderInfo.optDouble("totalPower");
                                double totalpayment = orderInfo.optDouble("totalPayment");
                                double balance = orderInfo.optDouble("balance");
                                long startdate = orderInfo.optLong("startDate");
                                long enddate = orderInfo.optLong("endDate");
                                int currentSoc = orderInfo.optInt("currentSoc");

                                // During a poll, only the animated AC bar is shown; the DC bar is
                                // hidden but still receives time and SOC updates.
                                mRpgbwn.setVisibility(View.VISIBLE);
                                mDcRpgbwn.setVisibility(View.GONE);
                                mRpgbwn.setFlush(true);
                                ChargeOrder chargeOrder = new ChargeOrder();
                                chargeOrder.setOrderid(orderid);
                                chargeOrder.setBasedprice(basePrice);
                                chargeOrder.setServiceprice(servicePrice);
                                chargeOrder.setTotalpower(totalpower);
                                chargeOrder.setTotalpayment(totalpayment);
                                chargeOrder.setBalance(balance);
                                chargeOrder.setStartdate(startdate);
                                chargeOrder.setEnddate(enddate);

                                changeMode(2);
                                // Resetting webPoint and setting the server's elapsed time
                                // together under the lock stops a tick from adding old seconds to
                                // the new base. For example, server time 300 s and three later
                                // ticks show 303 s.
                                synchronized (ChargeStatusActivity.this) {
                                    webPoint = 0;
                                    chargTotalSec = (int)((enddate - startdate) / 1000);
                                }
                                mRpgbwn.setChargeTime(chargTotalSec);
                                mDcRpgbwn.setChargeTime(chargTotalSec);
                                mDcRpgbwn.setProgress(currentSoc);

                                // Cost is formatted from the raw value; the prices are formatted
                                // from the order object, which holds the same numbers.
                                costText.setText(String.format("%.2f", totalpayment));
                                basedPriceText.setText(String.format("%.2f/度", chargeOrder.getBasedprice()));
                                servicePriceText.setText(String.format("%.2f/度", chargeOrder.getServiceprice()));
                            }
                        }
                    }
                } catch (JSONException e){
                    Toast.makeText(ChargeStatusActivity.this, "数据错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(ChargeStatusActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                // On network failure the animation and counting stop but the mode is left as it
                // was, so the button keeps its current action.
                mRpgbwn.setFlush(false);
                stopTimer();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFinish() {
                // Closes any dialog opened by the status button and releases the guard, whether
                // the request succeeded or failed.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                polling = false;
            }
        });
    }

    //每秒更新充电时长，每POLLING_PERIOD秒查询一次充电状态
    class PollingTimerTask extends TimerTask {
        /**
         * Runs once per second on the timer thread and never touches views; it only posts messages
         * for the main-thread handler.
         */
        @Override
        public void run() {
            // The same lock as the poll reply, so webPoint and chargTotalSec are read as a
            // consistent pair.
            synchronized (ChargeStatusActivity.this) {
                webPoint ++;
                // With chargTotalSec 90, ticks 1 to 19 display 91 to 109 s. Tick 20 sends a poll
                // request instead of a time update, so the display holds at 109 until the reply
                // resets the base.
                if(webPoint % POLLING_PERIOD == 0) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_CHARGE_STATUS);
                } else {
                    Message msg = mHandler.obtainMessage(MSG_UPDATE_TIME);
                    msg.arg1 = chargTotalSec + webPoint;
                    msg.sendToTarget();
                }
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and its view updates run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_CHARGE_STATUS:
                    pollingChargeState();
                    break;
                // Finishes the screen when a message with this code arrives.
                case MSG_QUEID:
                    finish();
                    break;
                case MSG_UPDATE_TIME:
                    // Both bars get the same elapsed seconds, whichever one is currently visible.
                    mRpgbwn.setChargeTime(msg.arg1);
                    mDcRpgbwn.setChargeTime(msg.arg1);
                    break;
            }
        }
    };
}
