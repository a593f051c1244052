package com.evnera.charger.mvp.view;

/**
 * The charging status screen as ChargeOrderPresenter2 reads it.
 */
public interface ChargeOrderStatusView {

    String getUserid();

    String getToken();

    String getChargeOrderId();

    int getPageType();
}
