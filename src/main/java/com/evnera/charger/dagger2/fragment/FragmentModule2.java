package com.evnera.charger.dagger2.fragment;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.presenter.PileRepository;

import dagger.Module;
import dagger.Provides;

/**
 * The map tab's repository, in the context ActivityComponent5 gives.
 */
@Module
public class FragmentModule2 {

    @Provides
    PileRepository providePileRepository(@ActvityContext Context context) {
        return new PileRepository(context);
    }
}
