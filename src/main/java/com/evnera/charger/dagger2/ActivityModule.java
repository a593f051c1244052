/*
 * Dagger module that gives the AccountManagerActivity fixed at construction to a new
 * AccountPresenter each time one is injected.
 */
package com.evnera.charger.dagger2;

import com.evnera.charger.activity.AccountManagerActivity;
import com.evnera.charger.presenter.AccountPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the AccountManagerActivity to its AccountPresenter.
 */
@Module
public class ActivityModule {

    private final AccountManagerActivity activity;

    public ActivityModule(AccountManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Unscoped, so every injection request builds its own presenter.
     */
    @Provides
    AccountPresenter provideAccountPresenter() {
        return new AccountPresenter(activity);
    }
}
