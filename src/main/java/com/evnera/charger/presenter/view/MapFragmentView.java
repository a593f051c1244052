package com.evnera.charger.presenter.view;

/**
 * The map tab as PileRepository reads it: whose account looks the pile up.
 */
public interface MapFragmentView {

    String getUserId();

    String getToken20();
}
