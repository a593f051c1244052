/*
 * Dagger component with a single inject method that fills a StationReviewFragment from the
 * bindings of StationReviewModule.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.fragment.StationReviewFragment;

import dagger.Component;

/**
 * Injects the StationReviewFragment (dagger-compiler generates DaggerStationReviewComponent).
 */
@Component(modules = StationReviewModule.class)
public interface StationReviewComponent {

    /**
     * Call this before the fragment reads any injected field. StationReviewModule has no
     * no-argument constructor, so the builder must be given one.
     */
    void inject(StationReviewFragment fragment);
}
