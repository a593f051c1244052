package com.evnera.charger.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes what JpushReceiver takes from a push on to the app's screens as ordered broadcasts kept
 * inside the app, so a receiver of higher priority may answer with a result code first.
 */
public class JPushManager {

    private final Context context;

    private JPushManager(Context context) {
        this.context = context;
    }

    public static JPushManager getInstance(Context context) {
        return new JPushManager(context.getApplicationContext());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public void sendBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null);
    }
}
