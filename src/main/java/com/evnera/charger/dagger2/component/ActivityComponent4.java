/*
 * Dagger component that injects SearchResultActivity with bindings from ActivityModule8, which
 * supplies the activity's Context.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.SearchResultActivity;

import dagger.Component;

/**
 * Injects the SearchResultActivity (dagger-compiler generates DaggerActivityComponent4).
 */
@Component(modules = ActivityModule8.class)
public interface ActivityComponent4 {

    void inject(SearchResultActivity activity);

    /**
     * ActivityModule8 has no no-argument constructor, so activityModule must be called before
     * build().
     */
    static Builder builder() {
        return DaggerActivityComponent4.builder();
    }

    @Component.Builder
    interface Builder {
        Builder activityModule(ActivityModule8 module);

        ActivityComponent4 build();
    }
}
