/*
 * Tests the recharge screen against the server and user that MoneyTestBase sets up: an empty
 * amount, an unpaid and a paid payment result, and an unreachable server. pay() builds the screen,
 * types the amount and taps pay. records() reads the first 20 recharge orders straight from the
 * server, so each test can check whether an order was created and what its status is.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnera.charger.R;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.PageRequest;
import com.evnera.charger.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends MoneyTestBase {

    private RechargeActivity pay(String amount) {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_recharge_input)).setText(amount);
        activity.findViewById(R.id.btn_pay_ok).performClick();
        return activity;
    }

    private String records() {
        PageRequest request = new PageRequest(0, 20);
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        TextResponse response = RequestManager.getInstance().getService().queryRechargeList(request).blockingFirst();
        return response.getResult();
    }

    /** No amount: the screen says so and sends nothing. */
    @Test
    public void emptyAmountIsRefused() {
        // An empty amount must raise the toast, and records() must still be "[]", so no order
        // reached the server.
        pay("");
        assertEquals("请填写充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", records());
    }

    /** The payment stand-in answers unpaid: the screen says so, the order stays unpaid. */
    @Test
    public void unpaidRechargeSaysSo() throws Exception {
        pay("50");
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // An order exists but still carries rechagstatus 0, the same value
        // paidRechargeRaisesBalance checks is gone.
        assertTrue(records().contains("\"rechagstatus\":0"));
    }

    /** Paid (the test's call), the result is polled until the provider confirms; the balance grows. */
    @Test
    public void paidRechargeRaisesBalance() throws Exception {
        // Set before pay(), so the payment call returns this status, which the screen is expected
        // to treat as paid.
        PayTask.setResultStatusForTest("9000");
        final RechargeActivity activity = pay("50");
        // The order id is known only once the server answers. Marking it paid then lets the
        // screen's polling see the confirmation; markRechargePaid returns true when the order is
        // found.
        waitFor(() -> !activity.getRechargeOrderId().isEmpty());
        assertTrue(server.markRechargePaid(activity.getRechargeOrderId()));
        // Waits until a dialog showing a message view is on screen, not merely created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("账户余额：50.00"));
        assertEquals("50.00元", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        // The new balance must reach the dialog, the tv_balance view and the saved session user,
        // and no unpaid order may remain.
        assertEquals(50.0, UserSession.getUser(context).getRealbalance(), 0.001);
        assertFalse(records().contains("\"rechagstatus\":0"));
    }

    /** The server unreachable: the failed request is reported. */
    @Test
    public void unreachableServerIsReported() throws Exception {
        // Set after setUp, so the screen's requests go to port 1 rather than the test server. The
        // toast must then mention that address.
        System.setProperty("evnera.server", "http://127.0.0.1:1");
        pay("50");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
    }
}
