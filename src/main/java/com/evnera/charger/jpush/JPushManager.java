package com.evnera.charger.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the app's push notices (charge stopped, token invalid) from JpushReceiver to the screens
 * that registered for them. They go out as ordered broadcasts, so a receiver of higher priority
 * can answer with a result code.
 */
public class JPushManager {

    private final Context context;

    private JPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Every instance works on the application context, so any of them unregisters what another registered. */
    public static JPushManager getInstance(Context context) {
        return new JPushManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public void sendBroadcast(Intent intent) {
        context.sendOrderedBroadcast(intent, null);
    }
}
