package com.evnera.fragments;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test stand-in for the map renderer's camera, which does not run here: records the centre the
 * code asks the camera to move to, then builds the real camera update.
 */
@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {
    public static LatLng lastCentre;

    @Implementation
    protected static CameraUpdate changeLatLng(LatLng latLng) {
        lastCentre = latLng;
        return Shadow.directlyOn(CameraUpdateFactory.class, "changeLatLng", ClassParameter.from(LatLng.class, latLng));
    }
}
