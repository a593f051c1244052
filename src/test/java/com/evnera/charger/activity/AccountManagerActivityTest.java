/*
 * Checks the account screen against the server set up by MoneyTestBase. The test stores the user
 * with one balance, gives the server a different one and opens AccountManagerActivity. It then
 * checks that the server's figure is shown and written back into the stored user, that the name,
 * state and card rows come from that user, and that tapping the balance row starts
 * BalanceTradeActivity.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest extends MoneyTestBase {

    /** The account as the server holds it (not the stored copy) is shown and saved; the balance row opens the balance screen. */
    @Test
    public void showsAccountAndOpensBalance() throws Exception {
        // The stored 12.5 and the server's 85.5 differ, so the wait below can pass only once the
        // server's value has reached the screen.
        user.setRealbalance(12.5);
        UserSession.saveUser(context, user);
        server.setBalance(user.getUserid(), 85.5);
        final AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The value is shown with two decimals and a currency suffix, so 85.5 becomes "85.50元".
        waitFor(() -> "85.50元".equals(((TextView) activity.findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals(85.5, UserSession.getUser(context).getRealbalance(), 0.001);

        assertEquals(user.getUsername(), ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("正常", ((TextView) activity.findViewById(R.id.tv_user_state)).getText().toString());
        assertEquals("VC" + user.getUserid(), ((TextView) activity.findViewById(R.id.tv_cardid)).getText().toString());

        activity.findViewById(R.id.item_balance).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife's click debouncer enable clicks again
        assertEquals(BalanceTradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
