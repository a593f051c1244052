/*
 * Drives the recharge and refund history screen under Robolectric, against the server and
 * logged-in user that MoneyTestBase sets up. Records are seeded by calling RequestManager's
 * service directly and blocking on each answer. The activity is then built, and each history
 * fragment's ListView is found through the fragment manager. Lists fill asynchronously, so every
 * check first waits with waitFor, which pumps the main looper until the condition holds.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evnera.charger.R;
import com.evnera.charger.fragment.RechargeHisFragment;
import com.evnera.charger.fragment.RefundHisFragment;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeOrderListActivityTest extends MoneyTestBase {

    static class OrderRequest extends BaseRequest {
        @FieldName("paytype")
        int paytype = 0;
        @FieldName("rechagfee")
        double rechagfee = 10;
        @FieldName("realname")
        String realname = "张三";
        @FieldName("cardno")
        String cardno = "6222000011112222";
    }

    /**
     * A new request per call, carrying the logged-in user's id and token from MoneyTestBase so the
     * server accepts it.
     */
    private OrderRequest request() {
        OrderRequest request = new OrderRequest();
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        return request;
    }

    /**
     * Takes the first attached fragment of the given class and returns its lv_chargeorderlist,
     * which needs the fragment's view to exist already. When no fragment matches, it fails with an
     * AssertionError naming the class.
     */
    private ListView list(ChargeOrderListActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv_chargeorderlist);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Recreated (a rotation), the screen still has its three tabs and pages. */
    @Test
    public void recreatedScreenKeepsItsTabs() {
        ChargeOrderListActivity activity = Robolectric.buildActivity(ChargeOrderListActivity.class).setup().recreate().get();
        // recreate() after setup() rebuilds the activity as a configuration change would; both the
        // tab count and the pager's page count must still be 3.
        assertEquals(3, ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_charge)).getTabCount());
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** 21 recharges: a page of 20, the load-more footer brings the 21st; a refund row opens its details. */
    @Test
    public void recordsArePagedAndOpen() throws Exception {
        // 21 is one more than a page of 20, so the last recharge needs a second load.
        for (int i = 0; i < 21; i++) {
            RequestManager.getInstance().getService().prepareRecharge(request()).blockingFirst();
        }
        // A nonzero balance is set first so the refund application has an amount to take.
        server.setBalance(user.getUserid(), 5);
        RequestManager.getInstance().getService().applayRefund(request()).blockingFirst();

        ChargeOrderListActivity activity = Robolectric.buildActivity(ChargeOrderListActivity.class).setup().get();
        final ListView recharges = list(activity, RechargeHisFragment.class);
        final ListView refunds = list(activity, RefundHisFragment.class);
        // Adapter counts include the footer row: 20 recharges plus the load-more footer give 21.
        // The refund list is expected to hold 2 adapter rows.
        waitFor(() -> recharges.getAdapter().getCount() == 21 && refunds.getAdapter().getCount() == 2);

        ListAdapter adapter = recharges.getAdapter();
        // The last adapter position is the footer; clicking its view loads the next page, so the
        // count becomes 22 (21 recharges plus the footer).
        adapter.getView(adapter.getCount() - 1, null, recharges).performClick();
        waitFor(() -> recharges.getAdapter().getCount() == 22);

        // performItemClick with the row's own view at position 0 imitates a tap. The intent is
        // then read from the shadow's queue of started activities.
        refunds.performItemClick(refunds.getAdapter().getView(0, null, refunds), 0, 0);
        assertEquals(RefundInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
