/*
 * Runs generation B's charging screens end to end in Robolectric against the local StubServer that
 * BScreenTest starts for each test. Accounts, balances and the server clock are set straight on
 * the stub or through its routes, while the app itself is driven through real clicks. Each later
 * screen is started with startNext from whichever activity launched it. The camera image is handed
 * over through the JVM-wide evnera.camera property, which is set only while the capture screen
 * starts and then cleared.
 */
package com.evnera.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.evnera.charger.R;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BChargeTest extends BScreenTest {

    @Test
    public void scanPayChargeStopAndSeeReceipt() throws Exception {
        signUp("13700000001", "secret1");
        // Funds the account before login, so the scan leads on to payment instead of the recharge
        // offer that the second test reaches with no balance.
        server.setBalance("13700000001", 100);
        logIn("13700000001", "secret1");
        // Must be set before the scan button is clicked; CaptureActivity is expected to read the
        // QR image from this path.
        System.setProperty("evnera.camera", pileQrCode().getPath());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.button3).performClick();
        startNext(main, CaptureActivity.class);
        System.clearProperty("evnera.camera");

        // This account has no payment password yet, unlike the second test's, so main opens
        // PsdChangeActivity after the scan.
        PsdChangeActivity setPay = startNext(main, PsdChangeActivity.class);
        type(setPay, R.id.find_psd_newpsd, "123456");
        setPay.findViewById(R.id.find_psd_confirm).performClick();
        idleUntil(setPay::isFinishing);
        // Robolectric does not carry a result between separately built activities, so setPay's
        // result intent is delivered to main by hand.
        shadowOf(main).receiveResult(new Intent(main, PsdChangeActivity.class), Activity.RESULT_OK, shadowOf(setPay).getResultIntent());

        PayPwdActivity pay = startNext(main, PayPwdActivity.class);
        type(pay, R.id.editText10, "654321");
        pay.findViewById(R.id.btn_paypwd).performClick();
        // "654321" differs from the "123456" just set, so this first attempt must produce the
        // wrong-password toast before the right one is typed.
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.editText10, "123456");
        pay.findViewById(R.id.btn_paypwd).performClick();
        idleUntil(pay::isFinishing);

        // Moves the stub clock 1,800,000 ms (30 × 60,000), which is the "0小时30分钟" the receipt must
        // show.
        server.advanceTime(30 * 60_000);
        ChargeStatusActivity status = startNext(pay, ChargeStatusActivity.class);
        TextView stop = status.findViewById(R.id.charge_shutdown);
        // The stop button only reads "停止充电" once the status has loaded, so waiting on its label
        // avoids clicking too early.
        idleUntil(() -> "停止充电".equals(stop.getText().toString()));
        assertEquals("充电中", ((TextView) status.findViewById(R.id.text_title)).getText().toString());
        stop.performClick();
        // After stopping, the label turns to "查看状态" and an AlertDialog appears; its positive
        // button finishes the status screen.
        idleUntil(() -> "查看状态".equals(stop.getText().toString()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(status::isFinishing);

        ChargeResultActivity receipt = startNext(status, ChargeResultActivity.class);
        assertTrue(((TextView) receipt.findViewById(R.id.time_tv)).getText().toString().startsWith("0小时30分钟"));
        // The cost is only checked to be positive, so a change in the stub's tariff does not break
        // the test.
        assertTrue(Double.parseDouble(((TextView) receipt.findViewById(R.id.cost_tv)).getText().toString()) > 0);
    }

    @Test
    public void notEnoughBalanceOffersRecharge() throws Exception {
        // Sets a payment password through the route but never a balance, so the scan is expected
        // to end in a dialog offering a recharge.
        JSONObject user = signUp("13700000002", "secret2");
        call("happyevadmin/account/updateInitPayPwd.htm", "userid", user.getString("userid"), "paypwd", md5("123456"),
                "token", user.getString("token"));
        logIn("13700000002", "secret2");
        System.setProperty("evnera.camera", pileQrCode().getPath());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.button3).performClick();
        startNext(main, CaptureActivity.class);
        System.clearProperty("evnera.camera");
        // ProgressDialog extends AlertDialog, so a loading spinner would satisfy the first check
        // alone and the wrong button would be clicked.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startNext(main, RechargePayActivity.class);
    }
}
