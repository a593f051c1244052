/*
 * Dagger module that gives the RegisterView passed at construction to a new RegisterPresenter on
 * each injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.RegisterPresenter;
import com.evnera.charger.presenter.contract.RegisterView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the RegisterActivity to its RegisterPresenter.
 */
@Module
public class RegisterModule {

    private final RegisterView view;

    public RegisterModule(RegisterView view) {
        this.view = view;
    }

    /**
     * Unscoped, so every injection builds a separate presenter.
     */
    @Provides
    RegisterPresenter provideRegisterPresenter() {
        return new RegisterPresenter(view);
    }
}
