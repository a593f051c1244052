/*
 * Finishes the activity when five minutes pass with no decode while the timer is open. A single
 * Runnable is posted on the main looper; open() and each onDecoded() while open remove it and post
 * it again, and close() removes it.
 */
package com.tallalix.zbar.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner when nothing has been decoded for five minutes while it is open (in front).
 */
public class InactivityTimer {
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler timer = new Handler(Looper.getMainLooper());
    private boolean open;
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void open() {
        open = true;
        restart();
    }

    public void close() {
        open = false;
        // Cancels any pending finish, so a closed screen is never finished by this timer.
        timer.removeCallbacks(finisher);
    }

    public void onDecoded() {
        // A decode that arrives while closed does not start the timer again.
        if (open) {
            restart();
        }
    }

    private void restart() {
        // Removing first keeps at most one pending finisher, so the delay counts from the latest
        // call.
        timer.removeCallbacks(finisher);
        timer.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }
}
