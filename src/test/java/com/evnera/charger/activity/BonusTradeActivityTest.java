/*
 * Opens BonusTradeActivity for a user who has no bonus trades. It waits until the total field has
 * any text, which marks the server's answer as shown. The total then reads 0.0 and the empty view
 * is visible.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evnera.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusTradeActivityTest extends MoneyTestBase {

    /** A new user's bonus total comes from the server; with no bonus trades the empty view shows. */
    @Test
    public void showsBonusTotal() throws Exception {
        final BonusTradeActivity activity = Robolectric.buildActivity(BonusTradeActivity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tv_realbonus);
        waitFor(() -> total.getText().length() > 0);

        assertEquals("0.0", total.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }
}
