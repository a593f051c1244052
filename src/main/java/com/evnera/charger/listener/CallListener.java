/*
 * Callback that asks its implementer to place a phone call to a number.
 */
package com.evnera.charger.listener;

public interface CallListener {

    void callPhone(String number);
}
