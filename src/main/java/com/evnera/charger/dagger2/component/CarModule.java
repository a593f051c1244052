/*
 * Dagger module that builds a new CarPresenter around the CarView passed at construction, once per
 * injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.CarPresenter;
import com.evnera.charger.presenter.view.CarView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the CarActivity to its CarPresenter.
 */
@Module
public class CarModule {

    private final CarView view;

    public CarModule(CarView view) {
        this.view = view;
    }

    @Provides
    CarPresenter provideCarPresenter() {
        return new CarPresenter(view);
    }
}
