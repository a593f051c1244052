package com.evnera.charger.presenter.view;

/**
 * The login form as LoginPresenter reads it.
 */
public interface LoginView {

    String getAccount();

    String getPassword();
}
