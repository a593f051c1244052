package com.evnera.charger.presenter.view;

/**
 * The order screen as ChargeOrderPresenter reads it.
 */
public interface ChargeOrderView {

    String getUserid();

    String getToken();

    String getChargeOrderId();
}
