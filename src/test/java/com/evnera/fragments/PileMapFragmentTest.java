/*
 * Drives the map tab of MainActivity, which BHub starts together with its server.
 * ShadowCameraUpdateFactory records every centre passed to CameraUpdateFactory.changeLatLng. The
 * tests read the fragment's private state, such as the overlay points, clusters and type popup,
 * through ReflectionHelpers.getField. They cover three flows: filtering stations by type,
 * recentring the map on a chosen city, and opening navigation from a station's popup.
 */
package com.evnera.fragments;

import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.evnera.Utils.PopupUtils;
import com.evnera.Utils.StationTypePopupUtils;
import com.evnera.Utils.UserRefBean;
import com.evnera.amap.MapContainer;
import com.evnera.amap.PilesSite;
import com.evnera.amap.cluster.Cluster;
import com.evnera.amap.cluster.ClusterPileOverlay;
import com.evnera.charger.BHub;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.MainActivity;
import com.evnera.charger.activities.SearchCityActivity;
import com.evnera.charger.activity.SimpleNaviActivity;
import com.evnera.database.city.CityRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * instrumentedPackages makes Robolectric instrument com.amap.api.maps; without it the shadow on
 * CameraUpdateFactory would not apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraUpdateFactory.class, instrumentedPackages = "com.amap.api.maps")
public class PileMapFragmentTest {
    private final BHub b = new BHub();
    private MainActivity hub;
    private PileMapFragment map;

    @Before
    public void setUp() throws Exception {
        b.startServer();
        // lastCentre is static and outlives each test, so it is reset here; otherwise
        // chosenCityRecentresMap's first null check could see an earlier test's centre.
        ShadowCameraUpdateFactory.lastCentre = null;
        hub = b.startHub();
        map = (PileMapFragment) hub.getFragmentManager().findFragmentByTag("PileMap");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void typeFilterShowsItsStations() throws Exception {
        MapContainer container = getField(map, "mapContainer");
        container.onMapLoaded(); // what the renderer calls once the map is up
        ClusterPileOverlay overlay = getField(container, "clusterPileOverlay");
        // The map first loads all 8 stations as points. Only after a camera-change event does
        // clustering run, and the wait continues until the clusters together cover those 8.
        BHub.waitFor(() -> points(overlay).size() == 8);
        map.onCameraChangeFinish(null);
        BHub.waitFor(() -> clustered(overlay) == 8);
        assertEquals(8, clustered(overlay));

        // Types 1, 2 and 3 each narrow the overlay, and type 0 brings back all 8. BJ001, GZ001,
        // WH001 and WH002 appear under both 1 and 2, so one station can match more than one type.
        assertEquals("[BJ001, GZ001, WH001, WH002]", chooseType(overlay, 1, "畅的快充站", 4));
        assertEquals("[BJ001, GZ001, GZ002, WH001, WH002, WH003]", chooseType(overlay, 2, "畅的慢充站", 6));
        assertEquals("[BJ002, WH004]", chooseType(overlay, 3, "共享充电站", 2));
        assertEquals("[BJ001, BJ002, GZ001, GZ002, WH001, WH002, WH003, WH004]", chooseType(overlay, 0, "全部充电站", 8));
    }

    @Test
    public void chosenCityRecentresMap() throws Exception {
        SystemRuntime.getInstance.getAccountManager().updateAccountBalance(10);
        assertNull(ShadowCameraUpdateFactory.lastCentre); // no city stored yet: the map stays put

        SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        ExpandableListView list = cities.findViewById(R.id.search_city_local_expandable);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Checks the name before using group index 2, so a reordered city list fails here instead
        // of clicking the wrong province.
        assertEquals("广东", ((CityRecord) adapter.getGroup(2)).getName());
        adapter.getChildView(2, 0, false, null, list).findViewById(R.id.search_city_children_text).performClick();

        // Picking the first child of that group moves the camera to this exact point, updates the
        // hub's city button and finishes the search screen.
        assertEquals(new LatLng(23.129163, 113.264435), ShadowCameraUpdateFactory.lastCentre);
        assertEquals("广州", ((Button) hub.findViewById(R.id.search_city_btn)).getText().toString());
        assertTrue(cities.isFinishing());
    }

    /** 立即导航 in a station's popup opens the navigation screen from here to that station. */
    @Test
    public void naviFromStationPopup() {
        PilesSite station = new PilesSite(new LatLng(30.5053, 114.3995));
        UserRefBean.getInstance.setLastGpsPosition(new LatLng(30.5, 114.3));
        PopupUtils popup = new PopupUtils(hub);
        popup.setStation(station);
        popup.getContentView().findViewById(R.id.btn_navi).performClick();
        // The navi button opens a dialog of options, and item 0 is chosen. The resulting intent
        // must carry the station's position as "end".
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listview2);
        options.performItemClick(null, 0, 0);
        Intent navi = shadowOf(hub).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(station.getPosition(), navi.getParcelableExtra("end"));
    }

    /**
     * Opens the type popup from the hub's switch and clicks row type, passing it as both position
     * and id. It waits until the overlay holds count points, then checks the switch shows the
     * type's name and every point has a marker. The station ids go into a TreeSet, so the result
     * is sorted and free of duplicates whatever order the overlay keeps, e.g. "[BJ002, WH004]".
     */
    private String chooseType(ClusterPileOverlay overlay, int type, String name, int count) throws Exception {
        hub.findViewById(R.id.piles_type_switch).performClick();
        StationTypePopupUtils pop = getField(map, "mStationTypePop");
        assertTrue(pop.isShowing());
        ListView types = pop.getContentView().findViewById(R.id.listView1);
        types.performItemClick(null, type, type);
        BHub.waitFor(() -> points(overlay).size() == count);
        assertEquals(name, ((Button) hub.findViewById(R.id.piles_type_switch)).getText().toString());
        TreeSet<String> ids = new TreeSet<>();
        for (PilesSite site : points(overlay)) {
            assertNotNull(site.getMarker());
            ids.add(site.getStationid());
        }
        return ids.toString();
    }

    /**
     * getField returns the fragment's own list, not a copy taken at call time, so waitFor sees it
     * change as the overlay reloads.
     */
    private static List<PilesSite> points(ClusterPileOverlay overlay) {
        return getField(overlay, "mPoints");
    }

    /**
     * Sums getClusterCount over all clusters. For example, clusters of 3, 3 and 2 give 8, which
     * matches the point count when each point sits in one cluster.
     */
    @SuppressWarnings("unchecked")
    private static int clustered(ClusterPileOverlay overlay) {
        int n = 0;
        for (Cluster c : (List<Cluster>) getField(overlay, "mClusters")) {
            n += c.getClusterCount();
        }
        return n;
    }
}
