package com.evnera.charger.presenter.view;

/**
 * The message centre as MessagePresenter sees it.
 */
public interface MessageView {

    String getUserid();

    String getToken();

    int getPageSize();

    int getMessageType();
}
