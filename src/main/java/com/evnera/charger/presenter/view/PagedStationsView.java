package com.evnera.charger.presenter.view;

/**
 * The favourites list: the signed-in user and the page size.
 */
public interface PagedStationsView {
    String getUserid();

    String getToken();

    int getPageSize();
}
