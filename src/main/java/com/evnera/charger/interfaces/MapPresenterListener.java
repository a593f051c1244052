package com.evnera.charger.interfaces;

import android.view.View;

/**
 * A screen part whose view an error is shown on.
 */
public interface MapPresenterListener {

    View getPtrFrame();
}
