/*
 * Stores the user as one Gson JSON string and the password as a separate plain string, in a
 * private preferences file reached through the application context, so any Context reaches the
 * same store. Every read parses afresh, so callers get a new User each time and must save it back
 * for changes to last.
 */
package com.evnera.charger.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnera.charger.entity.User;
import com.google.gson.Gson;

/**
 * The signed-in user, kept as JSON in the app's preferences so it survives a restart, and the
 * remembered password. Without a stored user, getUser returns an empty one.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_PASSWORD = "password";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static User getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    public static User getCurrentUser(Context context) {
        return getUser(context);
    }

    public static User getUserInfo(Context context) {
        return getUser(context);
    }

    public static User getInstance(Context context) {
        return getUser(context);
    }

    public static void saveUser(Context context, User user) {
        // apply writes to disk in the background, but a getUser straight after already sees the
        // new value.
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static String getPassword(Context context) {
        // Returns an empty string, not null, when no password was saved.
        return prefs(context).getString(KEY_PASSWORD, "");
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString(KEY_PASSWORD, password).apply();
    }
}
