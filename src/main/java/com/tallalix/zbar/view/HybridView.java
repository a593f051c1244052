/*
 * Scanning camera view that the capture screen drives in order. initViews inflates the viewfinder
 * into the screen's root, onCreate builds the CameraManager and shares it with the viewfinder,
 * onResume opens the camera and starts a ScanHandler, and onPause stops the handler before closing
 * the camera. The handler field is non-null only between a successful onResume and the next
 * onPause. The decode thread reads it through getHandler, so results that arrive outside that
 * window are dropped. Decoded text is forwarded to the capture screen.
 */
package com.tallalix.zbar.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.zbar.R;
import com.tallalix.zbar.camera.CameraManager;
import com.tallalix.zbar.capture.CameraLifecycle;
import com.tallalix.zbar.capture.CameraView;
import com.tallalix.zbar.capture.CaptureCallback;
import com.tallalix.zbar.utils.ScanHandler;
import com.tallalix.zbar.utils.ScanProvider;

import java.io.IOException;

/**
 * The scanning camera view: the camera preview under the viewfinder, and the scan loop
 * (ScanHandler) while the screen is in front. A decoded text goes to the capture screen.
 */
public class HybridView implements CameraView, CameraLifecycle, ScanProvider {
    private final Activity activity;
    private final CaptureCallback callback;
    private ViewfinderView viewfinderView;
    private CameraManager cameraManager;
    // Read by the decode thread.
    private volatile ScanHandler handler;

    /** The activity must be the capture screen (a CaptureCallback). */
    public HybridView(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity is not a
        // CaptureCallback.
        this.callback = (CaptureCallback) activity;
    }

    @Override
    public void initViews() {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.fl_root);
        // Inflating without attaching lets the root's layout params apply; adding at index 0 puts
        // the viewfinder beneath the screen's other children.
        viewfinderView = (ViewfinderView) LayoutInflater.from(activity).inflate(R.layout.view_hybrid_zbar, root, false);
        root.addView(viewfinderView, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cameraManager = new CameraManager(activity);
        // Needs initViews to have run first, since viewfinderView is set there.
        viewfinderView.setCameraManager(cameraManager);
    }

    @Override
    public void setActive(boolean active) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        viewfinderView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        try {
            cameraManager.openDriver();
        } catch (IOException e) {
            // On failure no ScanHandler is made, so getHandler stays null and the scan loop never
            // starts.
            callback.showCameraError();
            return;
        }
        // Made only after the camera is open, because the handler is given the camera manager.
        handler = new ScanHandler(this, cameraManager);
    }

    @Override
    public void onPause() {
        if (handler != null) {
            // The scan loop stops before the camera closes below; clearing the field makes the
            // decode thread drop late results and makes a repeated onPause skip this step.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
    }

    @Override
    public void onStop() {
        // The camera was already released in onPause.
    }

    @Override
    public void onDestroy() {
        // CameraLifecycle allows onDestroy after onPause, and the null check above makes the
        // repeated handler step harmless.
        onPause();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void handleDecode(String rawResult, Bundle bundle) {
        callback.handleDecode(rawResult, bundle);
    }
}
