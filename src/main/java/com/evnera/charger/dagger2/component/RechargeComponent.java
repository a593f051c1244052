/*
 * Dagger component that injects RechargeActivity; its builder needs a RechargeModule carrying the
 * view before build().
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.RechargeActivity;

import dagger.Component;

/**
 * Injects the RechargeActivity (dagger-compiler generates DaggerRechargeComponent).
 */
@Component(modules = RechargeModule.class)
public interface RechargeComponent {

    void inject(RechargeActivity activity);
}
