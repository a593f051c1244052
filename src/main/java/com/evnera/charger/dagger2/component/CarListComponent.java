/*
 * Dagger component that injects CarListActivity; its builder needs a CarListModule, which carries
 * the view, before build().
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.CarListActivity;

import dagger.Component;

/**
 * Injects the CarListActivity (dagger-compiler generates DaggerCarListComponent).
 */
@Component(modules = CarListModule.class)
public interface CarListComponent {

    void inject(CarListActivity activity);
}
