/*
 * Checks that the update check reaches a local StubServer. setUp starts the server on a free port
 * and points the evnera.server property at it. The test then runs the update check, pumps the main
 * looper until a toast appears, and asserts the up-to-date message.
 */
package com.evnera.async.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnera.Utils.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        server = StubServer.start(0);
        // Set before the test body runs, so the request the test triggers goes to this server.
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not inherit the address.
        System.clearProperty("evnera.server");
        server.stop();
    }

    /** B's update check (Constants.SERVER_URL through HttpUtil) is answered by the stand-in server. */
    @Test
    public void updateCheckReachesTheServer() throws Exception {
        UpdateManager.getInstance.updateOrNot(RuntimeEnvironment.getApplication(), false);
        // At most 200 rounds of 20 ms, about 4 s; each round idles the main looper so callbacks
        // posted from the request thread run. The loop stops as soon as any toast exists.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no toast appeared in time, the latest toast text is null and this assertion fails.
        assertEquals("当前是最新版本！", ShadowToast.getTextOfLatestToast());
    }
}
