/*
 * Dagger module that hands the BonusTradeView given at construction to a new BonusPresenter
 * whenever one is injected.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.BonusPresenter;
import com.evnera.charger.presenter.view.BonusTradeView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the BonusTradeActivity to its BonusPresenter.
 */
@Module
public class BonusModule {

    private final BonusTradeView view;

    public BonusModule(BonusTradeView view) {
        this.view = view;
    }

    /**
     * Unscoped, so presenters are never shared between injections.
     */
    @Provides
    BonusPresenter provideBonusPresenter() {
        return new BonusPresenter(view);
    }
}
