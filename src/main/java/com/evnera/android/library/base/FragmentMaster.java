package com.evnera.android.library.base;

/**
 * The host a work fragment reports locations to; args[0] is the location.
 */
public interface FragmentMaster {

    void updateLocation(Object... args);
}
