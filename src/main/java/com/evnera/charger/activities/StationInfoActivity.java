/*
 * Shows one charging station's summary and a paged list of its piles, fetched from a web service
 * and refreshed every 20 seconds while the screen is in front. onCreate binds the station held in
 * UserRefBean, shows a progress dialog and calls loadStakeTask, which hands a StakeTask to
 * getStakeListFromWeb. The HTTP callbacks post message 2 with a pile list to listHandler, which
 * swaps in a new StakeAdapter and records the page offset. The first successful reply starts a
 * Timer whose task posts message 3 to reload the same page. mCurrTask is the shared in-flight
 * guard: while it is set, loadStakeTask ignores new requests.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.PilesSite;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.ChargeApplication;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.Pile;
import com.evnera.data.User;
import com.evnera.other.view.NaviDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StationInfoActivity extends Activity implements XListView.IXListViewListener {
    private static final String TAG = "StationInfoActivity";
    private ImageView infoLayout;
    private RelativeLayout statutsLayout;
    private ImageButton back_btn;
    private Button tabButleft;
    private Button tabButRight;
    private TextView station_text_name;
    private TextView station_text_addr;
    private Button station_navi_btn;

    private XListView station_stake_list;
    private TextView noneStake;

    private List<Pile> listPile;

    private int station_offset = 0;
    private int station_length = 20;
    private ChargeApplication baseApp;
    /**
     * Set only once a request is actually sent, and cleared when message 2 is handled or the JSON
     * cannot be parsed, so at most one page request runs at a time.
     */
    private StakeTask mCurrTask;
    private Timer mTimer = null;

    private StakeTimerTask timerTask;

    /**
     * mPaused tracks foreground state; mTimerWanted records that a successful load has happened,
     * so onResume knows whether to restart polling.
     */
    private boolean mPaused = false;
    private boolean mTimerWanted = false;

    private Dialog progressDialog;

    /**
     * Created while the activity is constructed on the main thread, so both the HTTP callbacks and
     * the Timer thread reach the views only through these messages.
     */
    private Handler listHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 carries a List<Pile> from the request callbacks; an empty list means
                // an error, a failure or no piles.
                case 2:
                    @SuppressWarnings("unchecked")
                    List<Pile> pilesList = (List<Pile>) msg.obj;
                    // A non-empty page replaces the whole list rather than appending, e.g. a page
                    // of 15 piles at offset 20 leaves exactly those 15 shown.
                    if (pilesList.size() != 0) {
                        if (station_stake_list.getVisibility() != View.VISIBLE) {
                            station_stake_list.setVisibility(View.VISIBLE);
                            noneStake.setVisibility(View.GONE);
                        }
                        listPile = pilesList;
                        station_stake_list.setAdapter(new StakeAdapter(
                                StationInfoActivity.this, pilesList));
                        // Records the offset of the request that produced this page, which
                        // onRefresh and onLoadMore use to step backward and forward.
                        station_offset = mCurrTask.offset;
                    } else {
                        // An empty reply keeps any piles already on screen; the empty-state text
                        // appears only when nothing has been shown yet.
                        if ((listPile == null || listPile.size() == 0)
                                && noneStake.getVisibility() != View.VISIBLE) {
                            station_stake_list.setVisibility(View.GONE);
                            noneStake.setVisibility(View.VISIBLE);
                        }
                    }
                    // Releases the guard so the next loadStakeTask call can send a request.
                    mCurrTask = null;
                    break;
                // Message 3 comes from StakeTimerTask and reloads the page currently shown; it is
                // dropped if a request is still in flight.
                case 3:
                    loadStakeTask(station_offset, station_length);
                    break;
                default:
                    break;
            }
        }

    };

    private OnClickListener naviClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigation needs both a GPS fix and a selected station; with a fix but no station
            // the click does nothing.
            if (UserRefBean.getInstance.getLastGpsPosition() == null) {
                Toast.makeText(StationInfoActivity.this, "无法找到位置，请检查是否打开位置设置！",
                        Toast.LENGTH_LONG).show();
            } else if (UserRefBean.getInstance.getLastSelctedStation() != null) {
                NaviDialog naviDialog = new NaviDialog(StationInfoActivity.this);
                naviDialog.setNavigator(UserRefBean.getInstance
                                .getLastGpsPosition(),
                        UserRefBean.getInstance.getLastSelctedStation()
                                .getPosition());
                naviDialog.show();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);

        baseApp = (ChargeApplication) getApplication();
        back_btn = (ImageButton) findViewById(R.id.station_img_back);
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StationInfoActivity.this.finish();
            }

        });
        // Views must be looked up before changeTabButton and bindStation, which write to them.
        initialLayoutView();
        initialTabButton();
        // Starts on the left tab, which shows the pile status layout.
        changeTabButton(0);
        bindStation(UserRefBean.getInstance.getLastSelctedStation());
        // The dialog stays up until onFinish of the first request, or until getStakeListFromWeb
        // returns early.
        progressDialog = Utils.showProgressDialog(this);
        loadStakeTask(0, station_length);

    }

    /**
     * First fires 20 seconds after the call, then every 20 seconds; the null check keeps a second
     * call from creating another Timer.
     */
    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            timerTask = new StakeTimerTask();
            mTimer.schedule(timerTask, 20000l, 20000l);
        }
    }

    public boolean isTimerOn() {
        return !(mTimer == null);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled and startTimer builds a
     * fresh one.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Any lookup or cast failure is logged and leaves the remaining fields unset; the return value
     * reports whether all were found.
     */
    private boolean initialLayoutView() {
        boolean success = false;
        try {
            statutsLayout = (RelativeLayout) findViewById(R.id.tabview1);
            station_text_name = (TextView) findViewById(R.id.station_text_name);
            station_text_addr = (TextView) findViewById(R.id.station_text_addrs);
            station_navi_btn = (Button) findViewById(R.id.station_nav_btn);
            station_navi_btn.setOnClickListener(naviClick);
            station_stake_list = (XListView) findViewById(R.id.listView);
            station_stake_list.setPullLoadEnable(true);
            station_stake_list.setPullRefreshEnable(true);
            station_stake_list.setXListViewListener(this);
            noneStake = (TextView) findViewById(R.id.nonestake);
            infoLayout = (ImageView) findViewById(R.id.tabview2);
            success = true;
        } catch (Exception e) {
            Log.e("Station Info Activity", e.getMessage());
        }
        return success;

    }

    /**
     * A null station leaves the name and address views untouched.
     */
    private void bindStation(PilesSite piles) {
        if (piles != null) {
            station_text_name.setText(piles.getStationName());
            // Arguments are total, fast and slow pile counts, then the distance in km shown to two
            // decimals.
            String s = "共有%1$d个充电装，%2$d个快充桩，%3$d个慢充桩\n距离你约%4$.2fkm";
            String pilesDes = String.format(s, piles.getChargeStakeNum(),
                    piles.getFastPileCount(), piles.getSlowPileCount(),
                    calculateDistance(piles));
            // The text is HTML-escaped before being set as plain text.
            station_text_addr.setText(TextUtils.htmlEncode(pilesDes));
        }
    }

    /**
     * Line distance in metres divided by 1000, e.g. 1500 m gives 1.50 km; returns 0 when there is
     * no GPS fix.
     */
    private float calculateDistance(PilesSite piles) {
        return UserRefBean.getInstance.getLastGpsPosition() == null ? 0
                : AMapUtils.calculateLineDistance(
                UserRefBean.getInstance.getLastGpsPosition(),
                piles.getPosition()) / 1000.0f;
    }

    private boolean initialTabButton() {
        boolean dataRefresh = false;
        try {
            tabButleft = (Button) findViewById(R.id.station_btn_left);
            tabButleft.setOnClickListener(leftButlistener);
            tabButRight = (Button) findViewById(R.id.station_btn_right);
            tabButRight.setOnClickListener(rightButListener);
            dataRefresh = true;
        } catch (Exception e) {
            Log.e("StationInfo", e.getMessage().toString());
        }
        return dataRefresh;
    }

    OnClickListener leftButlistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            changeTabButton(0);
        }
    };

    OnClickListener rightButListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            changeTabButton(1);
        }
    };

    /**
     * Index 0 shows the status layout and 1 shows the info image; any other index changes nothing,
     * and nothing happens if the buttons were not found.
     */
    private void changeTabButton(final int tabIndex) {

        if (tabButleft != null && tabButRight != null) {
            switch (tabIndex) {
                case 0:
                    tabButleft.setSelected(true);
                    tabButleft.setTextColor(Color.WHITE);
                    tabButRight.setSelected(false);
                    tabButRight.setTextColor(getResources().getColor(
                            R.color.app_common_color));
                    statutsLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    tabButleft.setSelected(false);
                    tabButleft.setTextColor(getResources().getColor(
                            R.color.app_common_color));
                    tabButRight.setSelected(true);
                    tabButRight.setTextColor(Color.WHITE);
                    statutsLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Polling resumes only if a load has succeeded before; otherwise the next successful reply
        // starts it.
        if (mTimerWanted) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer here ensures no reload messages arrive while the activity is in the
        // background.
        mPaused = true;
        stopTimer();
    }

    protected void loadStakeTask(int offset, int length) {
        // Calls made while a request is in flight are dropped, not queued.
        if (mCurrTask == null) {
            StakeTask task = new StakeTask();
            task.offset = offset;
            task.length = length;
            getStakeListFromWeb(task);
        }
    }

    private void getStakeListFromWeb(StakeTask task) {
        // Without a login no request is sent and mCurrTask stays null, so later loads can still
        // try again.
        if (!SystemRuntime.getInstance.getAccountManager().checkLogin()) {
            Toast.makeText(this, "请登录后查看电桩信息！", Toast.LENGTH_LONG).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            return;
        }
        // Same early exit when no station is selected; the dialog is dismissed so it does not stay
        // on screen.
        if (UserRefBean.getInstance.getLastSelctedStation() == null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return;
        }
        // The guard is set only after both checks pass, just before the request goes out.
        mCurrTask = task;
        String usrToken = "";
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            usrToken = user.getToken();
        }
        RequestParams params = new RequestParams();
        params.put("stationid", UserRefBean.getInstance
                .getLastSelctedStation().getStationid());
        // The token stays empty when the account manager has no user.
        params.put("token", usrToken);
        params.put("offset", task.offset);
        params.put("length", task.length);

        Log.d(TAG, "http://203.0.113.10:8080/happyevadmin/stake/queryStakeByStationid.htm");
        task.reqHandle = HttpUtil.get(
                "http://203.0.113.10:8080/happyevadmin/stake/queryStakeByStationid.htm", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        JSONArray data = null;
                        JSONObject header_obj;
                        Pile pile;
                        int code;
                        String info;
                        try {
                            header_obj = response.getJSONObject("header");
                            code = header_obj.optInt("code");
                            info = header_obj.optString("info");
                            List<Pile> pilesList = new ArrayList<Pile>();
                            // A header code of 1 marks success; any other code goes to
                            // ErrorResponseManager and an empty list is still posted, so message 2
                            // clears the guard.
                            if (1 != code) {
                                new ErrorResponseManager(StationInfoActivity.this)
                                        .handleInfo(code, info);
                            } else {
                                // Polling begins on the first successful reply; while paused only
                                // the wish is recorded and onResume starts it.
                                if (!isTimerOn()) {
                                    mTimerWanted = true;
                                    if (!mPaused) {
                                        startTimer();
                                    }
                                }
                                data = response.getJSONArray("body");
                                // Each element of the body array becomes one Pile, in server
                                // order.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject stake = data.getJSONObject(i);
                                    pile = Pile.create(stake);
                                    pilesList.add(pile);
                                }
                            }
                            final Message msg = listHandler
                                    .obtainMessage(2);
                            msg.obj = pilesList;
                            msg.sendToTarget();
                        } catch (JSONException e1) {
                            mCurrTask = null;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // The empty list keeps any piles already shown and lets message 2 release
                        // the guard.
                        Toast.makeText(StationInfoActivity.this,
                                "网络错误，请稍后再试!", Toast.LENGTH_SHORT).show();
                        List<Pile> pilesList = new ArrayList<Pile>();
                        Message msg = listHandler
                                .obtainMessage(2);
                        msg.obj = pilesList;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        station_stake_list.stopRefresh();
                        station_stake_list.stopLoadMore();
                    }
                });

    }

    /**
     * Reads the whole asset in 3096-character chunks and parses it; a top-level JSON array would
     * fail the cast with ClassCastException.
     */
    private JSONObject readAssets(String fileName) throws IOException,
            JSONException {
        InputStream istream = this.getAssets().open(fileName);
        BufferedReader br = new BufferedReader(new InputStreamReader(istream));
        int len = -1;
        char[] buffer = new char[3096];
        StringBuffer sb = new StringBuffer();
        while ((len = br.read(buffer)) != -1) {
            sb.append(buffer, 0, len);
        }
        istream.close();
        br.close();
        JSONTokener tokener = new JSONTokener(new String(sb));
        return (JSONObject) tokener.nextValue();
    }

    /**
     * At offset 0 there is no earlier page, so the pull indicator is simply closed; otherwise it
     * loads the previous page, e.g. offset 40 with length 20 requests offset 20.
     */
    @Override
    public void onRefresh() {
        if (station_offset == 0) {
            station_stake_list.stopRefresh();
        } else {
            loadStakeTask(station_offset - station_length, station_length);
        }

    }

    @Override
    public void onLoadMore() {
        loadStakeTask(station_offset + (listPile == null ? 0 : listPile.size()), station_length);

    }

    /**
     * Read-only adapter over one page of piles; a new instance is created for each page.
     */
    class StakeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Pile> stakeList;

        private Context mContext;

        public StakeAdapter(Context ctx, List<Pile> stakeList) {
            mContext = ctx;
            mInflater = LayoutInflater.from(ctx);
            this.stakeList = stakeList;
        }

        @Override
        public int getCount() {
            return stakeList.size();
        } // end getCount()

        @Override
        public Object getItem(int position) {
            return stakeList.get(position);
        } // end getItem()

        @Override
        public long getItemId(int position) {
            return position;
        } // end getItemId()

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Pile stake;
            ViewHolder holder;

            // Rows are recycled; the holder saved in the view tag avoids repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = mInflater
                        .inflate(R.layout.stake_item, parent, false);
                holder = new ViewHolder();
                holder.stake_text_name = (TextView) convertView
                        .findViewById(R.id.stake_text_name);
                holder.stake_image_status = convertView
                        .findViewById(R.id.stake_image_status);
                holder.stake_text_status = (TextView) convertView
                        .findViewById(R.id.stake_text_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            stake = (Pile) this.getItem(position);

            // 桩编号补足为四位数字
            NumberFormat numberFormat = DecimalFormat.getNumberInstance();
            // Pads to at least four digits without grouping, e.g. "7" becomes "0007" and "12345"
            // stays as is; getCpname must hold an integer string or parseInt throws
            // NumberFormatException.
            numberFormat.setMinimumIntegerDigits(4);
            numberFormat.setGroupingUsed(false);
            String stakeName = numberFormat.format(Integer.parseInt(stake.getCpname()));

            holder.stake_text_name.setText(TextUtils.htmlEncode(stakeName));
            // FREE gets the free background and app colour; BREAKDOWN, OFFLINE and any other
            // status show the offline label; INBUTOFF and CHARGING show the in-use label, both in
            // grey.
            switch (stake.getWorkStatus()) {
                case FREE:
                    holder.stake_image_status
                            .setBackgroundResource(R.drawable.stake_free_bg);
                    holder.stake_text_status.setTextColor(mContext
                            .getResources().getColor(R.color.app_common_color));
                    holder.stake_text_status.setText("空   闲");
                    break;
                case BREAKDOWN:
                case OFFLINE:
                    holder.stake_image_status
                            .setBackgroundResource(R.drawable.stake_breakdown_bg);
                    holder.stake_text_status.setTextColor(Color
                            .parseColor("#afafaf"));
                    holder.stake_text_status.setText("离   线");
                    break;
                case INBUTOFF:
                case CHARGING:
                    holder.stake_image_status
                            .setBackgroundResource(R.drawable.stake_breakdown_bg);
                    holder.stake_text_status.setTextColor(Color
                            .parseColor("#afafaf"));
                    holder.stake_text_status.setText("使用中");
                    break;
                default:
                    holder.stake_image_status
                            .setBackgroundResource(R.drawable.stake_breakdown_bg);
                    holder.stake_text_status.setTextColor(Color
                            .parseColor("#afafaf"));
                    holder.stake_text_status.setText("离   线");
            }
            return convertView;
        }

        class ViewHolder {
            public TextView stake_text_name;
            public View stake_image_status;
            public TextView stake_text_status;
        }

    }

    /**
     * Describes one page request; reqHandle keeps the handle returned by HttpUtil.get.
     */
    class StakeTask {
        public int offset;
        public int length;
        public RequestHandle reqHandle;
    }

    /**
     * Runs on the Timer thread, so it only posts message 3 and lets the handler do the reload on
     * the main thread.
     */
    class StakeTimerTask extends TimerTask {

        @Override
        public void run() {
            listHandler.sendEmptyMessage(3);
        }
    }
}
