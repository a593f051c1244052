// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. QQ sign-in is not
// rebuilt: login() answers on the main thread as when the user cancels, unless a test set the next
// answer with setLoginResultForTest(openId, accessToken, expiresIn); then it answers onComplete
// with the JSON the SDK gives (access_token, expires_in, openid).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;

    private static JSONObject nextLoginResult;

    private final QQToken qqToken = new QQToken();
    private String accessToken;
    private long expiresAtMillis;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Hands on a sign-in answer that came back to onActivityResult; the stand-in starts no sign-in screen, so only a test brings one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        answer(listener);
        return true;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAtMillis;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
        return 0;
    }

    /** expiresIn: seconds from now, as the SDK's sign-in answer gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAtMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /** Test only: the next sign-in completes with these values instead of being cancelled. */
    public static synchronized void setLoginResultForTest(String openId, String accessToken, String expiresIn) {
        try {
            nextLoginResult = new JSONObject()
                    .put("openid", openId)
                    .put("access_token", accessToken)
                    .put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized void answer(final IUiListener listener) {
        final JSONObject result = nextLoginResult;
        nextLoginResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(result);
                }
            }
        });
    }
}
