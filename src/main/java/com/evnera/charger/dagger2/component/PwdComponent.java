package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.PwdActivity;

import dagger.Component;

/**
 * Injects the PwdActivity (dagger-compiler generates DaggerPwdComponent).
 */
@Component(modules = PwdModule.class)
public interface PwdComponent {

    void inject(PwdActivity activity);
}
