/*
 * Fragment base that adds optional pull-to-refresh through a PtrClassicFrameLayout bound from
 * R.id.ultra_ptr. When the layout has that view, initData installs a handler. Its pull check asks
 * the subclass's getContentView, and its refresh start calls onRefresh. setRefreshing then starts
 * or ends the refresh from code, and refreshTriggered records whether a refresh has begun and not
 * yet been switched off.
 */
package com.evnera.charger.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.evnera.charger.R;
import com.evnera.charger.util.PtrUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 可以刷新的Fragment
 */
public abstract class RefreshableFragment extends AppFragment {

    /**
     * Set in onRefresh and cleared only by setRefreshing(false).
     */
    protected boolean refreshTriggered = false;

    /**
     * Nullable because a layout without R.id.ultra_ptr leaves it null, so every use is guarded by
     * hasPtrFrame.
     */
    @Nullable @BindView(R.id.ultra_ptr) protected PtrClassicFrameLayout ptrFrame;

    @Override protected void initData(Bundle savedInstanceState) {
        if (hasPtrFrame()) {
            setupRefresh();
        }
    }

    protected void setupRefresh() {
        PtrUtils.initPtrFrame(ptrFrame, new PtrDefaultHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the view from getContentView instead of the content argument, so the
                // subclass decides which view must be scrolled to its top before a pull can start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getContentView(), header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                RefreshableFragment.this.onRefresh();
            }
        }
        );
    }

    /**
     * Without a ptrFrame both branches do nothing, so subclasses may call this whatever their
     * layout is.
     */
    public void setRefreshing(boolean refreshing) {
        if (hasPtrFrame()) {
            if (!refreshing) {
                refreshTriggered = false;
                ptrFrame.refreshComplete();
            } else {
                // autoRefresh is posted to run 100 ms later rather than called at once.
                ptrFrame.postDelayed(new Runnable() {
                    @Override public void run() {
                        ptrFrame.autoRefresh();
                    }
                }, 100);
            }
        }
    }

    protected boolean hasPtrFrame() {
        return ptrFrame != null;
    }

    protected void onRefresh() {
        refreshTriggered = true;
    }

    /**
     * Supplies the scrollable view used by the pull check each time a pull is tested.
     */
    public abstract View getContentView();
}
