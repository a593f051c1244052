/*
 * Dagger component that injects StationMapActivity; a MapModule, which carries the activity's
 * Context, must be supplied to the generated builder.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.StationMapActivity;

import dagger.Component;

/**
 * Injects the StationMapActivity (dagger-compiler generates DaggerMapComponentBuilder).
 */
@Component(modules = MapModule.class)
public interface MapComponentBuilder {

    void inject(StationMapActivity activity);

    static DaggerMapComponentBuilder.Builder builder() {
        return DaggerMapComponentBuilder.builder();
    }
}
