/*
 * Dagger module that hands the MessageView given at construction to a new MessagePresenter on each
 * injection request.
 */
package com.evnera.charger.dagger2.component;

import com.evnera.charger.presenter.MessagePresenter;
import com.evnera.charger.presenter.view.MessageView;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the MessageActivity to its MessagePresenter.
 */
@Module
public class MessageModule {

    private final MessageView view;

    public MessageModule(MessageView view) {
        this.view = view;
    }

    /**
     * Unscoped provider, so nothing is cached.
     */
    @Provides
    MessagePresenter provideMessagePresenter() {
        return new MessagePresenter(view);
    }
}
