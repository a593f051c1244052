/*
 * Checks the app's entry through WelcomeActivity under Robolectric. With every permission granted,
 * the manifest's sole launcher starts MainActivity, which is built from the recorded intent and
 * shown on its map tab. A refused permission shows an AlertDialog whose positive button finishes
 * the activity. Only the first test needs a StubServer, and it starts the server and sets
 * evnera.server itself, undoing both in finally.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evnera.charger.R;
import com.evnera.charger.fragment.MapFragment;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * These permissions are granted on the shadow application before WelcomeActivity is built, so
     * its permission checks pass.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE"};

    /** The manifest's launcher, with every permission granted, opens the main screen on its map tab. */
    @Test
    public void launcherOpensMainScreenOnMapTab() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(PERMISSIONS);
            // setPackage limits the launcher query to this app's own activities.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            // The manifest must declare exactly one launcher, and it must be WelcomeActivity.
            assertEquals(1, launchers.size());
            assertEquals(WelcomeActivity.class.getName(), launchers.get(0).activityInfo.name);

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Runs every main-looper task due within 1000 ms of shadow clock. The next activity
            // must have been started by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Robolectric only records the started intent, so MainActivity is built from it by
            // hand.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertTrue(welcome.isFinishing());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Tab fragments are looked up by their class's simple name as the tag.
            Fragment map = main.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getSimpleName());
            assertFalse(map.isHidden());
            assertTrue(main.findViewById(R.id.tab_map).isSelected());
        } finally {
            System.clearProperty("evnera.server");
            server.stop();
        }
    }

    /** A refused permission is named in a dialog whose button closes the app. */
    @Test
    public void refusedPermissionShowsDialogThenFinishes() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Reuses the permissions the activity actually requested, so the result array matches its
        // request in length and order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all 0, which is PERMISSION_GRANTED. Only the first permission is then
        // set to denied.
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(123, asked, results);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button's click run before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
