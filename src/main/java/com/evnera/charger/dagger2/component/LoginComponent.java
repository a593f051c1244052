package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.LoginActivity;

import dagger.Component;

/**
 * Injects the LoginActivity (dagger-compiler generates DaggerLoginComponent).
 */
@Component(modules = LoginModule.class)
public interface LoginComponent {

    void inject(LoginActivity activity);
}
