package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server and signs a user in (third-party login: no SMS code needed). */
public abstract class MoneyTestBase {

    static class ThirdPartyLoginRequest extends BaseRequest {
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "money-test";
    }

    protected StubServer server;
    protected User user;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        TextResponse response = RequestManager.getInstance().getService().anotherLogin(new ThirdPartyLoginRequest()).blockingFirst();
        assertEquals(0xFF, response.getHeader().getCode());
        user = new Gson().fromJson(response.getResult(), User.class);
        UserSession.saveUser(context, user);
    }

    @After
    public void stopServer() {
        System.clearProperty("evnera.server");
        server.stop();
    }

    /**
     * Runs the main looper's tasks one at a time, moving its clock on a little after each, until
     * the condition holds, then what falls due in the next two seconds (so a next activity's
     * setup() can idle). A whole idle() never ends while a pull-to-refresh header scrolls: its
     * scroller re-posts itself at the same instant.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            if (condition.call()) {
                long end = SystemClock.uptimeMillis() + 2000;
                while (looper.getNextScheduledTaskTime().toMillis() > 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
                    looper.runOneTask();
                    ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                }
                return;
            }
            if (looper.getNextScheduledTaskTime().toMillis() > 0) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(1);
        }
        fail("condition not met");
    }
}
