/*
 * A fragment with no view whose setup runs in onCreate through initData; the host passes itself in
 * with setMasterFragment, and subclasses report to it through masterFragment, which is null until
 * then.
 */
package com.evnera.android.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evnera.android.library.base.FragmentMaster;

/**
 * A fragment without a view that does background work for its master.
 */
public abstract class BaseWorkFragment extends Fragment {

    protected FragmentMaster masterFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    public void setMasterFragment(FragmentMaster masterFragment) {
        this.masterFragment = masterFragment;
    }

    protected abstract void initData(Bundle savedInstanceState);
}
