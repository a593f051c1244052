package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.presenter.FoundPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * The found tab's presenter, in the context ActivityComponent5 gives.
 */
@Module
public class FoundModule {

    @Provides
    FoundPresenter provideFoundPresenter(@ActvityContext Context context) {
        return new FoundPresenter(context);
    }
}
