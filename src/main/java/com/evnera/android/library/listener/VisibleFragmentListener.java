package com.evnera.android.library.listener;

import com.evnera.android.library.fragment.BaseFragment;

/**
 * A host told which of its fragments is shown.
 */
public interface VisibleFragmentListener {

    void setCurrentFragment(BaseFragment fragment);
}
