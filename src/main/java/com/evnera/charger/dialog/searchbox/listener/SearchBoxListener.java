package com.evnera.charger.dialog.searchbox.listener;

/**
 * Receives the keyword chosen in the search box.
 */
public interface SearchBoxListener {

    void onSearch(String keyword);
}
