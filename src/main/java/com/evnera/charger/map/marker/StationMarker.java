package com.evnera.charger.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnera.charger.entity.Station;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.listener.CallListener;
import com.evnera.charger.listener.MapEventListener;
import com.evnera.charger.presenter.view.StationMapView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of stations drawn on a map, one AMap marker per station; the selected station is drawn
 * in its own colour. Subclasses say where the stations come from.
 */
public abstract class StationMarker {
    protected final Context context;
    protected IFilter filter;
    private final List<Station> stations = new ArrayList<>();
    private final List<Marker> drawn = new ArrayList<>();
    private Station selected;
    private MapEventListener listener;
    private CallListener callListener;

    protected StationMarker(Context context) {
        this.context = context;
        // the main screen hears of selections as a MapEventListener
        if (context instanceof MapEventListener) {
            listener = (MapEventListener) context;
        }
    }

    /**
     * The stations to draw around center.
     */
    public abstract Observable<List<Station>> load(LatLng center);

    public void setListener(final StationMapView view) {
        listener = new MapEventListener() {
            @Override
            public void onStationSelected(StationMarker marker, Station station) {
                view.onMarkerSelected(marker, station);
            }
        };
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public void setFilter(IFilter filter) {
        this.filter = filter;
    }

    public void setStation(Station station) {
        selected = station;
    }

    /**
     * Drops the selection; the next draw shows every station alike.
     */
    public void reset() {
        selected = null;
    }

    public void clear() {
        reset();
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setStations(List<Station> loaded) {
        stations.clear();
        stations.addAll(loaded);
    }

    public void draw(AMap map, int size) {
        erase();
        for (Station station : stations) {
            boolean chosen = selected != null && station.getStationid().equals(selected.getStationid());
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(station.getLatitude(), station.getLongitude()))
                    .title(station.getStationname())
                    .icon(BitmapDescriptorFactory.fromBitmap(icon(size, chosen ? Color.rgb(0xFF, 0x8C, 0x00)
                            : station.getFreefastpipe() + station.getFreeslowpipe() > 0 ? Color.rgb(0x2E, 0xB8, 0x5C)
                            : Color.GRAY))));
            marker.setObject(station);
            drawn.add(marker);
        }
    }

    public void erase() {
        for (Marker marker : drawn) {
            marker.remove();
        }
        drawn.clear();
    }

    /**
     * Selects the station of a tapped marker of this set and tells the listener; false when the
     * marker is not one of this set's.
     */
    public boolean select(Marker marker) {
        if (!drawn.contains(marker)) {
            return false;
        }
        Station station = (Station) marker.getObject();
        setStation(station);
        if (listener != null) {
            listener.onStationSelected(this, station);
        }
        return true;
    }

    private static Bitmap icon(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
