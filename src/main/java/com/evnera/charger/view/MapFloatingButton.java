package com.evnera.charger.view;

import android.view.View;
import android.widget.ImageView;

import com.evnera.charger.R;
import com.evnera.charger.listener.OnFabActionListener;

/**
 * The map's floating button: state 1 scans a pile's code, state 2 continues an interrupted charge.
 * A tap reports the current state.
 */
public class MapFloatingButton implements View.OnClickListener {
    private final ImageView button;
    private Integer state;
    private OnFabActionListener listener;

    public MapFloatingButton(ImageView button) {
        this.button = button;
        button.setOnClickListener(this);
        setState(Integer.valueOf(1));
    }

    public void setState(Integer state) {
        this.state = state;
        button.setImageResource(state.intValue() == 2 ? R.drawable.fab_continue_charge : R.drawable.fab_scan);
    }

    public void setOnActionListener(OnFabActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAction(state);
        }
    }
}
