package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.BonusTradeActivity;

import dagger.Component;

/**
 * Injects the BonusTradeActivity; builder() hands on to the generated DaggerBonusComponent.
 */
@Component(modules = BonusModule.class)
public interface BonusComponent {

    void inject(BonusTradeActivity activity);

    static DaggerBonusComponent.Builder builder() {
        return DaggerBonusComponent.builder();
    }
}
