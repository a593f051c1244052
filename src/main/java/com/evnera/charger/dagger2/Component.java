package com.evnera.charger.dagger2;

import com.evnera.charger.activity.AccountManagerActivity;

/**
 * Injects the AccountManagerActivity (dagger-compiler generates DaggerComponent); its builder
 * takes the module through module(..).
 */
@dagger.Component(modules = ActivityModule.class)
public interface Component {

    void inject(AccountManagerActivity activity);

    @dagger.Component.Builder
    interface Builder {
        Builder module(ActivityModule module);

        Component build();
    }
}
