/*
 * Dagger module that builds a new CarListPresenter around the CarListView given at construction,
 * on each injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.CarListPresenter;
import com.evnera.charger.presenter.view.CarListView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the CarListActivity to its CarListPresenter.
 */
@Module
public class CarListModule {

    private final CarListView view;

    public CarListModule(CarListView view) {
        this.view = view;
    }

    /**
     * Unscoped, so presenters are not reused.
     */
    @Provides
    CarListPresenter provideCarListPresenter() {
        return new CarListPresenter(view);
    }
}
