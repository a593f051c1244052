/*
 * Dagger module that gives the RechargeView passed at construction to a new RechargePresenter on
 * each injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.RechargePresenter;
import com.evnera.charger.presenter.view.RechargeView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the RechargeActivity to its RechargePresenter.
 */
@Module
public class RechargeModule {

    private final RechargeView view;

    public RechargeModule(RechargeView view) {
        this.view = view;
    }

    /**
     * Unscoped, so presenters are not reused.
     */
    @Provides
    RechargePresenter provideRechargePresenter() {
        return new RechargePresenter(view);
    }
}
