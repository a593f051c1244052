/*
 * Dagger module that gives the LoginView passed at construction to a new LoginPresenter on each
 * injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.LoginPresenter;
import com.evnera.charger.presenter.view.LoginView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the LoginActivity to its LoginPresenter.
 */
@Module
public class LoginModule {

    private final LoginView view;

    public LoginModule(LoginView view) {
        this.view = view;
    }

    /**
     * Unscoped, so presenters are not shared.
     */
    @Provides
    LoginPresenter provideLoginPresenter() {
        return new LoginPresenter(view);
    }
}
