/*
 * Lists charging stations in the platform's two-line layout. getView reads the station at the
 * position and, when a location has been set, appends the straight-line distance from it, computed
 * with AMapUtils. The second line joins the address with the free and total counts of fast and
 * slow piles. The location is state that callers set between binds.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evnera.charger.entity.Station;

import java.util.List;
import java.util.Locale;

/**
 * Stations, one a row: name and distance from the location given, then address and free piles.
 * setLocation and setCurrentLocation are one member under the names its screens call.
 */
public class StationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Station> stations;
    /**
     * Null until set. While it is null the distance is left off and only the name shows.
     */
    private LatLng location;

    public StationAdapter(Context context, List<Station> stations) {
        this.inflater = LayoutInflater.from(context);
        this.stations = stations;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setCurrentLocation(LatLng location) {
        setLocation(location);
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, but both lines are set on every bind, so a reused row shows nothing
        // from the previous station.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Free counts come first in each pair, so 2 of 4 fast piles free shows 快充 2/4.
        Station station = stations.get(position);
        String name = station.getStationname();
        if (location != null) {
            // Straight-line distance in meters from the set location, not the length of a route.
            float meters = AMapUtils.calculateLineDistance(location, new LatLng(station.getLatitude(), station.getLongitude()));
            // Meters become kilometers with one decimal, so 1500 m shows as 1.5km. Locale.US keeps
            // a dot as the decimal sign.
            name = String.format(Locale.US, "%1$s  %2$.1fkm", name, meters / 1000f);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.format(Locale.US,
                "%1$s  快充 %2$d/%3$d  慢充 %4$d/%5$d", station.getStationaddress(), station.getFreefastpipe(),
                station.getFastpipenum(), station.getFreeslowpipe(), station.getSlowpipenum()));
        return convertView;
    }
}
