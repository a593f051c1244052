/*
 * Dagger component that injects ChargingListFragment, taking its OrderPresenter from
 * FragmentModule and depending on ActivityComponent5.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.fragment.ChargingListFragment;

import dagger.Component;

/**
 * Injects the ChargingListFragment (dagger-compiler generates DaggerAppComponentBuilder).
 */
@Component(dependencies = ActivityComponent5.class, modules = FragmentModule.class)
public interface AppComponentBuilder {

    void inject(ChargingListFragment fragment);

    static Builder builder() {
        return DaggerAppComponentBuilder.builder();
    }

    @Component.Builder
    interface Builder {
        Builder fragmentModule(FragmentModule module);

        /**
         * Required: build() throws if the ActivityComponent5 is not supplied.
         */
        Builder activityComponent(ActivityComponent5 component);

        AppComponentBuilder build();
    }
}
