/*
 * Dagger module exposing the Context given at construction under the @ActvityContext qualifier,
 * which ActivityComponent5 passes on to the fragment components that depend on it.
 */
package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;

import dagger.Module;
import dagger.Provides;

/**
 * MainActivity as the context its tabs' requests run in.
 */
@Module
public class ActivityModule3 {

    private final Context context;

    public ActivityModule3(Context context) {
        this.context = context;
    }

    @Provides
    @ActvityContext
    Context provideContext() {
        return context;
    }
}
