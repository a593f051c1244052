// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry serves in that version:
// keeps the app's AuthInfo; there is no Weibo service here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
