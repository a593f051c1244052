package com.evnera.charger.util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrUtils {

    public static void setup(PtrClassicFrameLayout frame, PtrHandler handler) {
        frame.setLastUpdateTimeRelateObject(frame.getContext());
        frame.setPtrHandler(handler);
    }

    public static void initPtrFrame(PtrClassicFrameLayout frame, PtrHandler handler) {
        setup(frame, handler);
    }
}
