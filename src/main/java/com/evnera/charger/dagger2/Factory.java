/*
 * Dagger component that injects a FoundFragment; its builder takes the FoundModule and the host's
 * ActivityComponent5, whose @ActvityContext Context FoundModule needs for its presenter.
 */
package com.evnera.charger.dagger2;

import com.evnera.charger.dagger2.component.ActivityComponent5;
import com.evnera.charger.dagger2.component.FoundModule;
import com.evnera.charger.fragment.FoundFragment;

import dagger.Component;

/**
 * Injects the FoundFragment (dagger-compiler generates DaggerFactory).
 */
@Component(dependencies = ActivityComponent5.class, modules = FoundModule.class)
public interface Factory {

    void inject(FoundFragment fragment);

    @Component.Builder
    interface Builder {
        Builder module(FoundModule module);

        /**
         * Required: build() throws if this is not set, since only ActivityComponent5 supplies that
         * Context.
         */
        Builder activityComponent(ActivityComponent5 component);

        Factory build();
    }
}
