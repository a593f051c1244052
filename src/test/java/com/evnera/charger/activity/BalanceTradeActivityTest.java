/*
 * Gives the test user a server balance of 88.5, opens BalanceTradeActivity, and waits until the
 * trade list holds more than one row, a sign that the server's answer has been bound. The balance
 * header then reads with two decimals. The first row is the trade the server records for that
 * balance, with a plus sign.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceTradeActivityTest extends MoneyTestBase {

    /** The balance the server holds and its trade are shown when the screen opens. */
    @Test
    public void showsBalanceAndTrades() throws Exception {
        server.setBalance(user.getUserid(), 88.5);
        final BalanceTradeActivity activity = Robolectric.buildActivity(BalanceTradeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_trade_fee);
        waitFor(() -> list.getAdapter().getCount() > 1);

        assertEquals("88.50", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("线下充值", ((TextView) row.findViewById(R.id.tv_balance_des)).getText().toString());
        assertEquals("+88.50", ((TextView) row.findViewById(R.id.tv_trademoney)).getText().toString());
    }
}
