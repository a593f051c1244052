package com.evnera.charger.presenter.view;

/**
 * The bonus screen as BonusPresenter sees it.
 */
public interface BonusTradeView {

    String getUserid();

    String getToken();

    int getPageSize();

    void showRefreshing();
}
