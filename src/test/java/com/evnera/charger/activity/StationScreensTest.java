/*
 * Drives the station screens under Robolectric against a StubServer that each test starts on a
 * free port and reaches through the evnera.server property. setUp makes RxJava's io scheduler a
 * trampoline, so request work runs on the calling thread, and idle() then drives the main looper
 * to deliver the answers to the views. The helpers log in and save the user to UserSession, look
 * stations up by keyword, and seed a charge with a review. Each test builds its screen from the
 * extras the app reads ("station", "gps" and others), lets it settle and checks views. tearDown
 * undoes setUp.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.evnera.charger.R;
import com.evnera.charger.entity.City;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.retrofit.request.StationRequest;
import com.evnera.charger.repository.CityRepository;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The station screens against the stand-in server: requests run at once (io scheduler =
 * trampoline), answers arrive through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class StationScreensTest {

    /** Body of account/tpuLogin: an account of a third-party openid. */
    static class ThirdPartyLoginRequest extends BaseRequest {
        /**
         * Both fields are fixed, so every login in this class sends the same type and openid.
         */
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "station-tester";
    }

    /** Body of the charging routes: a gun to start on, an order to stop or review. */
    static class ChargeRequest extends BaseRequest {
        /**
         * chargeAndReview fills one instance step by step: portid for the start, chargeorderid
         * from the start's answer for the stop and the review, then score and content for the
         * review.
         */
        @FieldName("portid")
        String portid;
        @FieldName("chargeorderid")
        String chargeorderid;
        /**
         * Integer rather than int, so the field stays null until the review step sets it.
         */
        @FieldName("score")
        Integer score;
        @FieldName("content")
        String content;
    }

    /**
     * A new server is made for each test: started in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The Robolectric application, used for intents, RequestManager calls and UserSession.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; port() reads back the one it bound.
        server = StubServer.start(0);
        // The base URL is built from the bound port, so it changes with each test's server.
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        // Any code that subscribes on Schedulers.io() now runs synchronously on the subscribing
        // thread. blockingFirst() then returns without waiting on a pool, but anything posted to
        // the main thread still waits for idle().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Drops the scheduler override so it does not carry into other test classes run in the
        // same JVM.
        RxJavaPlugins.reset();
        System.clearProperty("evnera.server");
        server.stop();
    }

    /**
     * Runs the main looper's due tasks one at a time for 5 s of clock, the clock moving 1 ms
     * after each (the pull-to-refresh frame re-posts its scroll step until its scroller, which
     * reads the clock, has finished).
     */
    private static void idle() {
        // Robolectric's main looper only runs posted tasks when driven, so this handle is what
        // moves answers and animations along.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The 5000 ms budget is measured on the shadow clock. With 1 ms per pass that makes about
        // 5000 passes, whatever the wall time.
        long end = SystemClock.uptimeMillis() + 5000;
        while (SystemClock.uptimeMillis() < end) {
            Duration next = main.getNextScheduledTaskTime();
            // A zero duration means nothing is queued. Otherwise a task runs only once due: one
            // posted for 1200 while the clock reads 1000 waits 200 passes.
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
                // Runs just the head task. A task it re-posts is seen again on a later pass, after
                // the clock has moved.
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private User logIn() {
        // Calls the service directly rather than RequestManager.request. The answer's result is
        // the user JSON.
        TextResponse answer = RequestManager.getInstance().getService().anotherLogin(new ThirdPartyLoginRequest()).blockingFirst();
        User user = new Gson().fromJson(answer.getResult(), User.class);
        // Saved before any screen is built, so the screens built after this read a signed-in user.
        UserSession.saveUser(context, user);
        return user;
    }

    /** A charge on the station's first gun, stopped and reviewed by the user. */
    private void chargeAndReview(User user, String portid, String review) throws Exception {
        // Gives the user a balance of 100 on the server before the start request.
        server.setBalance(user.getUserid(), 100);
        ChargeRequest request = new ChargeRequest();
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        request.portid = portid;
        // The start answer's result is JSON whose "orderid" is copied into the same request, so
        // the stop and the review name that order. If the result has no orderid, getString throws
        // JSONException here.
        request.chargeorderid = new JSONObject(RequestManager.getInstance()
                .request(context, "charging/startCharging", request, false).blockingFirst().getResult()).getString("orderid");
        // Moves the server's clock by 600000 between the start and the stop.
        server.advanceTime(600000);
        RequestManager.getInstance().request(context, "charging/stopCharging", request, false).blockingFirst();
        // The review request still carries portid and chargeorderid, and adds score 4 and the
        // text.
        request.score = 4;
        request.content = review;
        // Only the review's header code is asserted (0xFF). The start and stop answers are not
        // checked beyond the orderid read.
        assertEquals(0xFF, RequestManager.getInstance().request(context, "charging/evaluateChagorder", request, false)
                .blockingFirst().getHeader().getCode());
    }

    private Station station(String keyword) {
        StationRequest request = new StationRequest();
        request.setKeyword(keyword);
        List<Station> found = new Gson().fromJson(RequestManager.getInstance()
                .request(context, "station/queryStationsByKeywords", request, false).blockingFirst().getResult(),
                new TypeToken<List<Station>>() {}.getType());
        // The result is a JSON array parsed through a TypeToken for the generic list. If the
        // keyword matches nothing, get(0) throws, so every caller relies on the server holding a
        // match.
        return found.get(0);
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing from the screen or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The one-station map: its marker is selected once the map has loaded, the panel shows it. */
    @Test
    public void stationMapShowsTheStationInItsPanel() {
        logIn();
        Intent intent = new Intent(context, StationMapActivity.class);
        intent.putExtra("station", station("光谷"));
        intent.putExtra("gps", new LatLng(30.50, 114.40));
        StationMapActivity map = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();
        // onMapLoaded is called by hand. The panel is filled only after it, once idle() has
        // delivered the posted work.
        map.onMapLoaded();
        idle();
        assertEquals("光谷广场充电站", text(map, R.id.tv_title));
        assertEquals("光谷广场充电站", text(map, R.id.tv_panel_name));
        // The distance is derived from the gps extra, and only its unit suffix is checked.
        assertTrue(text(map, R.id.tv_panel_distance).endsWith("km"));
        // The freshly logged-in user has not yet starred this station here.
        assertFalse(map.findViewById(R.id.img_panel_favorite).isSelected());
    }

    /**
     * From the station panel's details, the station screen's star adds the station to the
     * favourites; the favourites list shows it and its swipe menu takes it off again.
     */
    @Test
    public void favouriteAddedThenRemoved() {
        logIn();
        Intent intent = new Intent(context, StationMapActivity.class);
        intent.putExtra("station", station("光谷"));
        intent.putExtra("gps", new LatLng(30.50, 114.40));
        StationMapActivity map = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();
        map.onMapLoaded();
        idle();
        // The click only records the started intent. Robolectric does not launch it, so the test
        // builds StationActivity from that intent itself.
        map.findViewById(R.id.btn_panel_detail).performClick();
        StationActivity station = Robolectric.buildActivity(StationActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        // The star sends a request. Its selected state is checked only after idle() has delivered
        // the answer.
        station.findViewById(R.id.img_btn_favorite).performClick();
        idle();
        assertTrue(station.findViewById(R.id.img_btn_favorite).isSelected());

        Intent list = new Intent(context, FavoriteActivity.class);
        list.putExtra("gps", new LatLng(30.50, 114.40));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, list).setup().get();
        idle();
        ListView rows = favorites.findViewById(R.id.lv_stations);
        // The adapter's count includes header rows, so those are subtracted to count stations.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first station row, built fresh with a null
        // convertView.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        idle();
        // After the removal answer the list is empty again and the empty view is shown.
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.emptyview).getVisibility());
    }

    /** The station screen's tabs: the piles (signed in) and the reviews of the station. */
    @Test
    public void stationPilesAndReviewsListed() throws Exception {
        // Seeds a charge and a review first, so the station has a review for the third tab.
        chargeAndReview(logIn(), "WH001-01-1", "充电很快");
        Intent intent = new Intent(context, StationActivity.class);
        intent.putExtra("station", station("光谷"));
        intent.putExtra("gps", new LatLng(30.50, 114.40));
        StationActivity screen = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        idle();
        ListView pipes = screen.findViewById(R.id.lv_pipes);
        // The piles tab is the pager's first page and lists 3 piles.
        assertEquals(3, pipes.getAdapter().getCount());
        ((ViewPager) screen.findViewById(R.id.station_viewpager)).setCurrentItem(2);
        // Page index 2 is the third tab. idle() lets its review list load before the row is read.
        idle();
        ListView reviews = screen.findViewById(R.id.lv_review);
        View row = reviews.getAdapter().getView(0, null, reviews);
        // text2 of the first review row holds the review text seeded above.
        assertEquals("充电很快", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    /** A city picked in the two-level list is posted as msg_change_city. */
    @Test
    public void chosenCityIsPosted() {
        List<RxEvent<?>> events = new ArrayList<>();
        // Subscribes before the screen exists, so the event posted by the click is captured. RxBus
        // is shared, so the subscription is disposed below.
        Disposable listening = RxBus.getInstance().toObservable().subscribe(events::add);
        // The city repository is initialised before CityActivity reads it.
        CityRepository.getInstance().init(context);
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("city", NetworkUtils.getDefaultCity());
        CityActivity screen = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        idle();
        ExpandableListView cities = screen.findViewById(R.id.elv_citys);
        int hubei = -1;
        // Scans every group for the province name. The last match wins and the index stays -1 if
        // there is none.
        for (int i = 0; i < cities.getExpandableListAdapter().getGroupCount(); i++) {
            if ("湖北".equals(((City) cities.getExpandableListAdapter().getGroup(i)).getName())) hubei = i;
        }
        cities.expandGroup(hubei);
        int wuhan = -1;
        for (int i = 0; i < cities.getExpandableListAdapter().getChildrenCount(hubei); i++) {
            if ("武汉".equals(((City) cities.getExpandableListAdapter().getChild(hubei, i)).getName())) wuhan = i;
        }
        // Group and child are packed, then turned into a flat position. performItemClick counts
        // the expanded group headers in flat positions.
        long position = ExpandableListView.getPackedPositionForChild(hubei, wuhan);
        cities.performItemClick(null, cities.getFlatListPosition(position), 0);
        // Disposed before the assertions, so a failing assert does not leave a listener on the
        // shared bus.
        listening.dispose();
        assertEquals("msg_change_city", events.get(0).type);
        // The posted event's data is the chosen City, identified by this adcode.
        assertEquals("420100", ((City) events.get(0).data).getAdcode());
        assertTrue(screen.isFinishing());
    }

    private static void search(SearchResultActivity screen, String keyword) {
        // The search text opens the search dialog, taken as the latest dialog once idle() has
        // shown it.
        screen.findViewById(R.id.tv_search).performClick();
        idle();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_search_keyword)).setText(keyword);
        // idle() after the search click lets the request's answer fill the results list.
        box.findViewById(R.id.iv_search_search).performClick();
        idle();
    }

    /**
     * A new search from the results screen: a keyword finds its station (and joins the box's
     * history), an unknown one none.
     */
    @Test
    public void keywordFindsAStationAndAnUnknownOneNone() {
        logIn();
        Intent intent = new Intent(context, SearchResultActivity.class);
        // The screen starts with an empty keyword. Both searches go through the dialog.
        intent.putExtra("keyword", "");
        intent.putExtra("gps", new LatLng(30.50, 114.40));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_stations);
        search(screen, "光谷");
        // The list's count includes the load-more footer, so it is subtracted to count the
        // stations.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("光谷广场充电站", ((Station) list.getAdapter().getItem(0)).getStationname());
        screen.findViewById(R.id.tv_search).performClick();
        idle();
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.rv_search_history);
        // Reopening the box shows one history entry, the keyword just searched.
        assertEquals(1, history.getAdapter().getItemCount());
        // Closes the box before the next search opens a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_search_back).performClick();
        idle();
        search(screen, "没有这个站");
        // An unmatched keyword leaves no station rows and shows the empty view.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyview).getVisibility());
    }

    /** The panel's navigate button offers the ways; in-app navigation starts on the engine. */
    @Test
    public void inAppNavigationStarts() {
        logIn();
        Intent intent = new Intent(context, StationMapActivity.class);
        intent.putExtra("station", station("光谷"));
        intent.putExtra("gps", new LatLng(30.50, 114.40));
        StationMapActivity map = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();
        map.onMapLoaded();
        idle();
        map.findViewById(R.id.btn_panel_navi).performClick();
        idle();
        // The navigate button's dialog lists the ways. Position 0 is taken as in-app navigation.
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lv_nav);
        ways.performItemClick(null, 0, 0);
        Intent navigation = shadowOf(map).getNextStartedActivity();
        // The end point differs from the gps extra given to the map.
        assertEquals(new LatLng(30.5053, 114.3995), navigation.getParcelableExtra("end"));
        final List<String> calls = new ArrayList<>();
        // The engine singleton is destroyed first. The listener is then added to the instance
        // getInstance returns afterwards, which the activity below uses.
        AMapNavi.getInstance(context).destroy();
        // A dynamic proxy implements every AMapNaviListener method by recording its name.
        AMapNavi.getInstance(context).addAMapNaviListener((AMapNaviListener) Proxy.newProxyInstance(
                AMapNaviListener.class.getClassLoader(), new Class<?>[]{AMapNaviListener.class},
                (proxy, method, args) -> calls.add(method.getName())));
        // setup() runs the activity through create, start and resume with the navigation intent.
        // idle() then lets the engine call back.
        Robolectric.buildActivity(SimpleNaviActivity.class, navigation).setup();
        idle();
        assertTrue(calls.contains("onStartNavi"));
    }
}
