package com.tallalix.zbar.utils;

import android.os.Bundle;
import android.os.Handler;

import com.tallalix.zbar.camera.CameraManager;

/**
 * What the scan loop works with: the handler that drives it (a ScanHandler, null while the camera
 * is off), the camera, and where a decoded text goes.
 */
public interface ScanProvider {
    Handler getHandler();

    CameraManager getCameraManager();

    void handleDecode(String rawResult, Bundle bundle);
}
