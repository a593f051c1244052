/*
 * Runs a refund across three screens, each built from the intent the one before it started: the
 * balance screen, the refund application, then the refund details. balance() reads realbalance
 * straight from the server. It checks that applying takes the whole balance and that cancelling
 * returns it.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.RefundOrder;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.PageRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest extends MoneyTestBase {

    private double balance() throws Exception {
        PageRequest request = new PageRequest(0, 20);
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        return new JSONObject(RequestManager.getInstance().getService().queryBalance(request).blockingFirst().getResult())
                .getDouble("realbalance");
    }

    /** From the balance screen: apply for a refund of the balance, see it open, cancel it; the balance comes back. */
    @Test
    public void refundAppliedThenCancelled() throws Exception {
        // Set before the screen opens, so its first load shows 30.00.
        server.setBalance(user.getUserid(), 30);
        final BalanceTradeActivity balanceScreen = Robolectric.buildActivity(BalanceTradeActivity.class).setup().get();
        final TextView shown = (TextView) balanceScreen.findViewById(R.id.tv_balance);
        waitFor(() -> "30.00".equals(shown.getText().toString()));
        balanceScreen.findViewById(R.id.btn_refund).performClick();
        // A one-element array lets the lambdas store the started intent, since a captured local
        // must be effectively final.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(balanceScreen).getNextStartedActivity()) != null);
        // The balance screen passes the balance to the application screen as a double extra.
        assertEquals(30.0, started[0].getDoubleExtra("balance", 0), 0.001);

        // The application screen is built from the exact intent the balance screen started.
        final RefundApplyActivity apply = Robolectric.buildActivity(RefundApplyActivity.class, started[0]).setup().get();
        ((EditText) apply.findViewById(R.id.account_owner)).setText("张三");
        ((EditText) apply.findViewById(R.id.bank_account)).setText("6222000011112222");
        ((EditText) apply.findViewById(R.id.open_branch)).setText("光谷支行");
        apply.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> (started[0] = shadowOf(apply).getNextStartedActivity()) != null);
        // Applying finishes the application screen and starts the details screen with the
        // RefundOrder as the "refund" parcelable. Its arstatus is 0, and the server balance drops
        // to 0 while the refund is open.
        assertTrue(apply.isFinishing());
        RefundOrder order = started[0].getParcelableExtra("refund");
        assertEquals(0, order.getArstatus());
        assertEquals(0.0, balance(), 0.001);

        final RefundInfoActivity info = Robolectric.buildActivity(RefundInfoActivity.class, started[0]).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.refund_text)).getText().toString().contains("受理状态：待受理"));
        // Cancelling needs the dialog's positive button; the screen then finishes and the server
        // balance is back to 30.
        info.findViewById(R.id.btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertEquals(30.0, balance(), 0.001);
    }
}
