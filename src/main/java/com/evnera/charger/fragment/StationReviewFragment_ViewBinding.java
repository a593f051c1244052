/*
 * Binds the load-more container, the review list and the empty view of StationReviewFragment to
 * its fields after the base class binds its own views. unbind nulls those fields, then releases
 * the base bindings, and may run only once.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class StationReviewFragment_ViewBinding extends RefreshableFragment_ViewBinding {
    /**
     * Kept so unbind can reach the fragment. It is null after unbind.
     */
    private StationReviewFragment target;

    @UiThread
    public StationReviewFragment_ViewBinding(StationReviewFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails during binding
        // instead of leaving a null field.
        target.loadMoreContainer = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'loadMoreContainer'", LoadMoreListViewContainer.class);
        target.reviewsListView = Utils.findRequiredViewAsType(source, R.id.lv_review, "field 'reviewsListView'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StationReviewFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references once the views are gone.
        target.loadMoreContainer = null;
        target.reviewsListView = null;
        target.emptyView = null;

        super.unbind();
    }
}
