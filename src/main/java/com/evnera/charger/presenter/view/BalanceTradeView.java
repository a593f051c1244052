package com.evnera.charger.presenter.view;

/**
 * The balance screen as BalancePresenter sees it.
 */
public interface BalanceTradeView {

    String getUserid();

    String getToken();

    int getPageSize();

    void showRefreshing();
}
