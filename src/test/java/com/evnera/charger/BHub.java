package com.evnera.charger;

import android.content.Context;
import android.os.Environment;

import com.evnera.charger.activities.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in server, and generation B's hub started on it (also a rule around each test). */
public class BHub extends ExternalResource {
    public StubServer server;
    public ActivityController<MainActivity> hub;

    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        // no external storage: the app's home is its private directory, the same in every test
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        deleteAll(home());
    }

    /** The app's home directory, where pilenet.sqlite is downloaded. */
    public static File home() {
        return new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the hub (first run seen) and waits until the station file is loaded. */
    public MainActivity startHub() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("splash_show", Context.MODE_PRIVATE)
                .edit().putBoolean("is_first_in", false).commit();
        hub = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> SystemRuntime.getInstance.getSqlitePileProvide() != null);
        return hub.get();
    }

    @Override
    protected void before() throws Exception {
        startServer();
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (hub != null) {
            hub.pause().stop().destroy();
        }
        SystemRuntime.getInstance.destory();
        if (server != null) {
            server.stop();
        }
        System.clearProperty("evnera.server");
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }
}
