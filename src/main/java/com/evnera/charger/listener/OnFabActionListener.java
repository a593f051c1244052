/*
 * Callback handed a single untyped value, which the receiver must cast.
 */
package com.evnera.charger.listener;

public interface OnFabActionListener {

    void onAction(Object value);
}
