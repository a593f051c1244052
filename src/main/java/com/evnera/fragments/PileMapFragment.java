/*
 * Shows charging sites on an AMap map and keeps them in step with the camera, the chosen station
 * type and the user's city. onCreateView builds the map, the map container and the location
 * client. It then wires the type drop-down, the locate button, the site popup and an EventBus
 * subscription. Lifecycle callbacks forward to the map view, the location client and the
 * container. A camera move pauses the container, and a finished move reloads and resumes it. A
 * location event that arrives while no city is stored starts a background reverse geocode that
 * fills the city in.
 */
package com.evnera.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.evnera.Utils.PopupUtils;
import com.evnera.Utils.StationTypePopupUtils;
import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.LocationClient;
import com.evnera.amap.MapContainer;
import com.evnera.amap.PilesSite;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.ChargeApplication;
import com.evnera.database.city.CityRecord;

import java.util.Observable;
import java.util.Observer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PileMapFragment extends Fragment implements AMap.OnCameraChangeListener, Observer {

    private MapView mapView;
    private AMap amap;
    /**
     * Loads and draws the site markers. It is created once in init and is then used by the type
     * selection, the click popup and the camera callbacks.
     */
    private MapContainer mapContainer;
    private StationTypePopupUtils mStationTypePop;
    private Button typeOpenBtn;
    private Button btn_gps;
    /**
     * Created in init; btn_gps asks it to locate the user.
     */
    private LocationClient mLocationClient;

    /**
     * Popup with details of a clicked site. Dismissing it clears the container's selected site.
     */
    private PopupUtils mPilePop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.b_fragment_map, container, false);
        mapView = (MapView) contentView.findViewById(R.id.map);
        // The map view must get onCreate before init runs, because init reads its AMap through
        // getMap.
        mapView.onCreate(savedInstanceState);
        init(savedInstanceState);
        /*界面按钮加入*/
        mStationTypePop = new StationTypePopupUtils(getActivity(), typeSelectedListener);
        // Dismissing the popup in any way (outside tap, back key or the button) unselects the
        // button, so the next click opens the popup again.
        mStationTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeOpenBtn.setSelected(false);
            }
        });

        typeOpenBtn = (Button) contentView.findViewById(R.id.piles_type_switch);
        typeOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state records whether the popup is open. If selected, the
                // click closes the popup; otherwise it marks the button and drops the popup down
                // under it.
                if(typeOpenBtn.isSelected()){
                    mStationTypePop.dismiss();
                }else {
                    typeOpenBtn.setSelected(true);
                    mStationTypePop.showAsDropDown(typeOpenBtn);
                }
            }
        });


        btn_gps = (Button) contentView.findViewById(R.id.btn_gps);
        btn_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationClient.setLocate();
            }
        });
        // Registers receiveLocation for the "location_change" tag; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mPilePop = new PopupUtils(getActivity());
        mPilePop.setOnDismissListener(popDismissListener);
        return contentView;
    }

    /**
     * Applies a chosen station type: it keeps the button's right drawable, puts the type icon on
     * the left and shows the type name. It then sets the container's query type and reloads. The
     * key must parse as an integer, because loadData takes it as one.
     */
    private StationTypePopupUtils.OnTypeSelectedListener typeSelectedListener = new StationTypePopupUtils.OnTypeSelectedListener() {
        @Override
        public void onTypeSelected(String key, String name, int drawableResId) {
            // Index 2 of getCompoundDrawables is the right drawable, kept so it survives the
            // change.
            Drawable rightDrawable = typeOpenBtn.getCompoundDrawables()[2];
            typeOpenBtn.setCompoundDrawables(Utils.getDrawableWithBounds(getActivity(), drawableResId), null, rightDrawable, null);
            typeOpenBtn.setText(name);
            mapContainer.setQueryPilesType(key);
            mapContainer.loadData(Integer.parseInt(key));
        }
    };

    /**
     * False until the first camera move finishes. Until then onResume and onPause leave the
     * container alone.
     */
    private boolean queryedPilesSite = false;

    /**
     * Moves the camera to the city's stored coordinates; update calls this when the observed data
     * changes.
     */
    public void changeCity(CityRecord city){
        if ("".equals(city.getName())) return; // no city stored: its coordinates are -1, -1
        LatLng latLng = new LatLng(city.getLatitude().doubleValue(), city.getLongitude().doubleValue());
        amap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private void init(@Nullable Bundle savedInstanceState) {
        // This guard builds the map, the container and the location client once per fragment
        // instance, even if the view is created again.
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnCameraChangeListener(this);

            // The container draws on this AMap and reports marker clicks to pilesSiteClick.
            mapContainer = new MapContainer(getActivity().getApplicationContext(), amap);
            mapContainer.setOnPilesSiteClickListener(pilesSiteClick);
            mapContainer.setBaseApplication((ChargeApplication) (getActivity().getApplication()));

            mLocationClient = new LocationClient(getActivity(), amap);
            mLocationClient.onCreate(savedInstanceState);
        }
    }

    /**
     * Shows the site popup anchored to the map's bottom-left. Its height is half the map height
     * plus 74 dp: a 1200 px map at 2x density gives 600 + 148 = 748 px. The call to update()
     * applies the new height before the popup is shown.
     */
    private MapContainer.OnPilesSiteClickListener pilesSiteClick = new MapContainer.OnPilesSiteClickListener() {
        @Override
        public void onClick(PilesSite pilesSite) {
            mPilePop.setStation(pilesSite);
            int h = mapView.getHeight()/2;
            mPilePop.setHeight(Utils.dp2px(getActivity(), 74) + h);
            mPilePop.update();
            mPilePop.showAtLocation(mapView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    };

    private PopupWindow.OnDismissListener popDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mapContainer.clearSelectedPiles();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PileMapFragment","OnResume");
        // The map and the location client resume every time; the container resumes only after a
        // camera move has loaded data.
        mapView.onResume();
        mLocationClient.onResume();
        if(queryedPilesSite) {
            mapContainer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PileMapFragment","onPause");
        mLocationClient.onPause();
        mapView.onPause();
        if(queryedPilesSite) {
            mapContainer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PileMapFragment","onDestroy");
        // Releases the location client, the container and the map view, then drops the EventBus
        // subscription so no further event reaches this fragment.
        mLocationClient.onDestroy();
        mapContainer.destroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("PileMapFragment","onSaveInstance");
        // Both are saved into the same bundle that onCreateView later passes to their onCreate
        // calls.
        mapView.onSaveInstanceState(outState);
        mLocationClient.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mapContainer.pause();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reloads sites for the new view, records that data has been queried, and resumes the
        // container.
        mapContainer.changeData();
        queryedPilesSite = true;
        mapContainer.resume();
    }

    @Override
    public void update(Observable observable, Object data) {
        changeCity(SystemRuntime.getInstance.getAccountManager().getUserLocation());
    }

    /**
     * Runs on the main thread for each "location_change" event. It acts only when the stored city
     * name is null or empty. In that case it reverse-geocodes the last GPS position on a worker
     * thread and, if the city database knows the name, stores that city for the user.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "location_change")
    public void receiveLocation(AMapLocation location) {

        CityRecord cityRecord = SystemRuntime.getInstance.getAccountManager().getUserLocation();
        String city = cityRecord.getName();
        if (city == null || "".equals(city)) {
            // The loading flag is checked here so that no task is queued needlessly. It is checked
            // again in the worker, because another task may have set it in the meantime.
            if (!UserRefBean.getInstance.isLoadingCity()) {
                final GeocodeSearch search = new GeocodeSearch(getActivity());
                SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (UserRefBean.getInstance.isLoadingCity()) {
                                return;
                            }
                            UserRefBean.getInstance.setLoadingCity(true);
                            LatLng latlng = UserRefBean.getInstance.getLastGpsPosition();
                            LatLonPoint llp = new LatLonPoint(latlng.latitude, latlng.longitude);
                            // Searches within 200 meters of the point, with the point given in
                            // AMap coordinates.
                            RegeocodeQuery query = new RegeocodeQuery(llp, 200, "autonavi");
                            // getFromLocation returns the result directly and blocks while it
                            // waits, which is why it runs on a worker thread.
                            RegeocodeAddress regeocodeAddress = search.getFromLocation(query);
                            if (regeocodeAddress != null) {
                                String cname = regeocodeAddress.getCity();
                                // strip the trailing "市" so the name matches the city database
                                if (cname.length() > 0 && cname.substring(cname.length() - 1).equals("市")) {
                                    // For example, "武汉市" becomes "武汉".
                                    cname = cname.substring(0, cname.length() - 1);
                                }
                                CityRecord foundCity = SystemRuntime.getInstance.getCityDBHelper().find(cname);
                                // If the name is unknown, the stored city stays empty, so the next
                                // location event tries again.
                                if(foundCity != null) {
                                    SystemRuntime.getInstance.getAccountManager().setOrUpdateUserLocation(foundCity);
                                }
                            }
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        // Cleared after the try block, so a query that throws AMapException does
                        // not block later lookups.
                        UserRefBean.getInstance.setLoadingCity(false);
                    }
                });
            }
        }
    }

}
