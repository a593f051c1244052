// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth), which no registry serves in that
// version: stores the signed-in user's token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.uid)
                .putString("access_token", token.token)
                .putLong("expires_time", token.expiresTime)
                .apply();
    }
}
