package com.tallalix.zbar.capture;

import android.os.Bundle;

/**
 * Implemented by the capture screen, for its camera views: switchView gets the view being left and
 * activates the other; handleDecode takes a decoded text; showCameraError tells the user the camera
 * could not be opened.
 */
public interface CaptureCallback {
    void switchView(CameraView view);

    void handleDecode(String rawResult, Bundle bundle);

    void showCameraError();
}
