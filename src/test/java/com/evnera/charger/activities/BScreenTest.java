package com.evnera.charger.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import com.evnera.charger.SystemRuntime;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Starts the stand-in server and generation B's runtime around each test of B's screens, and closes the screens after. */
public abstract class BScreenTest {
    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        SystemRuntime.getInstance.initalize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        SystemRuntime.getInstance.destory();
        server.stop();
        System.clearProperty("evnera.server");
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (the server's replies arrive on it). */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** Starts the activity of this class that the given one has started (waiting for it), passing over others. */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError(cls.getSimpleName() + " was not started");
        return start(cls, found[0]);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A QR code image as printed on pile 4201000011: Base64 of evnera://pileid/ and the pile's md5. */
    protected static File pileQrCode() throws Exception {
        String text = Base64.encodeToString(("evnera://pileid/" + md5("4201000011")).getBytes("UTF-8"), Base64.NO_WRAP);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File f = File.createTempFile("pile", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A call to the stand-in as the app makes it, for what a test needs in place beforehand. */
    protected JSONObject call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An account made on the server (body of the register answer), logged in on no screen. */
    protected JSONObject signUp(String phone, String pwd) throws Exception {
        call("evadmin/account/getRegAuthcode.htm", "phone", phone, "remark", "registerUser");
        return call("evadmin/account/register.htm", "phone", phone, "pwd", md5(pwd),
                "authcode", server.lastSmsCode(phone)).getJSONObject("body");
    }

    /** Logs in through B's login screen. */
    protected void logIn(String phone, String pwd) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, com.evnera.charger.R.id.editText, phone);
        type(login, com.evnera.charger.R.id.editText2, pwd);
        login.findViewById(com.evnera.charger.R.id.login_btn).performClick();
        idleUntil(() -> SystemRuntime.getInstance.getAccountManager().checkLogin());
    }

    protected static String md5(String s) {
        return com.evnera.Utils.Utils.stringToMD5(s);
    }
}
