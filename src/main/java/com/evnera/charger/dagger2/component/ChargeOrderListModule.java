/*
 * Dagger module that gives the ChargeOrderListView passed at construction to a new
 * ChargeOrderListPresenter on each injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.ChargeOrderListPresenter;
import com.evnera.charger.presenter.view.ChargeOrderListView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the ChargeOrderListActivity to its ChargeOrderListPresenter.
 */
@Module
public class ChargeOrderListModule {

    private final ChargeOrderListView view;

    public ChargeOrderListModule(ChargeOrderListView view) {
        this.view = view;
    }

    /**
     * Unscoped provider, so each inject call on the component creates its own presenter for the
     * same view.
     */
    @Provides
    ChargeOrderListPresenter provideChargeOrderListPresenter() {
        return new ChargeOrderListPresenter(view);
    }
}
