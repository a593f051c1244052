/*
 * Tests generation B's hub MainActivity under the BHub rule, which provides the server, the hub
 * controller field and the startHub, waitFor and home helpers. The tests cover start-up (the intro
 * screen, the city database and the download of the station file), tab switching after recreation,
 * and falling back to a local station file when the server is gone. Work the hub does in the
 * background is awaited with BHub.waitFor, not asserted right away.
 */
package com.evnera.charger.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.evnera.charger.BHub;
import com.evnera.charger.SystemRuntime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final BHub b = new BHub();

    @Test
    public void hubStartsRuntimeAndDownloadsStationFile() throws Exception {
        b.hub = Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity the hub launches must be the intro IndicatorActivity.
        Intent intro = shadowOf(b.hub.get()).getNextStartedActivity();
        assertEquals(IndicatorActivity.class.getName(), intro.getComponent().getClassName());
        // The city database must answer straight after setup, with no wait, unlike the pile
        // provider below, which is set asynchronously.
        assertNotNull(SystemRuntime.getInstance.getCityDBHelper().find("武汉"));

        BHub.waitFor(() -> SystemRuntime.getInstance.getSqlitePileProvide() != null);
        assertNotNull(SystemRuntime.getInstance.getSqlitePileProvide());
        File home = BHub.home();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(home, "pilenet.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The downloaded file is opened read-only and must hold the stub's 8 ChargingStation rows.
        assertEquals(8, android.database.DatabaseUtils.queryNumEntries(db, "ChargingStation"));
        db.close();
        // The temporary download file must be gone once the download has finished.
        assertTrue(!new File(home, "pilenet_downloading.sqlite").exists());
    }

    /** Recreated (a rotation), the hub finds its tabs again and switches between them. */
    @Test
    public void recreatedHubSwitchesTabs() throws Exception {
        b.startHub();
        b.hub.recreate();
        b.hub.get().findViewById(com.evnera.charger.R.id.button5).performClick();
        // Idling the main looper lets the tab click's fragment transaction run before the "me"
        // fragment is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!b.hub.get().getFragmentManager().findFragmentByTag("me").isHidden());
    }

    @Test
    public void stationFileFallsBackToTheLocalOneWhenServerIsDown() throws Exception {
        // A first successful start leaves a local pilenet.sqlite behind, which the hub must fall
        // back on once the server is stopped.
        b.startHub();
        b.hub.pause().stop().destroy();
        b.server.stop();
        b.server = null;

        b.hub = Robolectric.buildActivity(MainActivity.class).setup();
        BHub.waitFor(() -> SystemRuntime.getInstance.getSqlitePileProvide() != null);
        assertNotNull(SystemRuntime.getInstance.getSqlitePileProvide());
        // The fallback still shows the network error toast.
        assertEquals("网络错误，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}
