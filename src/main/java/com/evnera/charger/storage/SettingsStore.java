package com.evnera.charger.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain settings kept across restarts (remembered-password flag, last user id, QQ login data).
 */
public class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
