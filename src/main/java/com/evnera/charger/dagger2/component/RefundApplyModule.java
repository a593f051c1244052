/*
 * Dagger module that hands the RefundView given at construction to a new RefundPresenter whenever
 * one is injected.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.RefundPresenter;
import com.evnera.charger.presenter.view.RefundView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the RefundApplyActivity to its RefundPresenter.
 */
@Module
public class RefundApplyModule {

    private final RefundView view;

    public RefundApplyModule(RefundView view) {
        this.view = view;
    }

    /**
     * No scope, so each request builds its own presenter.
     */
    @Provides
    RefundPresenter provideRefundPresenter() {
        return new RefundPresenter(view);
    }
}
