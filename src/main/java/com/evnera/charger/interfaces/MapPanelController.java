package com.evnera.charger.interfaces;

import android.os.Bundle;

import com.evnera.charger.listener.MapToggleListener;

/**
 * The bottom tab bar: reports the chosen tab to {@link MapToggleListener#switchTab(int)}.
 */
public interface MapPanelController {

    void restoreState(Bundle savedInstanceState);

    void setOnTabSelectedListener(MapToggleListener listener);
}
