/*
 * Shows one station at a time in the host's sliding panel. initView must run first, because it
 * looks up the panel's views in the host activity and wires the navigate, call and detail buttons.
 * showStation then fills those views and keeps the station for the button clicks, and setFavorite
 * keeps the favourite mark that the detail screen receives. The context must be an Activity that
 * also implements NavigationListener and CallListener, since it is cast to each of these.
 */
package com.evnera.charger.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evnera.charger.R;
import com.evnera.charger.activity.StationActivity;
import com.evnera.charger.entity.Station;
import com.evnera.charger.interfaces.InfoPanel;
import com.evnera.charger.listener.CallListener;
import com.evnera.charger.listener.NavigationListener;

import java.util.Locale;

/**
 * The sliding panel of one station (layout_station_info, inside the host's SlidingUpPanelLayout):
 * name, address, distance from the given point, free piles and the favourite mark; navigate and
 * call go to the host (a NavigationListener and CallListener), details open StationActivity.
 */
public class StationInfoView implements InfoPanel, View.OnClickListener {
    private final Context context;
    /**
     * The point that distances are measured from; it may be null, in which case no distance is
     * shown.
     */
    private final LatLng location;
    private Station station;
    /**
     * Kept so that the details screen opens with the same favourite mark as the panel.
     */
    private boolean favorite;

    private View dragView;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvPipes;
    private ImageView imgFavorite;

    public StationInfoView(Context context, LatLng location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void initView() {
        // The cast fails unless the context is an Activity; the ids must be in its current layout,
        // or the setOnClickListener calls below are made on null.
        Activity host = (Activity) context;
        dragView = host.findViewById(R.id.ll_station_panel);
        tvName = (TextView) host.findViewById(R.id.tv_panel_name);
        tvAddress = (TextView) host.findViewById(R.id.tv_panel_address);
        tvDistance = (TextView) host.findViewById(R.id.tv_panel_distance);
        tvPipes = (TextView) host.findViewById(R.id.tv_panel_pipes);
        imgFavorite = (ImageView) host.findViewById(R.id.img_panel_favorite);
        host.findViewById(R.id.btn_panel_navi).setOnClickListener(this);
        host.findViewById(R.id.btn_panel_call).setOnClickListener(this);
        host.findViewById(R.id.btn_panel_detail).setOnClickListener(this);
    }

    @Override
    public void init() {
        initView();
    }

    /**
     * The panel saves nothing, so there is nothing to restore.
     */
    @Override
    public void restoreState(Bundle savedState) {
    }

    @Override
    public void onCreate(Bundle savedState) {
        restoreState(savedState);
    }

    @Override
    public View getDragView() {
        return dragView;
    }

    @Override
    public void showStation(Station station) {
        // Stored before the views are filled, so that button clicks act on the station now shown.
        this.station = station;
        tvName.setText(station.getStationname());
        tvAddress.setText(station.getStationaddress());
        // Without a location the distance view keeps whatever text it had before, possibly that of
        // the previous station.
        if (location != null) {
            float meters = AMapUtils.calculateLineDistance(location,
                    new LatLng(station.getLatitude(), station.getLongitude()));
            // Straight-line metres turned into kilometres with one decimal, e.g. 2340 m as
            // "2.3km"; Locale.US keeps the decimal point a dot.
            tvDistance.setText(String.format(Locale.US, "%.1fkm", meters / 1000f));
        }
        // Free and total piles of each kind, e.g. 2 of 4 fast and 0 of 3 slow as "快充 2/4  慢充 0/3".
        tvPipes.setText(String.format(Locale.US, "快充 %d/%d  慢充 %d/%d", station.getFreefastpipe(),
                station.getFastpipenum(), station.getFreeslowpipe(), station.getSlowpipenum()));
    }

    @Override
    public void setStation(Station station) {
        showStation(station);
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // imgFavorite is null until initView has run.
        imgFavorite.setSelected(favorite);
    }

    /**
     * On the main screen the server's answer for the selected station is its favourite state.
     */
    public void setChargingState(boolean favorite) {
        setFavorite(favorite);
    }

    @Override
    public void onClick(View v) {
        // Clicks before any station has been shown do nothing.
        if (station == null) {
            return;
        }
        if (v.getId() == R.id.btn_panel_navi) {
            ((NavigationListener) context).showNaviDialog(new LatLng(station.getLatitude(), station.getLongitude()));
        } else if (v.getId() == R.id.btn_panel_call) {
            ((CallListener) context).callPhone(station.getServicephone());
        } else if (v.getId() == R.id.btn_panel_detail) {
            Intent intent = new Intent(context, StationActivity.class);
            // The details screen receives the station, the measuring point (possibly null) and the
            // favourite mark shown here, with login not required.
            intent.putExtra("need_login", false);
            intent.putExtra("station", station);
            intent.putExtra("gps", location);
            intent.putExtra("favorite", favorite);
            context.startActivity(intent);
        }
    }
}
