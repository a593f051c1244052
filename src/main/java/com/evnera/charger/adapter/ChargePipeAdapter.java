package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.util.MoneyFormatter;

import java.util.List;

/**
 * A station's piles: number, type and power, and state.
 */
public class ChargePipeAdapter extends BaseAdapter {
    private Context context;
    private List<ChargePipe> pipes;

    public ChargePipeAdapter(Context context, List<ChargePipe> pipes) {
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chargepipe, parent, false);
            convertView.setTag(new PipeViewHolder(convertView));
        }
        PipeViewHolder holder = (PipeViewHolder) convertView.getTag();
        ChargePipe pipe = pipes.get(position);
        holder.name.setText(pipe.getPipepn() + " " + pipe.getPipetype());
        holder.power.setText(String.format("%1$sKW", MoneyFormatter.format(pipe.getPower())));
        // Same words as the gun picker: 1 idle, 2 charging, anything else offline.
        if (pipe.getPipestatus() == 1) {
            holder.status.setText("空闲");
        } else if (pipe.getPipestatus() == 2) {
            holder.status.setText("充电中");
        } else {
            holder.status.setText("离线");
        }
        return convertView;
    }

    static class PipeViewHolder {
        TextView name;
        TextView power;
        TextView status;

        PipeViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.tv_pipe_name);
            power = (TextView) itemView.findViewById(R.id.tv_pipe_kw);
            status = (TextView) itemView.findViewById(R.id.tv_pipe_state);
        }
    }
}
