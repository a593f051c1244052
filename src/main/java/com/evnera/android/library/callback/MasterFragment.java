package com.evnera.android.library.callback;

import com.evnera.android.library.base.FragmentMaster;

/**
 * The same location callback as {@link FragmentMaster}.
 */
public interface MasterFragment extends FragmentMaster {
}
