package com.evnera.charger.interfaces;

/**
 * A screen that owns subscriptions: the host creates them before the screen sets itself up and
 * disposes of them when it goes (activities: AppBaseActivity; MainActivity's fragments: its
 * fragment lifecycle callbacks).
 */
public interface UserInfoProvider {

    void createDisposables();

    void disposeAll();
}
