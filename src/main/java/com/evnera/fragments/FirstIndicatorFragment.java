/*
 * Support-library fragment that only inflates fragment_indicator_first as its view; passing false
 * leaves attaching it to the container to the fragment manager.
 */
package com.evnera.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnera.charger.R;

public class FirstIndicatorFragment extends Fragment {
	
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indicator_first, container, false);
    }

}
