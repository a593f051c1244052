/*
 * Runs the flow from a scanned or typed charging-pile code to the pile's screen under Robolectric,
 * against a local StubServer. Before each test, setUp points the app at that server through the
 * evnera.server system property, logs in through anotherLogin and stores the returned user in
 * UserSession. One test draws a real QR code into a PNG file, passes its path in evnera.camera and
 * builds CaptureActivity. The other test broadcasts a typed serial straight to the scanResult
 * action. Both tests then use pileScreen to catch the ChargePipeActivity intent and build that
 * screen. tearDown clears both properties and stops the server.
 */
package com.evnera.charger.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargePipeActivity;
import com.evnera.charger.activity.PriceListActivity;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.session.UserSession;
import com.tallalix.zbar.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanResultReceiverTest {

    static class QqLogin extends BaseRequest {
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "scan-test";
    }

    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which port() reads back for the base URL.
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        // blockingFirst waits for the first emission, so the user is saved before any test body
        // runs; getResult is a JSON string that Gson maps onto User.
        String user = RequestManager.getInstance().getService().anotherLogin(new QqLogin()).blockingFirst().getResult();
        UserSession.saveUser(context, new Gson().fromJson(user, User.class));
    }

    @After
    public void tearDown() {
        // Both properties are global to the JVM, so they are cleared here to keep a later test
        // from inheriting this test's server URL or picture path.
        System.clearProperty("evnera.server");
        System.clearProperty("evnera.camera");
        server.stop();
    }

    /** The pile screen the receiver opens, built from the intent it started, or a failure. */
    private ChargePipeActivity pileScreen() throws InterruptedException {
        Intent started = null;
        // Polls up to 250 rounds of 20 ms, about 5 seconds. Each round idles the main looper so
        // posted work and broadcast delivery run, then checks whether an activity was started. The
        // loop stops at the first started intent.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ChargePipeActivity.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the captured intent so it gets the receiver's extras; setup()
        // runs create, start and resume.
        return Robolectric.buildActivity(ChargePipeActivity.class, started).setup().get();
    }

    /** The camera sees a pile's QR label: the scanner decodes it and the pile's two guns show. */
    @Test
    public void scannedQrCodeOpensThePilesGuns() throws Exception {
        // Hex form of the MD5 of the serial. The signum 1 keeps the BigInteger positive, and %032x
        // zero-pads it. For example, a digest starting with byte 0x0a still gives 32 characters
        // beginning "0a".
        String code = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("4201000010".getBytes("UTF-8"))));
        // NO_WRAP keeps line breaks out of the Base64 text that goes into the QR code.
        String text = Base64.encodeToString(("evnera://pileid/" + code).getBytes("UTF-8"), Base64.NO_WRAP);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Copies the 300×300 matrix pixel by pixel: set modules become black (0), and all others
        // white (0xFFFFFF).
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("pile", ".png");
        ImageIO.write(image, "png", picture);
        // The picture path is set before CaptureActivity is built on the next line.
        System.setProperty("evnera.camera", picture.getPath());

        Robolectric.buildActivity(CaptureActivity.class).setup();

        ListView guns = pileScreen().findViewById(R.id.lv_guns);
        assertEquals(2, guns.getAdapter().getCount());
    }

    /** A typed serial goes the same way to the pile's screen; its prices open in their list. */
    @Test
    public void typedSerialOpensThePilesGuns() throws Exception {
        // No camera is involved here: the serial goes out as plain text with source_from 2, not
        // hashed or Base64-encoded like the QR label.
        Intent scan = new Intent("com.evnera.charger.scanResult");
        scan.putExtra("code_text_result", "4201000011");
        scan.putExtra("source_from", 2);
        context.sendBroadcast(scan);

        ChargePipeActivity pipe = pileScreen();
        assertEquals(1, ((ListView) pipe.findViewById(R.id.lv_guns)).getAdapter().getCount());
        pipe.findViewById(R.id.rl_charge_price).performClick();
        // The price row's click starts an activity on the pile screen, and that intent is then
        // used to build PriceListActivity.
        Intent prices = shadowOf(pipe).getNextStartedActivity();
        PriceListActivity list = Robolectric.buildActivity(PriceListActivity.class, prices).setup().get();
        assertEquals(1 + 3, ((ListView) list.findViewById(R.id.lv_pricelist)).getAdapter().getCount());
    }
}
