package com.evnera.charger.dagger2.component;

import com.evnera.charger.activity.MessageActivity;

import dagger.Component;

/**
 * Injects the MessageActivity; builder() hands on to the generated DaggerAppComponent.
 */
@Component(modules = MessageModule.class)
public interface AppComponent {

    void inject(MessageActivity activity);

    static DaggerAppComponent.Builder builder() {
        return DaggerAppComponent.builder();
    }
}
