/*
 * Dagger component that injects RegisterActivity; a RegisterModule holding the view must be given
 * to its builder first.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.RegisterActivity;

import dagger.Component;

/**
 * Injects the RegisterActivity (dagger-compiler generates DaggerRegisterComponent).
 */
@Component(modules = RegisterModule.class)
public interface RegisterComponent {

    void inject(RegisterActivity activity);
}
