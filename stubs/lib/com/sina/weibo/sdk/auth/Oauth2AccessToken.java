// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth), which no registry serves in that
// version: the token of a signed-in user.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    final String uid;
    final String token;
    final long expiresTime;

    /** expiresTime: epoch milliseconds. */
    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }
}
