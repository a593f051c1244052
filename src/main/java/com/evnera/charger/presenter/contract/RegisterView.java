package com.evnera.charger.presenter.contract;

/**
 * The registration form as RegisterPresenter reads it.
 */
public interface RegisterView {

    String getPhone();

    String getAuthCode();

    String getPassword();

    String getInvitePerson();
}
