package com.evnera.charger.presenter.view;

/**
 * The map tab as PileRepository sees it: the signed-in user.
 */
public interface MapFragmentView {
    String getUserId();

    String getToken();
}
