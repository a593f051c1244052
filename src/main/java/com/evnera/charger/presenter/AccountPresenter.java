package com.evnera.charger.presenter;

import android.content.Context;

/**
 * The account screen's presenter. The profile screen only creates one; it sends nothing.
 */
public class AccountPresenter {

    public AccountPresenter(Context context) {
    }
}
