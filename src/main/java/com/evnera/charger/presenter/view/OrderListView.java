package com.evnera.charger.presenter.view;

/**
 * The list of current charging orders: the signed-in user and the page it shows.
 */
public interface OrderListView {

    String getUserId();

    String getToken();

    int getPageIndex();

    int getPageSize();
}
