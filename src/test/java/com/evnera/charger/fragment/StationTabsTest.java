package com.evnera.charger.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.entity.Station;
import com.evnera.charger.map.marker.MapMarkerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The first and third tabs of the main screen against the stand-in server: the map's markers, the
 * list of stations near the map point and its filter, the categories of the found tab. The map
 * does not draw here, so the markers are checked as the map tab computes them.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTabsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        System.clearProperty("evnera.server");
        server.stop();
    }

    /**
     * Lets 3 s of clock pass: due tasks run one at a time, the clock moving 1 ms after each (the
     * pull-to-refresh frame re-posts its scroll step until its scroller has finished), with pauses
     * for the requests on the io threads.
     */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            long end = SystemClock.uptimeMillis() + 50;
            while (SystemClock.uptimeMillis() < end) {
                Duration next = main.getNextScheduledTaskTime();
                if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
                    main.runOneTask();
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static <T extends Fragment> T tab(MainActivity activity, Class<T> cls) {
        return cls.cast(activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((Station) list.getAdapter().getItem(i)).getStationname());
        }
        return names;
    }

    /** Once the map has loaded, its marker set holds the stations around the camera. */
    @Test
    public void mapMarksTheStationsAround() throws Exception {
        MainActivity activity = start();
        MapFragment map = tab(activity, MapFragment.class);
        map.onMapLoaded();
        settle();
        Field controller = MapFragment.class.getDeclaredField("overlayController");
        controller.setAccessible(true);
        List<Station> marked = ((MapMarkerManager) controller.get(map)).getMarkers().get(0).getStations();
        assertEquals(8, marked.size());
    }

    /**
     * The map's list switch shows the stations nearest the map point, nearest first, in pages of
     * 20 (one short page here, so no more is offered); a place type from the filter bar narrows
     * them.
     */
    @Test
    public void stationsNearThePointListedThenFiltered() throws Exception {
        MainActivity activity = start();
        tab(activity, MapFragment.class).getView().findViewById(R.id.tv_maplist).performClick();
        settle();
        StationListFragment list = tab(activity, StationListFragment.class);
        assertTrue(list.isVisible());
        ListView rows = list.getView().findViewById(R.id.lv_stations);
        List<String> near = names(rows);
        assertEquals(8, near.size());
        assertEquals("江汉路停车场充电站", near.get(0));
        assertEquals(View.GONE, ((View) rows.findViewById(R.id.load_more_footer_text_view).getParent()).getVisibility());

        ViewGroup tabs = list.getView().findViewById(R.id.ll_filter_tabs);
        tabs.getChildAt(1).performClick();
        ListView types = list.getView().findViewById(R.id.lv_filter_values);
        types.performItemClick(null, 4, 0);
        settle();
        assertEquals(2, names(rows).size());
        assertEquals("商超", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    /** The found tab's categories page under the first one's title; a category lists its stations in the current city. */
    @Test
    public void categoryListsItsStations() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_found).performClick();
        settle();
        FoundFragment found = tab(activity, FoundFragment.class);
        ViewPager pages = found.getView().findViewById(R.id.viewpager);
        ViewGroup page = (ViewGroup) pages.getChildAt(0);
        TextView mall = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(3);
        TextView title = found.getView().findViewById(R.id.tv_stationlisttitle);
        assertEquals(((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText() + "站点列表", title.getText().toString());
        assertEquals("商超", mall.getText().toString());
        mall.performClick();
        settle();
        ListView rows = found.getView().findViewById(R.id.lv_stations);
        assertEquals(1, names(rows).size());
        assertEquals("光谷广场充电站", names(rows).get(0));
        assertEquals("商超站点列表", title.getText().toString());
    }
}
