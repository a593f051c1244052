/*
 * Callback with a single no-argument method for continuing a charge.
 */
package com.evnera.charger.listener;

public interface OnMapCallback {

    void onContinueCharge();
}
