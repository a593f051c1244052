package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.ChargeOrderActivity;

import dagger.Component;

/**
 * Injects the ChargeOrderActivity; its pages build their own components on it (CommitComponent).
 */
@Component(modules = ChargeOrderModule.class)
public interface ChargeOrderComponent {

    void inject(ChargeOrderActivity activity);
}
