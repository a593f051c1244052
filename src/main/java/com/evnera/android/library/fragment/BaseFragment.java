/*
 * Ties view setup to the fragment lifecycle: onCreateView inflates and binds, onViewCreated runs
 * the setup hooks, onResume and onHiddenChanged report visibility, and onDestroyView unbinds.
 * Visibility goes only to the host activity, through notifyVisible.
 */
package com.evnera.android.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnera.android.library.listener.VisibleFragmentListener;

/**
 * Base fragment: inflates {@link #getLayoutId()}, binds its views, then runs initViews,
 * initData and loadData. A host implementing {@link VisibleFragmentListener} is told which
 * fragment is shown; {@link #onUserInvisible()} runs when the fragment is hidden.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; a view created again
        // later is bound again here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData(savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment also resumes, but it must not report itself as the current one.
        if (!isHidden()) {
            notifyVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onUserInvisible();
        } else {
            notifyVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null after unbinding, so a second call does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void notifyVisible() {
        // A host that does not implement the listener is not told; instanceof is also false for a
        // null activity.
        if (getActivity() instanceof VisibleFragmentListener) {
            ((VisibleFragmentListener) getActivity()).setCurrentFragment(this);
        }
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    protected void onUserInvisible() {
    }

    /**
     * True when the fragment handled the back key itself.
     */
    public boolean isLazyLoadEnabled() {
        return false;
    }
}
