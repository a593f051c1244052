package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.ChargeOrderStatusActivity;

import dagger.Component;

/**
 * Injects the ChargeOrderStatusActivity (dagger-compiler generates DaggerActivityComponent;
 * builder() hands on to it).
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(ChargeOrderStatusActivity activity);

    static DaggerActivityComponent.Builder builder() {
        return DaggerActivityComponent.builder();
    }
}
