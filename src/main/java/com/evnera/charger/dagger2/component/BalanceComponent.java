package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.BalanceTradeActivity;

import dagger.Component;

/**
 * Injects the BalanceTradeActivity; builder() hands on to the generated DaggerBalanceComponent.
 */
@Component(modules = BalanceModule.class)
public interface BalanceComponent {

    void inject(BalanceTradeActivity activity);

    static DaggerBalanceComponent.Builder builder() {
        return DaggerBalanceComponent.builder();
    }
}
