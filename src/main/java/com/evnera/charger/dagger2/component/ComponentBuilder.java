package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.UserInfoActivity;

import dagger.Component;

/**
 * Injects the UserInfoActivity (dagger-compiler generates DaggerComponentBuilder).
 */
@Component(modules = ActivityModule9.class)
public interface ComponentBuilder {

    void inject(UserInfoActivity activity);

    /**
     * MainActivity builds its ActivityComponent5 through this name.
     */
    static ActivityComponent5.Builder builder() {
        return DaggerActivityComponent5.builder();
    }
}
