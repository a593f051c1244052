/*
 * Dagger component for MapFragment. Its only outside dependency is ActivityComponent5, so that
 * component must supply the @ActvityContext Context FragmentModule2 needs to build a
 * PileRepository.
 */
package com.evnera.charger.dagger2.fragment;

import com.evnera.charger.dagger2.component.ActivityComponent5;
import com.evnera.charger.fragment.MapFragment;

import dagger.Component;

/**
 * Injects the MapFragment (dagger-compiler generates DaggerFragmentComponent).
 */
@Component(dependencies = ActivityComponent5.class, modules = FragmentModule2.class)
public interface FragmentComponent {

    void inject(MapFragment fragment);

    /**
     * Dagger's build() throws if activityComponent was never set. FragmentModule2 has an implicit
     * no-argument constructor, so Dagger creates it when it is not supplied.
     */
    @Component.Builder
    interface Builder {
        Builder fragmentModule2(FragmentModule2 module);

        Builder activityComponent(ActivityComponent5 component);

        FragmentComponent build();
    }
}
