/*
 * Formats charge piles into two text lines per row, turning the numeric pile status into a label
 * from a three-entry table.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnera.charger.entity.ChargePipe;

import java.util.List;
import java.util.Locale;

/**
 * A station's piles, one a row: number and type, then power, price and state.
 */
public class ChargePipeAdapter extends TwoLineAdapter<ChargePipe> {

    private static final String[] STATES = {"离线", "空闲", "使用中"};

    public ChargePipeAdapter(Context context, List<ChargePipe> pipes) {
        super(context, pipes);
    }

    @Override
    protected void bind(ChargePipe pipe, TextView text1, TextView text2) {
        text1.setText(pipe.getCpname() + "  " + pipe.getPipetype());
        int status = pipe.getPipestatus();
        // A status outside 0..2 falls back to index 0 instead of throwing, so status 5 shows
        // STATES[0]. Power is rounded to whole kW, and Locale.US keeps a dot as the decimal sign.
        text2.setText(String.format(Locale.US, "%1$.0fkW  %2$.2f元/度  %3$s",
                pipe.getPower(), pipe.getCurrentprice(),
                STATES[status >= 0 && status < STATES.length ? status : 0]));
    }
}
