package com.tallalix.zbar.capture;

import android.os.Bundle;

/**
 * One of the capture screen's camera views: it adds its widgets to the screen, gets its camera
 * ready, and is shown only while active.
 */
public interface CameraView {
    void initViews();

    void onCreate(Bundle savedInstanceState);

    void setActive(boolean active);
}
