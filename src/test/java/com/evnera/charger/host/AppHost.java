/*
 * Runs the app like a phone launch inside a single Robolectric test, with a StubServer and every
 * permission the manifest requests granted. The first intent is either the launcher activity or
 * the class named by -Dactivity. The loop builds an activity from the intent, runs the main
 * looper, dumps what it shows, then takes the next intent that activity started. It stops when
 * none was started, when the intent leaves the app, or after five screens. dump writes the text
 * tree through tree and, in NATIVE graphics mode, a PNG of the decor view.
 */
package com.evnera.charger.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The host that starts the app the way a phone does: the manifest's launcher activity (or the
 * activity named by -Dactivity=...), with the permissions a user would allow, against the
 * stand-in server on 127.0.0.1. It follows the activities the app starts and writes what each
 * screen shows (view tree with texts; a PNG too with -Drobolectric.graphicsMode=NATIVE, whose
 * native library exists for x86_64 only) under target/screens/. Run from the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // -Dport fixes the server's port. When absent, 0 lets it take any free one.
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest, so everything the app asks
        // for is granted.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // Uses the first launcher found. The component is set explicitly because the loop
            // reads the class name from it.
            intent = main.setComponent(new ComponentName(app, launchers.get(0).activityInfo.name));
        } else {
            // -Dactivity must be a fully qualified class name. Class.forName below throws
            // otherwise, and asSubclass throws if it is not an Activity.
            intent = new Intent().setClassName(app, name);
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // -Dseconds sets the time per screen. The default 3 gives 30 steps of 100 ms of shadow
        // clock.
        int seconds = Integer.getInteger("seconds", 3);
        try {
            // At most five screens are followed, even if each activity keeps starting another.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                for (int i = 0; i < seconds * 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // The real 20 ms sleep gives background request threads time to post their
                    // answers before the next step.
                    Thread.sleep(20);
                }
                dump(activity, dir, hop);
                // Null when the activity started nothing, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent without a component was not aimed at a class here, so it is printed
                // and not followed.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("started outside the app: " + intent);
                    intent = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void dump(Activity activity, File dir, int hop) throws Exception {
        // Files are named by hop and activity, e.g. "0-WelcomeActivity.txt", so screens sort in
        // the order they were reached.
        String base = hop + "-" + activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
            out.println(activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            tree(root, "", out);
            // The latest dialog can belong to an earlier screen, so it is written only while still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.println("dialog:");
                tree(dialog.getWindow().getDecorView(), "  ", out);
            }
        }
        System.out.println("screen: " + new File(dir, base + ".txt").getPath());
        // The PNG is drawn only in NATIVE graphics mode. Otherwise the text file is the only
        // output.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out is drawn
        // as at least 1×1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void tree(View view, String indent, PrintWriter out) {
        // Views that are not VISIBLE are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only positive ids are looked up. An id that has no resource entry makes the lookup
        // throw, and the view is then printed without one.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                id = "";
            }
        }
        // Any TextView, Button and EditText included, also prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children go one level deeper with two more spaces of indent.
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
