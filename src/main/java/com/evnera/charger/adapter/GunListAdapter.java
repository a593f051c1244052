/*
 * Shows the charge guns of one pile as radio rows. getView reuses item_gun rows through a view
 * holder, writes the gun's description, adapter type and state, and sets the radio button from a
 * position-keyed selection map that the caller owns. The adapter only reads that map, so a change
 * to it shows on rows bound after the change.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.ChargePort;

import java.util.List;

/**
 * The guns of one pile, each with its state; the row whose position is true in the shared
 * selection is shown checked.
 */
public class GunListAdapter extends BaseAdapter {
    private Context context;
    private List<ChargePort> ports;
    /**
     * Shared with the caller and read by position. A position never put in the map reads false, so
     * its row is unchecked.
     */
    private SparseBooleanArray selected;

    public GunListAdapter(Context context, List<ChargePort> ports, SparseBooleanArray selected) {
        this.context = context;
        this.ports = ports;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return ports.size();
    }

    @Override
    public Object getItem(int position) {
        return ports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gun, parent, false);
            // The holder is made once per inflated row and kept as its tag, so reused rows skip
            // the findViewById lookups.
            convertView.setTag(new GunViewHolder(convertView));
        }
        GunViewHolder holder = (GunViewHolder) convertView.getTag();
        ChargePort port = ports.get(position);
        holder.name.setText(port.getGundes() + " " + port.getAdaptertype());
        // Same words as the pile's state: 1 idle, 2 charging, anything else offline.
        if (port.getPortstatus() == 1) {
            holder.status.setText("空闲");
        } else if (port.getPortstatus() == 2) {
            holder.status.setText("充电中");
        } else {
            holder.status.setText("离线");
        }
        // Set on every bind, checked or not, because a reused row would otherwise keep the
        // previous position's check.
        holder.check.setChecked(selected.get(position));
        return convertView;
    }

    /**
     * Holds one row's name, state and radio views, looked up once when the row is inflated.
     */
    static class GunViewHolder {
        TextView name;
        TextView status;
        RadioButton check;

        GunViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.tv_gun_name);
            status = (TextView) itemView.findViewById(R.id.tv_gun_status);
            check = (RadioButton) itemView.findViewById(R.id.rb_gun);
        }
    }
}
