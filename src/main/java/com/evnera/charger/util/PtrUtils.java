package com.evnera.charger.util;

import com.evnera.charger.view.PtrCoustomHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Sets up a pull-to-refresh frame with the app's header. The other method name is the same call.
 */
public class PtrUtils {

    public static void setup(PtrClassicFrameLayout frame, PtrHandler handler) {
        PtrCoustomHeader header = new PtrCoustomHeader(frame.getContext());
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(handler);
    }

    public static void initPtrFrame(PtrClassicFrameLayout frame, PtrHandler handler) {
        setup(frame, handler);
    }
}
