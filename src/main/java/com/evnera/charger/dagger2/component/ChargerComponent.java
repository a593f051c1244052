/*
 * Dagger component that injects StationListFragment using only what ActivityComponent5 exposes,
 * its @ActvityContext Context; it declares no modules of its own.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.fragment.StationListFragment;

import dagger.Component;

/**
 * Injects the StationListFragment (dagger-compiler generates DaggerChargerComponent).
 */
@Component(dependencies = ActivityComponent5.class)
public interface ChargerComponent {

    void inject(StationListFragment fragment);

    static Builder builder() {
        return DaggerChargerComponent.builder();
    }

    @Component.Builder
    interface Builder {
        /**
         * Required: build() throws without it.
         */
        Builder activityComponent(ActivityComponent5 component);

        ChargerComponent build();
    }
}
