package com.evnera.charger.presenter.view;

/**
 * The gun picker as ChargeApi reads it: whose account starts the charge.
 */
public interface ChargePipeView {

    String getUserid();

    String getToken();
}
