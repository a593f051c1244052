package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.ChargePipeActivity;

import dagger.Component;

/**
 * Injects the ChargePipeActivity (dagger-compiler generates DaggerActivityComponent2; builder()
 * hands on to it).
 */
@Component(modules = ActivityModule2.class)
public interface ActivityComponent2 {

    void inject(ChargePipeActivity activity);

    static DaggerActivityComponent2.Builder builder() {
        return DaggerActivityComponent2.builder();
    }
}
