/*
 * Exercises the main hub activity under Robolectric: tab switching, recreation, the "me" menu, the
 * charging-order tab, push handling and the update prompt. Each test starts its own StubServer,
 * puts its address in the evnera.server system property, and removes both afterwards. Server state
 * is seeded by calling RequestManager's service directly and blocking on each answer. The UI is
 * driven by clicks, each followed by settle(), which runs due main-looper tasks under a fake clock
 * that keeps moving. Pushes arrive as JPush notification-received broadcasts addressed to the
 * app's own package.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.R;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.fragment.ChargingListFragment;
import com.evnera.charger.fragment.FoundFragment;
import com.evnera.charger.fragment.MapFragment;
import com.evnera.charger.fragment.MineFragment;
import com.evnera.charger.fragment.StationListFragment;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.NetworkUtils;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Body for anotherLogin: type "3" with a fixed openid, so logIn() can get a user from the
     * server.
     */
    static class ThirdPartyRequest extends BaseRequest {
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "hub-test";
    }

    /**
     * Body for inputPipesn; the server answers with the pile's port list, which startCharging
     * reads.
     */
    static class PileRequest extends BaseRequest {
        @FieldName("pipesn")
        String pipesn = "4201000011";
    }

    /**
     * Body for stopCharging and queryChargingOrder; orderid is filled in by the test.
     */
    static class OrderRequest extends BaseRequest {
        @FieldName("orderid")
        String orderid;
    }

    /**
     * Body for startCharging; portid comes from the scanned pile's port list.
     */
    static class StartRequest extends BaseRequest {
        @FieldName("portid")
        String portid;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so no state carries over; its port is read back with port()
        // rather than fixed.
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        // The property is cleared as well as the server stopped, so a later test never sees this
        // test's address.
        System.clearProperty("evnera.server");
        server.stop();
    }

    /**
     * Logs in over the wire and saves the parsed User with UserSession, which is how the activity
     * finds a logged-in session. The user is returned for building authenticated requests.
     */
    private User logIn() {
        TextResponse answer = RequestManager.getInstance().getService().anotherLogin(new ThirdPartyRequest()).blockingFirst();
        User user = new Gson().fromJson(answer.getResult(), User.class);
        UserSession.saveUser(app, user);
        return user;
    }

    private MainActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume; settle() then lets the
        // first network answers and their UI updates land before the test looks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Lets 2 s of clock pass: the main looper's due tasks run one at a time, the clock moving 1 ms
     * after each (the pull-to-refresh frame re-posts its scroll step until its scroller, which reads
     * the clock, has finished), with pauses for the requests on the io threads.
     */
    private static void settle() throws InterruptedException {
        // There are 40 rounds of 50 ms of fake clock, which is 2 s in all. Each round first sleeps
        // 20 ms of real time so io-thread requests can post their results. Inside a round, a task
        // runs only when one is scheduled (a zero time means none) and already due. The clock
        // moves 1 ms on every pass either way, so a task that keeps re-posting itself cannot stall
        // the loop.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 40; i++) {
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

    /**
     * Fragments are found by a tag equal to the class's simple name; findFragmentByTag gives null
     * when none has it, and shown() then throws on isHidden().
     */
    private static Fragment tab(MainActivity activity, Class<? extends Fragment> cls) {
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /** Every row of the list on a screen tall enough for all of them. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A detached RecyclerView has no size and lays out no rows. Exact specs of 1080 by 4000
        // give it room, so getChildAt(i) is the i-th row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static boolean shown(MainActivity activity, Class<? extends Fragment> cls) {
        return !tab(activity, cls).isHidden();
    }

    /** The tab bar switches the fragment shown in fragment_container. */
    @Test
    public void tabsSwitchFragments() throws Exception {
        MainActivity activity = start();
        // The map fragment is shown first, before any tab is tapped.
        assertTrue(shown(activity, MapFragment.class));
        activity.findViewById(R.id.tab_order).performClick();
        settle();
        assertTrue(shown(activity, ChargingListFragment.class));
        // The previous tab's fragment must now report hidden, so switching tabs hides it rather
        // than only covering it.
        assertFalse(shown(activity, MapFragment.class));
        activity.findViewById(R.id.tab_found).performClick();
        settle();
        assertTrue(shown(activity, FoundFragment.class));
        activity.findViewById(R.id.tab_mine).performClick();
        settle();
        assertTrue(shown(activity, MineFragment.class));
        activity.findViewById(R.id.tab_map).performClick();
        settle();
        assertTrue(shown(activity, MapFragment.class));
    }

    /** A recreated hub starts with its restored tabs, and its map tab still shows the open station list. */
    @Test
    public void recreatedHubKeepsTheStationList() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // What the map's 列表 button calls with the camera centre (the map renderer does not run here).
        controller.get().showStationListNear(new LatLng(30.59, 114.30));
        settle();
        // The activity is recreated after the station list is open. Leaving the map tab and coming
        // back checks that the restored map tab still shows StationListFragment.
        MainActivity activity = controller.recreate().get();
        settle();
        activity.findViewById(R.id.tab_order).performClick();
        activity.findViewById(R.id.tab_map).performClick();
        settle();
        assertTrue(shown(activity, StationListFragment.class));
    }

    /** Each "me" row opens its screen; logged out, a screen that needs a login opens the login first. */
    @Test
    public void mineMenuOpensItsScreens() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_mine).performClick();
        settle();
        RecyclerView menu = laidOut(tab(activity, MineFragment.class).getView().findViewById(R.id.recyclerview));

        // Row 1 tapped while logged out starts LoginActivity instead, with login_redirect_activity
        // naming AccountManagerActivity, the screen that row opens once logged in.
        menu.getChildAt(1).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(AccountManagerActivity.class.getName(), login.getStringExtra("login_redirect_activity"));

        // Once logged in, row i opens screens[i] directly, for rows 0 to 6 in that order; the
        // session is read at click time, so the menu needs no rebuild.
        logIn();
        Class<?>[] screens = {UserInfoActivity.class, AccountManagerActivity.class, CarListActivity.class,
                MessageActivity.class, FavoriteActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Starts charging on the pile's first gun; returns the order id. */
    private String startCharging(User user) throws Exception {
        // A balance of 100 is set first. The port list returned for the pile then supplies the
        // first port's portid, and startCharging's answer supplies the orderid.
        server.setBalance(user.getUserid(), 100);
        PileRequest pile = new PileRequest();
        pile.setUserid(user.getUserid());
        pile.setToken(user.getToken());
        JSONObject scanned = new JSONObject(RequestManager.getInstance().getService().inputPipesn(pile).blockingFirst().getResult());
        StartRequest charge = new StartRequest();
        charge.setUserid(user.getUserid());
        charge.setToken(user.getToken());
        charge.portid = scanned.getJSONArray("portlist").getJSONObject(0).getString("portid");
        return new JSONObject(RequestManager.getInstance().getService().startCharging(charge).blockingFirst().getResult()).getString("orderid");
    }

    /** A logged-in user sees the orders that are charging now on the order tab. */
    @Test
    public void orderTabListsChargingOrders() throws Exception {
        // The charge starts before the activity exists, so the order tab's first load already
        // finds it.
        startCharging(logIn());

        MainActivity activity = start();
        activity.findViewById(R.id.tab_order).performClick();
        settle();
        RecyclerView orders = laidOut(tab(activity, ChargingListFragment.class).getView().findViewById(R.id.recyclerview));
        // The one charging order gives one adapter item, and its tv_pn text is expected to read
        // "02".
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("02", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_pn)).getText().toString());
    }

    /** A push of type 41 (token no longer valid) logs out and asks to log in again. */
    @Test
    public void tokenPushLogsOutAndAsksToLogIn() throws Exception {
        User user = logIn();
        start();
        // The extras carry type 41, verifyid as the encoded user id, and content as a JSON string
        // whose tag array holds the encoded token. Both the id and the token are encoded with
        // NetworkUtils.encode.
        JSONObject extras = new JSONObject()
                .put("type", "41")
                .put("verifyid", NetworkUtils.encode(user.getUserid()))
                .put("content", new JSONObject().put("tag", new org.json.JSONArray().put(NetworkUtils.encode(user.getToken()))).toString());
        // setPackage limits the broadcast to the app's own receivers; the alert extra is the text
        // the dialog is then expected to show.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString())
                .putExtra(JPushInterface.EXTRA_ALERT, "您的帐号已在其它设备登录"));
        settle();
        // After settling, the session must be gone and the latest dialog must show the alert text.
        assertFalse(SessionHelper.isLoggedIn(app));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的帐号已在其它设备登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A stop push while the status screen is closed turns the map's button to continue; a tap charges again on that pile. */
    @Test
    public void stopPushOffersContinueCharging() throws Exception {
        User user = logIn();
        OrderRequest order = new OrderRequest();
        order.setUserid(user.getUserid());
        order.setToken(user.getToken());
        // The charge is started and stopped on the server before the activity starts, so the type
        // 32 push (with empty content) arrives with no status screen open.
        order.orderid = startCharging(user);
        RequestManager.getInstance().getService().stopCharging(order).blockingFirst();
        MainActivity activity = start();
        JSONObject extras = new JSONObject().put("type", "32").put("verifyid", NetworkUtils.encode(user.getUserid())).put("content", "{}");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
        settle();
        ImageView button = tab(activity, MapFragment.class).getView().findViewById(R.id.img_btn_fragment_map);
        // getCreatedFromResId tells which drawable resource the button's image was loaded from.
        assertEquals(R.drawable.fab_continue_charge, shadowOf(button.getDrawable()).getCreatedFromResId());

        // After the tap, the server must hold exactly one charging order, and its chagorderid must
        // differ from the stopped order's id, so a new charge was started.
        button.performClick();
        settle();
        JSONArray charging = new JSONArray(RequestManager.getInstance().getService().queryChargingOrder(order).blockingFirst().getResult());
        assertEquals(1, charging.length());
        assertFalse(order.orderid.equals(charging.getJSONObject(0).getString("chagorderid")));
    }

    /** The update prompt appears when the update server holds a newer release than the one installed. */
    @Test
    public void newerReleaseIsOffered() throws Exception {
        // Version 2 is set on the server before the activity starts. Startup alone, with its
        // settle(), is enough for the prompt to appear.
        server.setApkServerVersion(2);
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现有新的版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
