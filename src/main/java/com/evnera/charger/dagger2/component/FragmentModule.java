/*
 * Stateless Dagger module; each injection gets a new OrderPresenter, and its no-argument
 * constructor lets Dagger create the module itself.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.OrderPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * The order tab's presenter.
 */
@Module
public class FragmentModule {

    @Provides
    OrderPresenter provideOrderPresenter() {
        return new OrderPresenter();
    }
}
