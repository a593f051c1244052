/*
 * Receives JPush broadcasts, logs them, and turns two of them into app actions. onReceive
 * dispatches on the action. A received notification goes to handleReceivedNotification, which
 * sends an in-app broadcast through JPushManager or ends the session. An opened notification goes
 * to handleOpenedNotification, which starts an activity. Both read type, verifyid and content from
 * the notification's JSON extra and compare verifyid with getEncodedUserId, and token notices are
 * also checked against getEncodedToken. All other actions are only logged.
 */
package com.evnera.charger.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evnera.android.library.util.NumberUtils;
import com.evnera.charger.activity.BalanceTradeActivity;
import com.evnera.charger.activity.ChargeOrderStatusActivity;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.RechargeActivity;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.util.NetworkUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("JpushReceiver", "极光推送广播收到");
        // One catch-all covers the whole dispatch, so a missing extras bundle or a bad payload is
        // logged here instead of escaping the receiver.
        try{
        Bundle bundle = intent.getExtras();
        JpushLogger.debug("JPUSH", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            JpushLogger.debug("JPUSH", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JpushLogger.debug("JPUSH", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            JpushLogger.debug("JPUSH", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            JpushLogger.debug("JPUSH", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            handleReceivedNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JpushLogger.debug("JPUSH", "[MyReceiver] 用户点击打开了通知");
            handleOpenedNotification(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            JpushLogger.debug("JPUSH", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
            // The connection state comes from the intent itself and defaults to false when the
            // extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            JpushLogger.warn("JPUSH", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            JpushLogger.debug("JPUSH", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
        }catch(Exception e){
            Log.e("JpushReceiver", "Failed to handle push broadcast", e);

        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle){
        // Writes one line per extra and reads each key with the type it holds. The notification id
        // is read as an int, the connection flag as a boolean, and anything else as a string. The
        // JSON extra is expanded into one line per inner field, each labelled with the outer key,
        // so {"type":"30","verifyid":"u"} adds two lines.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
               if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if(key.equals(JPushInterface.EXTRA_EXTRA)){
                // An empty JSON extra adds no lines and is only logged. A malformed one fails in
                // the JSONObject constructor before anything is appended and is logged as an
                // error.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    JpushLogger.info("JPUSH", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    JpushLogger.error("JPUSH", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Handles a notification as it arrives. Types 30 to 33 become a charge-stop broadcast for the
     * matching user. Type 41 either ends the session or, while one of two screens is flagged,
     * broadcasts a token notice. Other types are ignored, and a JSON error is only printed.
     */
    private void handleReceivedNotification(Context context, Bundle bundle) {
        String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        try{
            // pushtype 30-33: 充电结束通知, 41: 令牌失效通知
            JSONObject extrasJson;
            extrasJson = new JSONObject(extrasStr);
            int pushtype ;
            // The type arrives as a string and is converted with 0 as the fallback argument. 0
            // matches no case.
            pushtype = NumberUtils.toInt(extrasJson.optString("type"), 0);
            String verifyId = extrasJson.optString("verifyid");
            String content  = extrasJson.optString("content");
            switch (pushtype) {
                case 30:case 31:case 32:case 33:
                    // Only notices addressed to the signed-in user are forwarded. optString gives
                    // "" when verifyid is absent.
                    if (getEncodedUserId(context).equals(verifyId)) {
                        // The action chosen depends on ChargeOrderStatusActivity.sCharging. Only
                        // the charging broadcast carries pushtype. Both carry the alert text and
                        // the content parsed by Gson into a ChargeOrder.
                        if(ChargeOrderStatusActivity.sCharging){
                            //发送广播
                            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                            Intent intent = new Intent("com.evnera.charger.CHARGE_STOP_NOTIFICATION_RECEIVED_ACTION");
                            intent.putExtra("pushtype",pushtype);
                            intent.putExtra("message", message);
                            ChargeOrder chargeOrder = new Gson().fromJson(content,ChargeOrder.class);
                            intent.putExtra("extras",chargeOrder);
                            JPushManager.getInstance(context).sendBroadcast(intent);
                        }else {
                            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                            Intent intent = new Intent("com.evnera.charger.CHARGE_STOP_RECEIVED_NOTIFICATION_RECEIVED_ACTION");
                            intent.putExtra("message", message);
                            ChargeOrder chargeOrder = new Gson().fromJson(content, ChargeOrder.class);
                            intent.putExtra("extras", chargeOrder);
                            JPushManager.getInstance(context).sendBroadcast(intent);
                        }
                }
                    break;
                case 41:
                    // The token to compare is the first element of content's "tag" array. An empty
                    // content, a missing array or an empty array leaves it as "".
                    String token = "";
                    if(!TextUtils.isEmpty(content)){
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray tags_tmp = jsonObject.optJSONArray("tag");
                        if(tags_tmp!=null){
                        if(tags_tmp.length()!=0)
                            token =tags_tmp.optString(0);
                        }
                    }

                    // When neither MainActivity.resumed nor RechargeActivity.isActivityVisible is
                    // set, the session is invalidated directly without the user or token check.
                    // Otherwise the token notice is broadcast.
                    if(!MainActivity.resumed&&!RechargeActivity.isActivityVisible){
                        SessionHelper.onTokenInvalid(context);
                    }else{
                        //发送广播
                        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                        // All three conditions must hold. The non-empty check stops an empty tag
                        // from matching an empty stored token.
                        if (getEncodedUserId(context).equals(verifyId)&&getEncodedToken(context).equals(token)&&token.length()!=0) {
                            // Token notices forward the raw JSON extra as a string, while charge
                            // notices carry a parsed ChargeOrder.
                            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                            Intent intent = new Intent("com.evnera.charger.TOKEN_AVALIDE_NOTIFICATION_RECEIVED_ACTION");
                            intent.putExtra("message", message);
                            intent.putExtra("extras", extras);
                            JPushManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on a notification by opening a screen for the matching user. Types 30 to 33
     * and 41 start MainActivity with fromJPush 1, the type and the alert text, and charge types
     * also add the parsed ChargeOrder. Type 21 opens BalanceTradeActivity, and other types do
     * nothing.
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);//自定义参数全部json
        JSONObject extrasJson;
        try{
            // pushtype 21: 余额交易, 30-33: 充电结束通知, 41: 令牌失效通知
            extrasJson = new JSONObject(extrasStr);
            int pushtype = NumberUtils.toInt(extrasJson.optString("type"),0);
            String verifyId = extrasJson.optString("verifyid");
            String content  = extrasJson.optString("content");

            switch (pushtype) {
                case 30:case 31:case 32:case 33:
                    if (getEncodedUserId(context).equals(verifyId)) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("fromJPush",1);
                        mainIntent.putExtra("type",pushtype);
                        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                        mainIntent.putExtra("alert",message);
                        ChargeOrder chargeOrder = new Gson().fromJson(content,ChargeOrder.class);
                        mainIntent.putExtra("chargeorder",chargeOrder);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the receiver's Context, not from an activity.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }

                    break;

                case 41:
                    // Uses the same token rule as the arrival path: the first element of content's
                    // tag array, otherwise "".
                    String token="";
                    if(!TextUtils.isEmpty(content)){
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray tags_tmp = jsonObject.optJSONArray("tag");
                        if(tags_tmp!=null){
                        if(tags_tmp.length()!=0)
                            token =tags_tmp.optString(0);
                        }
                    }

                    String message = bundle.getString(JPushInterface.EXTRA_ALERT);


                    // Unlike the arrival path, a tap never invalidates the session. It only opens
                    // MainActivity when both the user id and the token match.
                    if (getEncodedUserId(context).equals(verifyId)&&getEncodedToken(context).equals(token)&&token.length()!=0) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("fromJPush",1);
                        mainIntent.putExtra("type",pushtype);
                        mainIntent.putExtra("alert",message);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                    break;
                case 21:
                    if (getEncodedUserId(context).equals(verifyId)) {
                        Intent mainIntent = new Intent(context, BalanceTradeActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the stored user id passed through NetworkUtils.encode, or "" when none is stored,
     * for comparison with the payload's verifyid.
     */
    public String getEncodedUserId(Context context) {
        String userId = UserSession.getInstance(context).getUserid();
        return !TextUtils.isEmpty(userId) ? NetworkUtils.encode(userId) : "";
    }

    /**
     * Returns the session token encoded the same way, or "", for comparison with the first tag of
     * a type 41 content.
     */
    public String getEncodedToken(Context context) {
        String token = UserSession.getInstance(context).getToken();
        return !TextUtils.isEmpty(token) ? NetworkUtils.encode(token) : "";
    }
}
