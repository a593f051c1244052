/*
 * Binds the three views that StationPipesFragment declares with @BindView to its fields after the
 * base class binds its own views. unbind clears them again and may run only once.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;

public class StationPipesFragment_ViewBinding extends RefreshableFragment_ViewBinding {
    /**
     * Kept so unbind can reach the fragment. It is null after unbind.
     */
    private StationPipesFragment target;

    @UiThread
    public StationPipesFragment_ViewBinding(StationPipesFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails here rather than
        // leaving a null field.
        target.pipesListView = Utils.findRequiredViewAsType(source, R.id.lv_pipes, "field 'pipesListView'", ListView.class);
        target.viewNotLogin = Utils.findRequiredViewAsType(source, R.id.notlogin, "field 'viewNotLogin'", LinearLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StationPipesFragment target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pipesListView = null;
        target.viewNotLogin = null;
        target.emptyView = null;

        // The base bindings are released after this class's own fields.
        super.unbind();
    }
}
