/*
 * Dagger component with a single inject method that fills a StationPipesFragment from the bindings
 * of StationPipesModule.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.fragment.StationPipesFragment;

import dagger.Component;

/**
 * Injects the StationPipesFragment (dagger-compiler generates DaggerStationPipesComponent).
 */
@Component(modules = StationPipesModule.class)
public interface StationPipesComponent {

    /**
     * Call this before the fragment reads any injected field. StationPipesModule has no
     * no-argument constructor, so the component's builder must be given one.
     */
    void inject(StationPipesFragment fragment);
}
