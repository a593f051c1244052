/*
 * Dagger module that gives the PhoneView passed at construction to a new PhonePresenter each time
 * one is injected.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.PhonePresenter;
import com.evnera.charger.presenter.view.PhoneView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the PhoneActivity to its PhonePresenter.
 */
@Module
public class ActivityModule6 {

    private final PhoneView view;

    public ActivityModule6(PhoneView view) {
        this.view = view;
    }

    /**
     * Unscoped provider, so presenters are not shared.
     */
    @Provides
    PhonePresenter providePhonePresenter() {
        return new PhonePresenter(view);
    }
}
