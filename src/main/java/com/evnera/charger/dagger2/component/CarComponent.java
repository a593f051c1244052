package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.CarActivity;

import dagger.Component;

/**
 * Injects the CarActivity (dagger-compiler generates DaggerCarComponent).
 */
@Component(modules = CarModule.class)
public interface CarComponent {

    void inject(CarActivity activity);
}
