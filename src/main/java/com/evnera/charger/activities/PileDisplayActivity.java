/*
 * Shows one charging station on a map. Once the map reports it has loaded, a StationOverlayer is
 * built, the camera jumps to the station last selected in UserRefBean, and that station is placed
 * as the only marker and selected. Selecting a marker swaps in a 1.2x enlarged icon, raises the
 * marker, opens the PopupUtils panel through display and animates the camera; dismissing the panel
 * clears the selection. Icons are built once per key and kept in a BitmapDescCache of size 30. The
 * activity forwards its lifecycle callbacks to the MapView.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnera.Utils.PopupUtils;
import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.BitmapDescCache;
import com.evnera.amap.PilesSite;
import com.evnera.charger.R;

import java.util.ArrayList;
import java.util.List;

public class PileDisplayActivity extends Activity implements AMap.OnMapLoadedListener {
    private MapView mapView;
    private AMap aMap;
    private ImageButton btn_back;
    private TextView pileNameText;
    private PopupUtils mPilesPop;
    /**
     * Created on the main thread, so the runnable posted from onMapLoaded runs there too.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays null until onMapLoaded, so add and the popup dismiss listener do nothing before the
     * map is ready.
     */
    private StationOverlayer mOverlayer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_display);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before setupMap asks it for the AMap.
        mapView.onCreate(savedInstanceState);
        setupMap();
        
        btn_back = (ImageButton) findViewById(R.id.back_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        pileNameText = (TextView) findViewById(R.id.title_text);
        // The title shows the same station that onMapLoaded later puts on the map.
        PilesSite station = UserRefBean.getInstance.getLastSelctedStation();
        pileNameText.setText(station.getStationName());
        
        mPilesPop = new PopupUtils(this);
        // Dismissing the panel deselects the station, which restores the marker's normal icon.
        mPilesPop.setOnDismissListener(popDismissListener);
    }
    
    private void setupMap(){
        // Repeated calls keep the first AMap and register the load listener only once.
        if(aMap == null){
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOverlayer != null) {
            // Markers and cached icons are released before the map itself is destroyed.
            mOverlayer.destory();
        }
        mapView.onDestroy();
    }
    
    /**
     * Replaces whatever is shown: clears old markers, adds this station, then selects it, which
     * also opens the panel and animates the camera.
     */
    public void add(PilesSite pilesSite) {
        if (mOverlayer != null) {
            mOverlayer.removeAll();
            mOverlayer.addPilesSite(pilesSite);
            mOverlayer.select(pilesSite);
        }
    }
    
    private PopupWindow.OnDismissListener popDismissListener =new PopupWindow.OnDismissListener(){
        @Override
        public void onDismiss() {
            // select(null) puts back the normal icon and forgets the selection; display is not
            // called, so the panel is not reopened.
            if (mOverlayer != null) {
                mOverlayer.select(null);
            }
        }
    };
    
    @Override
    public void onMapLoaded() {
        // The overlayer registers itself as the marker click listener on the map.
        mOverlayer = new StationOverlayer(this, aMap);
        aMap.stopAnimation();
        // The station is read again inside the runnable, which runs 100 ms later on the main
        // thread.
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                PilesSite station = UserRefBean.getInstance.getLastSelctedStation();
                final LatLng point = station.getPosition();
                // moveCamera jumps without animation; the select inside add then animates to the
                // same point and shifts it.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
                add(UserRefBean.getInstance.getLastSelctedStation());
            }
        }, 100);
    }
    
    public void display(PilesSite station) {
        mPilesPop.setStation(station);
        // Panel height is half the map view plus dp2px(46), e.g. a 1200 px map gives 600 +
        // dp2px(46).
        int height = mapView.getHeight() / 2;
        mPilesPop.setHeight(Utils.dp2px(this, 46) + height);
        mPilesPop.update();
        mPilesPop.showAtLocation(mapView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Keeps the stations that have markers on the map and at most one selected station.
     */
    class StationOverlayer implements AMap.OnMarkerClickListener {

        private Context mContext;
        private AMap aMap;
        private List<PilesSite> mStations;
        private BitmapDescCache mBitmapCache;
        /**
         * Compared by reference in select, so only the same PilesSite object counts as already
         * selected.
         */
        private PilesSite mSelectPiles = null;

        public StationOverlayer(Context context, AMap map) {
            this.mContext = context;
            this.aMap = map;
            this.aMap.setOnMarkerClickListener(this);
            this.mStations = new ArrayList<PilesSite>();
            this.mBitmapCache = new BitmapDescCache(30);
        }

        public void addPilesSite(PilesSite station) {
            mStations.add(station);
            addSingleMarker(station);
        }

        public void addSingleMarker(PilesSite station) {
            MarkerOptions opt = new MarkerOptions();
            opt.position(station.getPosition());
            opt.icon(getRenderIcon(station));
            // Anchor (0.5, 1) puts the bottom centre of the icon on the station position.
            opt.anchor(0.5f, 1f);
            Marker marker = aMap.addMarker(opt);
            // The marker is stored on the station so removeAll and onMarkerClick can find it
            // later.
            station.setMarker(marker);
        }

        public void removeAll() {
            for (PilesSite station : mStations) {
                if (station.getMarker() != null) {
                    station.getMarker().remove();
                    station.setMarker(null);
                }
            }
            mStations.clear();
            // Forgetting the selection stops the next select from trying to restore the icon of a
            // removed marker.
            mSelectPiles = null;
        }

        private BitmapDescriptor getRenderIcon(PilesSite station) {
            // Normal and selected icons share one cache; the selected one uses this key plus
            // "_selected".
            String key = Utils.generateKey(station);
            BitmapDescriptor bitmapDescriptor = mBitmapCache.get(key);
            if (bitmapDescriptor == null) {
                Drawable drawable = Utils.getPilesDrawable(mContext, station);
                // Requires that Utils.getPilesDrawable returns a BitmapDrawable, because of the
                // cast.
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) drawable).getBitmap());
                mBitmapCache.put(key, bitmapDescriptor);
            }
            return bitmapDescriptor;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            boolean onMarker = false;
            // The first station whose stored marker equals the tapped one is selected.
            for (PilesSite pilesSite : mStations) {
                if (marker.equals(pilesSite.getMarker())) {
                    onMarker = true;
                    select(pilesSite);
                    break;
                }
            }
            // A tap on a marker not in mStations clears the selection, and returning false leaves
            // the tap to the map's default handling.
            if (!onMarker) {
                select(null);
            }
            return onMarker;
        }

        public void select(PilesSite station) {
            // Selecting the current station again is a no-op, so repeated taps do not reopen the
            // panel or move the camera.
            if (mSelectPiles != null) {
                if (mSelectPiles == station) {
                    return;
                }
            }
            if (mSelectPiles != null) {
                // The previous marker gets its normal icon back before the selection moves.
                mSelectPiles.getMarker().setIcon(getRenderIcon(mSelectPiles));
            }
            mSelectPiles = station;
            if (station != null) {
                station.getMarker().setIcon(getSelectedBitmap(station));
                station.getMarker().setToTop();
                display(station);
                // Two-step camera move: centre on the station, then, when that finishes, scroll by
                // the same 46 dp that display adds to the panel height; if the first animation is
                // cancelled, the scroll does not happen.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(station.getPosition()), new AMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        aMap.animateCamera(CameraUpdateFactory.scrollBy(
                                0,
                                Utils.dp2px(PileDisplayActivity.this, 46)));
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }

        public BitmapDescriptor getSelectedBitmap(PilesSite station) {
            String key = Utils.generateKey(station) + "_selected";
            BitmapDescriptor selectBmp = mBitmapCache.get(key);
            if (selectBmp == null) {
                Bitmap bmp = ((BitmapDrawable) Utils.getPilesDrawable(mContext, station)).getBitmap();
                Matrix m = new Matrix();
                m.setScale(1.2f, 1.2f);
                // The matrix scales the bitmap by 1.2 without filtering, e.g. 50x60 px becomes
                // 60x72 px.
                selectBmp = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false));
                mBitmapCache.put(key, selectBmp);
            }
            return selectBmp;
        }

        public void destory() {
            // removeAll runs first so no marker keeps an icon from the cache that is being
            // destroyed.
            removeAll();
            mBitmapCache.destory();
        }
    }
}
