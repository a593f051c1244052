package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.PhoneActivity;

import dagger.Component;

/**
 * Injects the PhoneActivity (dagger-compiler generates DaggerAppComponent2).
 */
@Component(modules = ActivityModule6.class)
public interface AppComponent2 {

    void inject(PhoneActivity activity);
}
