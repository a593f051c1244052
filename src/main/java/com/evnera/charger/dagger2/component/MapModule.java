/*
 * Dagger module binding the Context passed at construction under @ActvityContext; every request
 * returns that same instance.
 */
package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;

import dagger.Module;
import dagger.Provides;

/**
 * StationMapActivity as the context its presenter's requests run in.
 */
@Module
public class MapModule {

    private final Context context;

    public MapModule(Context context) {
        this.context = context;
    }

    /**
     * Requests must carry the same qualifier to match this binding.
     */
    @Provides
    @ActvityContext
    Context provideContext() {
        return context;
    }
}
