/*
 * Dagger module that builds a new PwdPresenter around the PwdView passed at construction, once per
 * injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.PwdPresenter;
import com.evnera.charger.presenter.view.PwdView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the PwdActivity to its PwdPresenter.
 */
@Module
public class PwdModule {

    private final PwdView view;

    public PwdModule(PwdView view) {
        this.view = view;
    }

    @Provides
    PwdPresenter providePwdPresenter() {
        return new PwdPresenter(view);
    }
}
