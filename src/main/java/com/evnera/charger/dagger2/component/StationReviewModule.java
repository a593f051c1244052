package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;

import dagger.Module;
import dagger.Provides;

/**
 * The station screen (host of StationReviewFragment) as the context its presenter's requests run in.
 */
@Module
public class StationReviewModule {

    private final Context context;

    public StationReviewModule(Context context) {
        this.context = context;
    }

    @Provides
    @ActvityContext
    Context provideContext() {
        return context;
    }
}
