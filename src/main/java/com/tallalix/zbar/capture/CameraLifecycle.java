package com.tallalix.zbar.capture;

/**
 * The activity's lifecycle calls, forwarded to the active camera view. onDestroy may come twice
 * (back press, then the activity's own onDestroy).
 */
public interface CameraLifecycle {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
