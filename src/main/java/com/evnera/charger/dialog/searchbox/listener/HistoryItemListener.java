package com.evnera.charger.dialog.searchbox.listener;

/**
 * Told when a history row is tapped or its delete button is.
 */
public interface HistoryItemListener {
    void onHistoryClick(String keyword);

    void onHistoryDelete(String keyword);
}
