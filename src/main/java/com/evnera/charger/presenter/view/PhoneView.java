package com.evnera.charger.presenter.view;

/**
 * The phone form (bind or unbind by SMS code) as PhonePresenter reads it.
 */
public interface PhoneView {

    String getUserid();

    String getToken();

    String getPhone();

    String getAuthCode();
}
