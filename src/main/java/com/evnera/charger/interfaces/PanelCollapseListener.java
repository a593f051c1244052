package com.evnera.charger.interfaces;

/**
 * Collapses the host's station panel; callable from any thread.
 */
public interface PanelCollapseListener {

    void collapsePanelLater();
}
