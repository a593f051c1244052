/*
 * Plain preview view with no scan loop. It starts hidden and is shown only when the capture screen
 * activates it. After initViews and onCreate, onResume opens the camera and starts the preview,
 * and onPause and onDestroy close it.
 */
package com.tallalix.zbar.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.zbar.R;
import com.tallalix.zbar.camera.CameraManager;
import com.tallalix.zbar.capture.CameraLifecycle;
import com.tallalix.zbar.capture.CameraView;
import com.tallalix.zbar.capture.CaptureCallback;

import java.io.IOException;

/**
 * The plain camera view: a preview surface without scanning. Hidden until the screen switches to
 * it.
 */
public class SurfaceView implements CameraView, CameraLifecycle {
    private final Activity activity;
    private final CaptureCallback callback;
    private android.view.SurfaceView surface;
    private CameraManager cameraManager;

    /** The activity must be the capture screen (a CaptureCallback). */
    public SurfaceView(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity is not a
        // CaptureCallback.
        this.callback = (CaptureCallback) activity;
    }

    @Override
    public void initViews() {
        // Built in code rather than inflated, and added beneath the root's other children.
        surface = new android.view.SurfaceView(activity);
        // Hidden until setActive(true), so it starts out taking no layout space.
        surface.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(R.id.fl_root)).addView(surface, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cameraManager = new CameraManager(activity);
    }

    @Override
    public void setActive(boolean active) {
        surface.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        try {
            cameraManager.openDriver();
        } catch (IOException e) {
            // Returning here skips startPreview when the camera did not open.
            callback.showCameraError();
            return;
        }
        cameraManager.startPreview();
    }

    @Override
    public void onPause() {
        // Closing on pause frees the camera while the screen is not in front.
        cameraManager.closeDriver();
    }

    @Override
    public void onStop() {
        // The camera was already released in onPause.
    }

    @Override
    public void onDestroy() {
        // onDestroy may follow onPause or come twice, so closeDriver can run more than once for
        // the same manager.
        cameraManager.closeDriver();
    }
}
