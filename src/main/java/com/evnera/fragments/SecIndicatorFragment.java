/*
 * Shows a single button that opens MainActivity, closes this screen, and records in preferences
 * that the first run has passed.
 */
package com.evnera.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.activities.MainActivity;

public class SecIndicatorFragment extends Fragment {

    private Button accessBtn;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_indicator_sec, container, false);
        accessBtn = (Button) convertView.findViewById(R.id.button11);
        accessBtn.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Starts MainActivity, finishes the host activity, then writes is_first_in = false to the
     * private "splash_show" preferences. getActivity() still returns the activity after finish(),
     * because finishing does not detach the fragment at once. commit() writes the value
     * synchronously.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = Utils.getIntent(getActivity(), MainActivity.class);
            startActivity(intent);

            getActivity().finish();
            SharedPreferences sp = getActivity().getSharedPreferences("splash_show", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_first_in", false).commit();
        }
    };


}
