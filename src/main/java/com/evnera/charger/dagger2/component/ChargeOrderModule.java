/*
 * Dagger module that builds a new ChargeOrderPresenter for the ChargeOrderView given at
 * construction whenever one is injected.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.ChargeOrderPresenter;
import com.evnera.charger.presenter.view.ChargeOrderView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the order screen to its ChargeOrderPresenter.
 */
@Module
public class ChargeOrderModule {

    private final ChargeOrderView view;

    public ChargeOrderModule(ChargeOrderView view) {
        this.view = view;
    }

    /**
     * No scope, so separate injections get separate presenters.
     */
    @Provides
    ChargeOrderPresenter provideChargeOrderPresenter() {
        return new ChargeOrderPresenter(view);
    }
}
