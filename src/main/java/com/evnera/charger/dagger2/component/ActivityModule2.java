/*
 * Dagger module that hands the ChargePipeView given at construction to a fresh ChargeApi on each
 * injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.ChargeApi;
import com.evnera.charger.presenter.view.ChargePipeView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the gun picker to its ChargeApi.
 */
@Module
public class ActivityModule2 {

    private final ChargePipeView view;

    public ActivityModule2(ChargePipeView view) {
        this.view = view;
    }

    /**
     * Unscoped: each call builds a new ChargeApi.
     */
    @Provides
    ChargeApi provideChargeApi() {
        return new ChargeApi(view);
    }
}
