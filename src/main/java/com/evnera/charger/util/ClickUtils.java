/*
 * Guards click actions with one last target and one last time shared across the whole app, so a
 * tap on a different target always runs at once and restarts the window. The check and update are
 * synchronized, and the action runs inside that lock, so a slow action delays other clicks.
 */
package com.evnera.charger.util;

import android.os.SystemClock;

import io.reactivex.functions.Consumer;

/**
 * Runs a click action at once, unless the same target was clicked less than
 * {@link #WINDOW_MS} ago: a second tap inside the window is dropped. The other method names are
 * the same call.
 */
public class ClickUtils {

    static final long WINDOW_MS = 500;

    private static Object lastTarget;
    private static long lastClickTime;

    public static synchronized <T> void throttleClick(T target, Consumer<T> action) {
        // uptimeMillis is not moved by wall-clock changes.
        long now = SystemClock.uptimeMillis();
        // Targets are compared with equals. Example: taps on the same view at 1000 and 1400 ms:
        // the second is dropped (400 < 500), and one at 1600 ms runs (600 ≥ 500).
        if (target.equals(lastTarget) && now - lastClickTime < WINDOW_MS) {
            return;
        }
        // Only runs update the time, so dropped taps do not extend the window.
        lastTarget = target;
        lastClickTime = now;
        try {
            action.accept(target);
        } catch (Exception e) {
            // Checked exceptions from the Consumer are rethrown unchecked; the click time is
            // already recorded.
            throw new RuntimeException(e);
        }
    }

    public static <T> void onClick(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void clickDebounced(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void setOnClick(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void onSingleClick(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void debounce(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void click(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void handleClick(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void throttle(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void bindClick(T target, Consumer<T> action) {
        throttleClick(target, action);
    }

    public static <T> void clicks(T target, Consumer<T> action) {
        throttleClick(target, action);
    }
}
