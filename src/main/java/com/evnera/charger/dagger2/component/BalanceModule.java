/*
 * Dagger module that gives the BalanceTradeView passed at construction to a new BalancePresenter
 * on each injection.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.BalancePresenter;
import com.evnera.charger.presenter.view.BalanceTradeView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the BalanceTradeActivity to its BalancePresenter.
 */
@Module
public class BalanceModule {

    private final BalanceTradeView view;

    public BalanceModule(BalanceTradeView view) {
        this.view = view;
    }

    /**
     * No scope annotation, so every injection creates a separate presenter for the same view.
     */
    @Provides
    BalancePresenter provideBalancePresenter() {
        return new BalancePresenter(view);
    }
}
