/*
 * Runs the charging screens end to end against a StubServer. Each test signs in a QQ-type user
 * straight through the Retrofit service, stores it and, where needed, sets its server balance.
 * startOn sends the scan broadcast for one pile, opens the ChargePipeActivity it starts, picks a
 * gun and presses start. The tests then follow a refused start, the recharge offer, a running and
 * stopped charge with its bills, and a stored review. The io scheduler is left as it is, so
 * answers come from other threads, and waitFor polls with real sleeps while draining the main
 * looper.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnera.charger.R;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.User;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.IChargerRequest;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.session.UserSession;

import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeFlowTest {

    static class QqLogin extends BaseRequest {
        @FieldName("type")
        String type = "3";
        @FieldName("openid")
        String openid = "charge-test";
    }

    /**
     * One request object for start, stop and query. portid names the gun and chargeorderid the
     * order, and user id and token are set through the BaseRequest setters.
     */
    static class Gun extends BaseRequest {
        @FieldName("portid")
        String portid;
        @FieldName("chargeorderid")
        String chargeorderid;
    }

    private StubServer server;
    private User user;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        // The result is the signed-in user as JSON. It is saved as the session user, so the
        // screens below act for this account.
        user = new Gson().fromJson(service().anotherLogin(new QqLogin()).blockingFirst().getResult(), User.class);
        UserSession.saveUser(context, user);
    }

    @After
    public void tearDown() {
        System.clearProperty("evnera.server");
        server.stop();
    }

    private IChargerRequest service() {
        return RequestManager.getInstance().getService();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and draining the main looper each round, so answers
     * from other threads get delivered; about 5 s in all. On timeout it returns quietly and leaves
     * the failure to the checks that follow.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found is kept in the
        // array; a lambda cannot assign a local variable. The result is null if nothing starts in
        // time.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double amount(String text) {
        // Keeps only digits and dots, so "85.50元" gives 85.5. Text with no digits makes
        // parseDouble throw.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /** The pile 4201000010 (gun A free, gun B busy) as the scan opens it, with one gun tapped and start pressed. */
    private ChargePipeActivity startOn(int gun) throws Exception {
        // The scan result goes out as a broadcast, and the screen it leads to is read back with
        // nextStarted.
        Intent scan = new Intent("com.evnera.charger.scanResult");
        scan.putExtra("code_text_result", "4201000010");
        scan.putExtra("source_from", 2);
        context.sendBroadcast(scan);
        ChargePipeActivity pipe = Robolectric.buildActivity(ChargePipeActivity.class, nextStarted()).setup().get();
        ListView guns = pipe.findViewById(R.id.lv_guns);
        // Index 0 is gun A, which is free, and index 1 is gun B, which is busy.
        shadowOf(guns).performItemClick(gun);
        // Start is pressed without idling; each caller waits for the toast, dialog or screen that
        // follows.
        pipe.findViewById(R.id.btn_ok).performClick();
        return pipe;
    }

    @Test
    public void busyGunCannotBeStarted() throws Exception {
        // With a balance of 100 the start is not refused for money, so the refusal checked here
        // comes from the busy gun.
        server.setBalance(user.getUserid(), 100);
        ChargePipeActivity pipe = startOn(1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("充电枪正在使用中", ShadowToast.getTextOfLatestToast());
        // Refused, so no order screen was started.
        assertEquals(null, shadowOf(pipe).getNextStartedActivity());
    }

    @Test
    public void withoutBalanceTheStartIsRefusedAndRechargeOffered() throws Exception {
        // No balance is set here, so start is refused with a dialog whose positive button leads to
        // RechargeActivity.
        startOn(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Charging runs ten minutes on the server's clock; stopping bills it and the order shows its trades. */
    @Test
    public void chargeRunsStopsAndIsBilled() throws Exception {
        server.setBalance(user.getUserid(), 100);
        startOn(0);
        Intent status = nextStarted();
        assertEquals(ChargeOrderStatusActivity.class.getName(), status.getComponent().getClassName());
        ActivityController<ChargeOrderStatusActivity> controller = Robolectric.buildActivity(ChargeOrderStatusActivity.class, status).setup();
        ChargeOrderStatusActivity screen = controller.get();
        // Waits for the first reading of the charged amount before keeping it as the baseline.
        waitFor(() -> text(screen, R.id.tv_amount_electricity).length() > 0);
        double before = amount(text(screen, R.id.tv_amount_electricity));

        // Moves the server's clock ten minutes (600000 ms). Pausing and resuming the status screen
        // then lets it show a larger amount.
        server.advanceTime(10 * 60 * 1000);
        controller.pause().resume();
        waitFor(() -> amount(text(screen, R.id.tv_amount_electricity)) > before);
        assertTrue(amount(text(screen, R.id.tv_amount_electricity)) > before);
        // rl_cost opens the running charge's trades, which must already list more than one row.
        screen.findViewById(R.id.rl_cost).performClick();
        ChargeTradeActivity costs = Robolectric.buildActivity(ChargeTradeActivity.class, nextStarted()).setup().get();
        assertTrue(((ListView) costs.findViewById(R.id.lv_chargetrade)).getAdapter().getCount() > 1);

        screen.findViewById(R.id.btn_stopcharge).performClick();
        Intent order = nextStarted();
        controller.pause();  // the order screen covers the status screen
        ChargeOrderActivity orderScreen = Robolectric.buildActivity(ChargeOrderActivity.class, order).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        double fee = amount(text(orderScreen, R.id.tv_fee));
        assertNotEquals(0, fee, 0.001);
        // The shown balance must be 100 minus the fee, within a cent; for example, a fee of 3.20
        // leaves 96.80.
        assertEquals(100 - fee, amount(text(orderScreen, R.id.tv_balance)), 0.01);
        ListView trades = orderScreen.findViewById(R.id.lv_chagtrade);
        assertTrue(trades.getAdapter().getCount() > 1);
    }

    @Test
    public void reviewIsStored() throws Exception {
        server.setBalance(user.getUserid(), 100);
        Gun gun = new Gun();
        gun.setUserid(user.getUserid());
        gun.setToken(user.getToken());
        gun.portid = "WH001-01-1";
        // Starts a charge on gun WH001-01-1 through the service. The orderid from the result is
        // kept on the same request, so stop and query name that order.
        gun.chargeorderid = new JSONObject(service().startCharging(gun).blockingFirst().getResult()).getString("orderid");
        // One minute on the server's clock gives the order something to bill before it is stopped.
        server.advanceTime(60 * 1000);
        String stopped = service().stopCharging(gun).blockingFirst().getResult();
        // The stop result nests the order under chargeOrder. It becomes a ChargeOrder that the
        // screen receives as its chargeorder extra.
        ChargeOrder order = new Gson().fromJson(new JSONObject(stopped).getJSONObject("chargeOrder").toString(), ChargeOrder.class);

        Intent intent = new Intent(context, ChargeOrderActivity.class).putExtra("chargeorder", order);
        ChargeOrderActivity screen = Robolectric.buildActivity(ChargeOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.img_station_star_three).performClick();
        ((EditText) screen.findViewById(R.id.et_review)).setText("充电很快");
        screen.findViewById(R.id.btn_commit).performClick();

        // Waits until a view with id tv_review_content is present on the screen, then checks that
        // it shows the review text.
        waitFor(() -> screen.findViewById(R.id.tv_review_content) != null);
        assertEquals("充电很快", text(screen, R.id.tv_review_content));
        // The order is read back through the service, so the check covers what the server stored
        // and not only what the screen shows.
        JSONObject stored = new JSONObject(service().queryChargeOrderById(gun).blockingFirst().getResult());
        assertEquals(4, stored.getInt("score"));
    }
}
