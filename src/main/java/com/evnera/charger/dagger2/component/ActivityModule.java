/*
 * Dagger module that builds a new ChargeOrderPresenter2 for the charging-status view given at
 * construction, on each injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.mvp.ChargeOrderPresenter2;
import com.evnera.charger.mvp.view.ChargeOrderStatusView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the charging status screen to its ChargeOrderPresenter2.
 */
@Module
public class ActivityModule {

    private final ChargeOrderStatusView view;

    public ActivityModule(ChargeOrderStatusView view) {
        this.view = view;
    }

    /**
     * Not scoped, so each request gets a separate presenter bound to the same view.
     */
    @Provides
    ChargeOrderPresenter2 provideChargeOrderPresenter2() {
        return new ChargeOrderPresenter2(view);
    }
}
