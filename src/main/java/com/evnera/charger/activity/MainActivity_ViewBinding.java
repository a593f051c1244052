/*
 * Binds MainActivity's slidingPanel field to the R.id.slidingpanel view as a SlidingUpPanelLayout,
 * and unbind sets it back to null; a second unbind throws IllegalStateException.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.slidingPanel = Utils.findRequiredViewAsType(source, R.id.slidingpanel, "field 'slidingPanel'",
                SlidingUpPanelLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any repeat call fail at the check above.
        this.target = null;

        target.slidingPanel = null;
    }
}
