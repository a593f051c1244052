/*
 * Dagger module that builds a new RefundInfoPresenter for the RefundInfoView given at construction
 * on each injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.contract.RefundInfoPresenter;
import com.evnera.charger.presenter.contract.RefundInfoView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the RefundInfoActivity to its RefundInfoPresenter.
 */
@Module
public class RefundInfoModule {

    private final RefundInfoView view;

    public RefundInfoModule(RefundInfoView view) {
        this.view = view;
    }

    /**
     * Unscoped, so repeated injections do not share a presenter.
     */
    @Provides
    RefundInfoPresenter provideRefundInfoPresenter() {
        return new RefundInfoPresenter(view);
    }
}
