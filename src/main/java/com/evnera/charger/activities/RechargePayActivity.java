/*
 * Lets a signed-in user top up their account balance: they pick one of two payment channels, enter
 * an amount, and the activity asks the server to pre-create a recharge order. The reply is handed
 * either to the WXAPI as a PayReq or to PayUtils with an alipay URL. After payment, notifyView
 * queries the order's result, writes the new balance to the account manager and the screen, and
 * retries up to three times on failure. The activity also observes the account manager so balance
 * changes made elsewhere show up, and it stops observing in onDestroy. progressDialog, mPayInfo
 * and count are shared between the order request, the balance query and its retries.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.Utils.alipay.PayUtils;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.PayInfo;
import com.evnera.data.User;
import com.evnera.interfaces.INotifyData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargePayActivity extends Activity implements INotifyData, Observer {

    private final String TAG = getClass().getSimpleName().toString();
    private ImageButton back_btn;
    private ListView listView;
    private Button mPayConfirm;
    private EditText mPayMoneyEdit;
    private TextView mLastMoneyText;
    IWXAPI wxMsgApi;
    PayReq wxPayReq;
    PayInfo mPayInfo;
    HashMap<Integer, Boolean> mPayType;

    /**
     * Icons for the payment list, in the same order as types; index i of both arrays describes row
     * i, so the two arrays must stay the same length.
     */
    private int[] icRes = {
            R.mipmap.ic_alipay,
            R.mipmap.ic_weixin};

    private String[] types = {"支付宝", "微信钱包"};
    /**
     * Only one progress dialog is tracked at a time, shared by the order request and the balance
     * query; each path sets it to null after dismissing it so a later check does not dismiss it
     * twice.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_pay);
        // Registers as an observer so update() refreshes the shown balance; onDestroy removes it
        // again.
        SystemRuntime.getInstance.getAccountManager().addObserver(this);
        wxPayReq = new PayReq();
        wxMsgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxMsgApi.registerApp("YOUR_WX_APP_ID");
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selection state by list row, starting with row 0 chosen; the adapter's click handler
        // keeps exactly one entry true.
        mPayType = new HashMap<>();
        for (int i = 0; i < types.length; i++) {
            if (i == 0) {
                mPayType.put(i, true);
            } else {
                mPayType.put(i, false);
            }
        }
        String usrBalance = "";
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            user.getPhone();
            user.getPhoto();
            user.getUserId();
            user.getToken();
            usrBalance = user.getBalance();
        }
        mPayMoneyEdit = (EditText) findViewById(R.id.recharge_pay_money);
        mLastMoneyText = (TextView) findViewById(R.id.recharge_last_money);
        mLastMoneyText.setText(usrBalance);
        mPayConfirm = (Button) findViewById(R.id.rechage_confirm_button);
        // The checks run in order: a chosen channel, then non-empty text, then an amount above
        // zero. Only when all pass does row 0 send "alipay" and any other row send "wxpay".
        mPayConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mCurrenPosition = -1;
                // The last row marked true wins; the index stays -1 only if no entry is true.
                for (int i = 0; i < types.length; i++) {
                    if (mPayType.get(i)) {
                        mCurrenPosition = i;
                    }
                }
                if (mCurrenPosition == -1) {
                    Toast.makeText(RechargePayActivity.this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
                } else if (mPayMoneyEdit.getText().toString() == null || mPayMoneyEdit.getText().toString().equals("")) {
                    Toast.makeText(RechargePayActivity.this, "请完善金额！", Toast.LENGTH_SHORT).show();
                } else if (parseAmount(mPayMoneyEdit.getText().toString()) <= 0){
                    Toast.makeText(RechargePayActivity.this, "请输入正确的金额！", Toast.LENGTH_SHORT).show();
                } else {
                    if (mCurrenPosition == 0){
                        getSellerInfo(v, "alipay");
                    } else {
                        getSellerInfo(v, "wxpay");
                    }
                }
            }
        });
        listView = (ListView) findViewById(R.id.recharge_type_list);
        listView.setAdapter(new ChargeTypeAdapter());
        if (getIntent().getIntExtra("type", -1) == -1) {
        }
    }

    // Unparsable input counts as zero so it is rejected as an invalid amount.
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks the server to pre-create an order for the typed amount and channel, then starts payment
     * from the reply. A reply with header code 1 carries the order fields in "body". Any other
     * code shows the server's info text. A missing key throws JSONException, which shows a
     * network-error toast. The order id saved in mPayInfo is what notifyView later queries.
     */
    public void getSellerInfo(final View view, final String paytype) {
        progressDialog = Utils.showProgressDialog(this);
        String token = "", userId = "";
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            user.getPhone();
            user.getPhoto();
            userId = user.getUserId();
            token = user.getToken();
            user.getBalance();
        }
        RequestParams params = new RequestParams();
        params.add("userid", userId);
        params.add("paytype", paytype);
        // The fee is sent as the raw text from the field, not the parsed double, so "10.50"
        // reaches the server exactly as typed.
        params.add("fee", mPayMoneyEdit.getText().toString());
        params.add("token", token);
        AsyncHttpClient.getUrlWithQueryString(true, "http://203.0.113.10:8080/admin/coin/preCreateRechagOrder.htm", params);

        HttpUtil.get("http://203.0.113.10:8080/admin/coin/preCreateRechagOrder.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject header = response.getJSONObject("header");
                    // mPayInfo is replaced before the code is checked, so a failed reply leaves an
                    // object with no order id in place of the previous order.
                    mPayInfo = new PayInfo();
                    int code = header.getInt("code");
                    String info = header.getString("info");
                    if (code == 1) {
                        mPayInfo.type = response.getJSONObject("body").getString("type");
                        mPayInfo.orderid = response.getJSONObject("body").getString("orderid");

                        if (paytype.equals("wxpay")) {
                            mPayInfo.nonceStr = response.getJSONObject("body").getString("nonceStr");
                            mPayInfo.pack = response.getJSONObject("body").getString("pack");

                            mPayInfo.partnerId = response.getJSONObject("body").getString("partnerId");
                            mPayInfo.prepayId = response.getJSONObject("body").getString("prepayId");
                            mPayInfo.sign = response.getJSONObject("body").getString("sign");

                            mPayInfo.timeStamp = response.getJSONObject("body").getString("timeStamp");
                            mPayInfo.appId = response.getJSONObject("body").getString("appId");

                            // The PayReq is filled only from the server's signed fields and sent
                            // right away; the wxPayReq instance is reused across attempts.
                            wxPayReq.appId = mPayInfo.appId;
                            wxPayReq.partnerId = mPayInfo.partnerId;
                            wxPayReq.prepayId = mPayInfo.prepayId;
                            wxPayReq.packageValue = mPayInfo.pack;
                            wxPayReq.nonceStr = mPayInfo.nonceStr;
                            wxPayReq.timeStamp = mPayInfo.timeStamp;
                            wxPayReq.sign = mPayInfo.sign;
                            wxMsgApi.sendReq(wxPayReq);
                        } else {
                            mPayInfo.alipayurl = response.getJSONObject("body").getString("alipayurl");
                            // An empty or null URL skips payment silently, with no message to the
                            // user.
                            if (mPayInfo.alipayurl != null && !mPayInfo.alipayurl.isEmpty()) {
                                // This activity is passed as the last argument, alongside the view
                                // and the amount text.
                                PayUtils.getInstance.pay(RechargePayActivity.this, view, mPayMoneyEdit.getText().toString(), mPayInfo.alipayurl, RechargePayActivity.this);
                            }
                        }
                    } else {
                        Toast.makeText(RechargePayActivity.this, info, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(RechargePayActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(RechargePayActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
                // The dialog is cleared here as well as in onFinish; setting it to null makes the
                // onFinish check skip a second dismiss.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        mLastMoneyText.setText(SystemRuntime.getInstance.getAccountManager().getUser().getBalance());
    }

    @Override
    public void notifyView() {
        final Dialog dialog = Utils.showProgressDialog(this);
        progressDialog = dialog;
        String token = "", userId = "";
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            user.getPhone();
            user.getPhoto();
            userId = user.getUserId();
            token = user.getToken();
            user.getBalance();
        }
        RequestParams params = new RequestParams();
        params.add("userid", userId);
        params.add("orderid", mPayInfo.orderid);
        params.add("token", token);

        HttpUtil.get("http://203.0.113.10:8080/admin/coin/queryLastRechagOrder.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject header = response.getJSONObject("header");
                    int code = header.getInt("code");
                    header.getString("info");
                    if (code != 1) {
                        reloadBalance();
                    } else {
                        String balance = response.getJSONObject("body").optString("balance");
                        // A missing balance gives an empty string from optString, and parsing it
                        // throws NumberFormatException, which is caught below and retried like a
                        // failed request.
                        double dbalance = Double.parseDouble(balance);
                        SystemRuntime.getInstance.getAccountManager().updateAccountBalance(dbalance);
                        mLastMoneyText.setText(balance);
                        count = 0;
                    }
                } catch (JSONException | NumberFormatException e) {
                    reloadBalance();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                reloadBalance();
            }

            @Override
            public void onFinish() {
                // The local dialog is dismissed, not the field. A retry started in onSuccess or
                // onFailure has already put a newer dialog in progressDialog by the time this
                // runs. The identity check clears the field only if it still holds this call's
                // dialog, so the retry's dialog stays tracked.
                dialog.dismiss();
                if (progressDialog == dialog) {
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Number of retries so far for the current balance query; it starts at 0 and is reset on
     * success or when giving up.
     */
    int count;

    /**
     * Retries the balance query while count is 0, 1 or 2. Trace: the first query fails at 0 and
     * goes to 1, then 2, then 3 with a new query each time. A fourth failure finds 3, shows the
     * error and resets, so at most four requests are made in all.
     */
    void reloadBalance() {
        if (count <= 2) {
            count++;
            notifyView();
        } else {
            // Giving up dismisses any dialog still tracked. The last request's onFinish then
            // dismisses its own, already closed, local dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast.makeText(RechargePayActivity.this, "网络错误,请稍后再试！", Toast.LENGTH_SHORT).show();
            count = 0;
        }
    }

    class ChargeTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int position) {
            return types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(RechargePayActivity.this).inflate(R.layout.list_item_2, parent, false);
                mHolder.mText = (TextView) convertView.findViewById(R.id.list_item_textview);
                mHolder.mCheck = (CheckBox) convertView.findViewById(R.id.list_item_select);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.mText.setCompoundDrawables(Utils.getDrawableWithBounds(RechargePayActivity.this, icRes[position]), null, null, null);
            mHolder.mText.setCompoundDrawablePadding(Utils.dp2px(RechargePayActivity.this, 3.0f));
            mHolder.mText.setText(types[position]);
            // The listener captures this call's position, which is why it is replaced on each
            // bind. Clearing every entry before setting one keeps the single choice, and
            // notifyDataSetChanged redraws all checkboxes to match.
            mHolder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < types.length; i++) {
                        mPayType.put(i, false);
                    }
                    mPayType.put(position, true);
                    notifyDataSetChanged();
                }
            });
            // setChecked does not fire the click listener, so syncing the box to mPayType here
            // does not change the selection.
            mHolder.mCheck.setChecked(mPayType.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView mText;
            CheckBox mCheck;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onCreate so the account manager holds no reference to this
        // finished activity.
        SystemRuntime.getInstance.getAccountManager().deleteObserver(this);
    }
}
