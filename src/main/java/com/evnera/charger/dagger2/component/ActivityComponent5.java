package com.evnera.charger.dagger2.component;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;

import dagger.Component;

/**
 * MainActivity's component, and the one its tab fragments' components depend on (dagger-compiler
 * generates DaggerActivityComponent5; MainActivity builds it through ComponentBuilder.builder()).
 */
@Component(modules = ActivityModule3.class)
public interface ActivityComponent5 {

    @ActvityContext
    Context context();

    @Component.Builder
    interface Builder {
        Builder activityModule3(ActivityModule3 module);

        ActivityComponent5 build();
    }
}
