package com.evnera.charger.dagger2.component;

import com.evnera.charger.fragment.ChagOrderMainFragment;

import dagger.Component;

/**
 * Injects the order page's review form, on its host's ChargeOrderComponent.
 */
@Component(dependencies = ChargeOrderComponent.class)
public interface CommitComponent {

    void inject(ChagOrderMainFragment fragment);

    @Component.Builder
    interface Builder {
        Builder activityComponent(ChargeOrderComponent component);

        CommitComponent build();
    }
}
