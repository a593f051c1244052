/*
 * Dagger module binding the Context passed at construction under @ActvityContext; the same
 * instance comes back on every request.
 */
package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;

import dagger.Module;
import dagger.Provides;

/**
 * StationActivity as the context its presenter's requests run in.
 */
@Module
public class StationModule {

    private final Context context;

    public StationModule(Context context) {
        this.context = context;
    }

    @Provides
    @ActvityContext
    Context provideContext() {
        return context;
    }
}
