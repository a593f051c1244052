/*
 * Dagger component that injects StationActivity; a StationModule, which carries its Context, must
 * be passed to the generated builder before build().
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.StationActivity;

import dagger.Component;

/**
 * Injects the StationActivity (dagger-compiler generates DaggerActivityComponentBuilder).
 */
@Component(modules = StationModule.class)
public interface ActivityComponentBuilder {

    void inject(StationActivity activity);

    static DaggerActivityComponentBuilder.Builder builder() {
        return DaggerActivityComponentBuilder.builder();
    }
}
