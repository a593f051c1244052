package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.activity.AccountManagerActivity;

/**
 * The account screen's presenter: the finance screen attaches itself and the profile screen only
 * creates one; it sends nothing.
 */
public class AccountPresenter {

    public AccountPresenter(Context context) {
    }

    public void attachView(AccountManagerActivity view) {
    }
}
