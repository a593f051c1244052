package com.evnera.charger.presenter.view;

/**
 * The password form (reset by SMS code, or change with the old password) as PwdPresenter reads it.
 */
public interface PwdView {

    /** The user id (named getUserid: a String getUserId() would clash with the framework's hidden int Context.getUserId() that android-all exposes). */
    String getUserid();

    String getToken();

    String getPhone();

    String getAuthCode();

    String getNewPassword();

    String getOldPassword();
}
