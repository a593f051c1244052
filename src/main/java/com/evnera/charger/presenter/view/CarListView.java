package com.evnera.charger.presenter.view;

/**
 * The signed-in user whose cars CarListPresenter lists.
 */
public interface CarListView {

    String getUserid();

    String getToken();
}
