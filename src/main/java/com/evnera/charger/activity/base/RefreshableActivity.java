/*
 * Base screen with an optional pull-to-refresh frame, set up only when the layout contains
 * ultra_ptr. Pull checks ask the subclass's getRefreshView instead of the frame's own content
 * view. onRefresh sets the refreshing flag; setRefreshing(false) clears it and ends the frame's
 * refresh, while setRefreshing(true) starts the frame's auto refresh after 100 ms. Subclasses that
 * override onRefresh need to call super to keep the flag set.
 */
package com.evnera.charger.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.evnera.charger.R;
import com.evnera.charger.util.PtrUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class RefreshableActivity extends AppActivity {
    @Nullable @BindView(R.id.ultra_ptr) protected PtrClassicFrameLayout ptrFrame;

    protected boolean refreshing = false;

    public abstract View getRefreshView();

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (hasRefreshFrame()) {
            initRefreshFrame();
        }
    }

    private void initRefreshFrame() {
        PtrUtils.setup(ptrFrame, new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Substituting getRefreshView for content makes the pull decision depend on the
                // subclass's chosen view.
                return super.checkCanDoRefresh(frame, getRefreshView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    public void setRefreshing(boolean isRefreshing) {
        if (hasRefreshFrame()) {
            if (!isRefreshing) {
                refreshing = false;
                ptrFrame.refreshComplete();
            } else {
                // This branch does not set the refreshing flag; the flag changes only in
                // onRefresh.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run()  {
                        ptrFrame.autoRefresh();
                    }
                }, 100);
            }
        }
    }

    protected void onRefresh() {
        refreshing = true;
    }

    /**
     * Every use of ptrFrame is guarded by this check, so layouts without the frame skip refresh
     * handling.
     */
    protected boolean hasRefreshFrame() {
        return ptrFrame != null;
    }
}
