/*
 * Checks the server for a newer Android build and offers to open its download address. updateOrNot
 * sends a GET request, and the response handler reads header.code and header.info. On code 1 it
 * compares body.apkServerVersion with the installed versionCode, then either calls dialog or
 * reports through toast. In silence mode the status toasts are suppressed, but the update dialog
 * still appears.
 */
package com.evnera.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.evnera.async.http.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public enum UpdateManager {getInstance;

    public void updateOrNot(final Context context,final boolean isSilenceMode) {
        RequestParams params = new RequestParams();
        // The request is asynchronous; results arrive in the handler callbacks below.
        HttpUtil.get(Constants.SERVER_URL + "/updates/checkAndroidVersion.htm", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject header = response.getJSONObject("header");
                    int code = header.getInt("code");
                    String errInfo = header.getString("info");
                    // Any code other than 1 shows the server's info text.
                    if (code != 1) {
                        toast(context, errInfo, isSilenceMode);
                    } else {
                        JSONObject body = response.getJSONObject("body");
                        String url = body.optString("apkfileUrl");
                        // optString and optInt fall back to "" and 0 when the field is missing.
                        int version =  body.optInt("apkServerVersion");
                        Uri uri = Uri.parse(url);
                        final Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // A version of 0 counts as no update. For example, server 12 with
                            // installed 11 shows the dialog, while a server value of 11 or lower
                            // reports that the app is current.
                            if (version != 0 && version > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                                dialog(context,mIntent);
                            }else {
                                toast(context, "当前是最新版本！",isSilenceMode);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            toast(context,"版本更新出错！",isSilenceMode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast(context, "应用更新失败，当前网络错误！",isSilenceMode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(context, "应用更新失败，当前网络错误！",isSilenceMode);
            }
        });
    }

    void toast(Context context,String txt,boolean isSilenceMode){
        if (!isSilenceMode){
            Toast.makeText(context,txt,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Declining only closes the dialog; accepting starts the ACTION_VIEW intent for the download
     * address and then closes it.
     */
    void dialog(final Context context,final Intent mIntent){
        new AlertDialog.Builder(context).setTitle("发现最新版本").setMessage("是否更新版本？").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(mIntent);
                dialog.dismiss();
            }
        }).show();
    }
}
