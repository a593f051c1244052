package com.evnera.charger.presenter.view;

/**
 * The order history screen as ChargeOrderListPresenter sees it.
 */
public interface ChargeOrderListView {

    String getUserid();

    String getToken();

    int getPageLimit();
}
