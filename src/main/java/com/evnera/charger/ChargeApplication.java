package com.evnera.charger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.evnera.charger.activity.LoadResActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The application of both the older screens in com.evnera.charger.activities and the newer
 * screens in com.evnera.charger.activity. Before Android 5 the secondary dex is installed by
 * {@link LoadResActivity} in its own process while this one waits; from Android 5 on the runtime
 * loads every dex itself.
 */
public class ChargeApplication extends Application {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String PREFS_DEX = "multidex";
    private static final String KEY_DEX2_SHA1 = "dex2-sha1";

    private IWXAPI wxApi;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (!isLoadResProcess() && needWait(base)) {
                waitForDexopt(base);
            }
            MultiDex.install(this);
        }
    }

    /** The older screens show avatars with Universal Image Loader, which needs its configuration first. */
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * Called by {@link LoadResActivity} once the secondary dex is installed.
     */
    public void saveDex2Sha1(Context context) {
        dexPrefs(context).edit().putString(KEY_DEX2_SHA1, dex2Sha1(context)).commit();
    }

    private boolean needWait(Context context) {
        return !dex2Sha1(context).equals(dexPrefs(context).getString(KEY_DEX2_SHA1, ""));
    }

    private void waitForDexopt(Context base) {
        Intent intent = new Intent(base, LoadResActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long deadline = SystemClock.uptimeMillis() + 30000;
        while (needWait(base) && SystemClock.uptimeMillis() < deadline) {
            SystemClock.sleep(200);
        }
    }

    /** Whether this is LoadResActivity's own process (the application info names only the main one). */
    private static boolean isLoadResProcess() {
        try (BufferedReader cmdline = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String name = cmdline.readLine();
            return name != null && name.trim().endsWith(":mini");
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences dexPrefs(Context context) {
        return context.getSharedPreferences(PREFS_DEX, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The checksum of classes2.dex in the installed apk, which changes with every new build.
     */
    private static String dex2Sha1(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry dex2 = apk.getEntry("classes2.dex");
            return dex2 == null ? "" : Long.toHexString(dex2.getCrc());
        } catch (IOException e) {
            return "";
        }
    }
}
