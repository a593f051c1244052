package com.evnera.charger.interfaces;

/**
 * Something drawn on the map that follows the screen's lifecycle.
 */
public interface Refreshable {

    void init();

    void prepare();

    void render();

    void resume();

    void pause();

    void destroy();

    void release();
}
