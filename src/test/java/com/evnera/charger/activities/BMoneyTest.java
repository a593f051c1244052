/*
 * Checks generation B's money and message screens against the per-test StubServer: a recharge that
 * is never paid, the charge and recharge record tabs, and a push message that is read and then
 * deleted. Preconditions are built with call(), which hits the stub's HTTP routes directly, and
 * with stub hooks such as markRechargePaid and advanceTime. Screens are then checked both by what
 * they show and by querying the server again.
 */
package com.evnera.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

@RunWith(RobolectricTestRunner.class)
public class BMoneyTest extends BScreenTest {

    /**
     * Asks the server directly whether the first message of the user's list has isread 1. Checked
     * exceptions, including the JSONException thrown when the list is empty, are rethrown as
     * AssertionError so the method can serve as an idleUntil condition, which cannot throw them.
     */
    private boolean firstMessageRead(User u) {
        try {
            return call("happyevadmin/usermsg/getUserMsgList.htm", "userid", u.getUserId()).getJSONArray("body")
                    .getJSONObject(0).getInt("isread") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void rechargeLeftUnpaidSaysSo() throws Exception {
        signUp("13900000001", "secret1");
        logIn("13900000001", "secret1");
        RechargePayActivity pay = start(RechargePayActivity.class, new Intent());
        type(pay, R.id.recharge_pay_money, "50");
        pay.findViewById(R.id.rechage_confirm_button).performClick();
        // No payment ever completes on the stub, so confirming a recharge of 50 ends in the "支付失败"
        // toast.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The order is still created on the server even though payment failed, and the shown
        // balance stays "0.00".
        assertNotNull(server.pendingRecharge("13900000001"));
        assertEquals("0.00", ((TextView) pay.findViewById(R.id.recharge_last_money)).getText().toString());
    }

    @Test
    public void chargeAndRechargeRecordsListed() throws Exception {
        signUp("13900000002", "secret2");
        logIn("13900000002", "secret2");
        User u = SystemRuntime.getInstance.getAccountManager().getUser();
        // An 80 recharge order is created and then marked paid on the stub, which gives the
        // account the funds that createChargingOrder needs.
        call("admin/coin/preCreateRechagOrder.htm", "userid", u.getUserId(), "paytype", "alipay", "fee", "80", "token", u.getToken());
        server.markRechargePaid(server.pendingRecharge("13900000002"));
        // The payment password must exist before the charging order, which sends it as an md5
        // along with the md5 of the pile id.
        call("happyevadmin/account/updateInitPayPwd.htm", "userid", u.getUserId(), "paypwd", md5("123456"), "token", u.getToken());
        call("happyevadmin/charge/createChargingOrder.htm", "md5", md5("4201000011"), "userid", u.getUserId(),
                "paypwd", md5("123456"), "token", u.getToken());
        // Leaves 600,000 ms (10 minutes) on the stub clock between starting and completing the
        // charge.
        server.advanceTime(600_000);
        call("admin/charge/completeChargingOrder.htm", "userid", u.getUserId(), "token", u.getToken());

        SalesRecActivity rec = start(SalesRecActivity.class, new Intent());
        ListView charges = rec.findViewById(R.id.listview3);
        // Waits for the first row and then asserts exactly one row, so that a duplicate record
        // would still fail the test.
        idleUntil(() -> charges.getAdapter().getCount() > 0);
        assertEquals(1, charges.getAdapter().getCount());
        // The recharge list in listview4 is only filled after switching to its tab.
        rec.findViewById(R.id.tab_recharge_record).performClick();
        ListView recharges = rec.findViewById(R.id.listview4);
        idleUntil(() -> recharges.getAdapter().getCount() > 0);
        assertEquals(1, recharges.getAdapter().getCount());
    }

    @Test
    public void messageOpenedMarkedReadAndDeleted() throws Exception {
        signUp("13900000003", "secret3");
        logIn("13900000003", "secret3");
        PushMessageListActivity list = start(PushMessageListActivity.class, new Intent());
        XListView view = list.findViewById(R.id.message_push_list);
        // The stub gives a new account one message; mItems is read directly as the list's data.
        idleUntil(() -> list.mItems.size() > 0);
        assertEquals(1, list.mItems.size());
        User u = SystemRuntime.getInstance.getAccountManager().getUser();

        // Position 1 reaches the single message at mItems index 0, and the long click below uses
        // it the same way.
        shadowOf(view).performItemClick(1);
        // The list starts WebLoadActivity for a result; that intent is started by hand, and its
        // "webview" extra is the URL reported as loaded.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        WebLoadActivity page = start(WebLoadActivity.class, open);
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so onPageFinished is invoked by hand; the test then
        // waits until the server reports the message as read.
        shadowOf(web).getWebViewClient().onPageFinished(web, open.getStringExtra("webview"));
        idleUntil(() -> firstMessageRead(u));
        // A down and up pair of BACK key events is what makes the page finish.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The page's result is delivered to the list by hand; only then is the local item's isread
        // expected to be 1.
        shadowOf(list).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(1, list.mItems.get(0).isread);
        assertTrue(firstMessageRead(u));

        // The listener is called directly with a null view. It is the dialog's negative button,
        // not the positive one, that deletes the message both locally and on the server.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> list.mItems.isEmpty());
        assertEquals(0, list.mItems.size());
        assertEquals(0, call("happyevadmin/usermsg/getUserMsgList.htm", "userid", u.getUserId()).getJSONArray("body").length());
    }
}
