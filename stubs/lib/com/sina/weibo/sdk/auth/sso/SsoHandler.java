// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso), which no registry serves in that
// version. Weibo sign-in is not rebuilt: authorize() answers on the main thread as when the user
// cancels, unless a test set the next answer with setAuthResultForTest(uid, token, expiresTime);
// then it answers onSuccess with that token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private static Oauth2AccessToken nextResult;

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        final Oauth2AccessToken result;
        synchronized (SsoHandler.class) {
            result = nextResult;
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.cancel();
                } else {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /** The stand-in starts no sign-in screen, so no result comes back to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** Test only: the next sign-in succeeds with this token (expiresTime in epoch milliseconds). */
    public static synchronized void setAuthResultForTest(String uid, String token, long expiresTime) {
        nextResult = new Oauth2AccessToken(uid, token, expiresTime);
    }
}
