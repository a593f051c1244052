package com.evnera.charger.presenter.view;

/**
 * The signed-in user whose profile UserPresenter edits.
 */
public interface UserView {

    String getUserid();

    String getToken();
}
