/*
 * Dagger module that gives the UserView passed at construction to a new UserPresenter on each
 * injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.UserPresenter;
import com.evnera.charger.presenter.view.UserView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the UserInfoActivity to its UserPresenter.
 */
@Module
public class ActivityModule9 {

    private final UserView view;

    public ActivityModule9(UserView view) {
        this.view = view;
    }

    /**
     * Unscoped, so repeated injections build separate presenters.
     */
    @Provides
    UserPresenter provideUserPresenter() {
        return new UserPresenter(view);
    }
}
