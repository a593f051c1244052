package com.evnera.charger.dialog.searchbox.listener;

import android.view.View;

/**
 * Fades the search panel in (then asks for the keyboard) and out (then asks to clear the keyword
 * and close).
 */
public class SearchAnimator {

    private static final long DURATION = 200;

    private SearchActionListener actionListener;

    public void setActionListener(SearchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * searchButton is where the panel opens from; panel is the panel's root view.
     */
    public void playShowAnimation(View searchButton, View panel) {
        panel.setAlpha(0f);
        panel.animate().alpha(1f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                actionListener.showKeyboard();
            }
        });
    }

    public void playHideAnimation(View searchButton, View panel) {
        panel.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                actionListener.clearKeyword();
            }
        });
    }

    public interface SearchActionListener {
        void clearKeyword();

        void showKeyboard();
    }
}
