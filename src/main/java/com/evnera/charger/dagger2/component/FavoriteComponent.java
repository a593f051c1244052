/*
 * Dagger component that injects FavoriteActivity; a FavoriteModule holding the activity's Context
 * must be passed to the generated builder before build().
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.FavoriteActivity;

import dagger.Component;

/**
 * Injects the FavoriteActivity (dagger-compiler generates DaggerFavoriteComponent).
 */
@Component(modules = FavoriteModule.class)
public interface FavoriteComponent {

    void inject(FavoriteActivity activity);

    static DaggerFavoriteComponent.Builder builder() {
        return DaggerFavoriteComponent.builder();
    }
}
