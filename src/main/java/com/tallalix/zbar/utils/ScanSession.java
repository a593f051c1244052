package com.tallalix.zbar.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * After a decode the scan loop waits (ScanHandler stays in SUCCESS). When the screen did not hand
 * the result on, which stops the loop, the session restarts scanning (message 6) a moment later,
 * while the screen is in front.
 */
public class ScanSession {
    private static final long RESTART_DELAY_MS = 2000;
    private static final int RESTART_PREVIEW = 6;

    private final ScanProvider provider;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            Handler handler = provider.getHandler();
            if (handler != null) {
                handler.sendEmptyMessage(RESTART_PREVIEW);
            }
        }
    };

    public ScanSession(ScanProvider provider) {
        this.provider = provider;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
        timer.removeCallbacks(restart);
    }

    public void onActivity() {
        timer.removeCallbacks(restart);
        if (resumed) {
            timer.postDelayed(restart, RESTART_DELAY_MS);
        }
    }

    public void shutdown() {
        onPause();
    }
}
