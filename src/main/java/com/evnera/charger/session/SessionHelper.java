/*
 * Treats a user as logged in when the stored user has both an id and a token. On logout or an
 * invalid token, it rewrites the stored user with only the username and phone, then posts the
 * previous user on RxBus.
 */
package com.evnera.charger.session;

import android.content.Context;
import android.text.TextUtils;

import com.evnera.charger.entity.User;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;

/**
 * Login state. Ending a session keeps only the account name (for the login screen's
 * prefill) and posts "msg_logout".
 */
public class SessionHelper {

    public static boolean isLoggedIn(Context context) {
        User user = UserSession.getUser(context);
        return !TextUtils.isEmpty(user.getUserid()) && !TextUtils.isEmpty(user.getToken());
    }

    public static void clearSession(Context context) {
        // Without a session nothing is saved or posted, so repeated calls post "msg_logout" only
        // once.
        if (!isLoggedIn(context)) {
            return;
        }
        User user = UserSession.getUser(context);
        User account = new User();
        account.setUsername(user.getUsername());
        account.setPhone(user.getPhone());
        UserSession.saveUser(context, account);
        RxBus.getInstance().post(RxEvent.create("msg_logout", user));
    }

    public static void logout(Context context) {
        clearSession(context);
    }

    public static void onTokenInvalid(Context context) {
        clearSession(context);
    }
}
