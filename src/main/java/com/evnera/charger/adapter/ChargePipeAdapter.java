package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.ChargePipe;

import java.util.List;
import java.util.Locale;

/**
 * A station's piles, one a row: number and type, then power, price and state.
 */
public class ChargePipeAdapter extends BaseAdapter {

    private static final String[] STATES = {"离线", "空闲", "使用中"};

    private final LayoutInflater inflater;
    private final List<ChargePipe> pipes;

    public ChargePipeAdapter(Context context, List<ChargePipe> pipes) {
        this.inflater = LayoutInflater.from(context);
        this.pipes = pipes;
    }

    @Override
    public int getCount() {
        return pipes.size();
    }

    @Override
    public Object getItem(int position) {
        return pipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ChargePipe pipe = pipes.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(pipe.getCpname() + "  " + pipe.getPipetype());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.format(Locale.US, "%1$.0fkW  %2$.2f元/度  %3$s",
                pipe.getPower(), pipe.getCurrentprice(), STATES[pipe.getPipestatus()]));
        return convertView;
    }
}
