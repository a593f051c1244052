/*
 * Static wrappers that pass a tag and a message straight to android.util.Log at debug, info,
 * warning or error level.
 */
package com.evnera.charger.jpush;

import android.util.Log;

/**
 * The push receiver's log.
 */
public class JpushLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
