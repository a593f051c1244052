/*
 * Dagger component that injects ChargeOrderListActivity from ChargeOrderListModule, which must be
 * handed to the generated builder because it takes the view.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.ChargeOrderListActivity;

import dagger.Component;

/**
 * Injects the ChargeOrderListActivity (dagger-compiler generates DaggerChargeOrderListComponent).
 */
@Component(modules = ChargeOrderListModule.class)
public interface ChargeOrderListComponent {

    void inject(ChargeOrderListActivity activity);
}
