package com.evnera.charger.mvp.view;

/**
 * The search results screen: the words searched for and the page size.
 */
public interface SearchView {
    String getKeyword();

    int getPageSize();
}
