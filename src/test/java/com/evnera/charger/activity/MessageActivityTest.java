/*
 * Tests the message list screen against the server and user that MoneyTestBase sets up: loading,
 * marking read, deleting one message, deleting all, and paging with a load-more footer. Server
 * state is checked by querying messages directly through serverMessages(), and the UI through
 * waitFor. rows() counts only data rows by subtracting header and footer views from the adapter
 * count, and footer() reads the last adapter position.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;
import com.evnera.charger.retrofit.request.PageRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends MoneyTestBase {

    /**
     * Asks for page 0 with 20 per page of msgtype 3, so serverMessages() sees at most 20 messages.
     * The tests only need the first message or an empty list.
     */
    static class MessageListRequest extends PageRequest {
        @FieldName("msgtype")
        int msgtype = 3;

        MessageListRequest() {
            super(0, 20);
        }
    }

    static class RechargeRequest extends BaseRequest {
        @FieldName("rechagfee")
        double rechagfee = 1;
    }

    private JSONArray serverMessages() throws Exception {
        MessageListRequest request = new MessageListRequest();
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        return new JSONArray(RequestManager.getInstance().getService().queryMessage(request).blockingFirst().getResult());
    }

    /**
     * Depth-first search over the view tree: it returns the first TextView whose text equals the
     * given text, or null. It is used to find a row's delete action.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The opened screen loads the user's messages; one tapped is shown and marked read, one swiped away is deleted. */
    @Test
    public void messageReadAndDeleted() throws Exception {
        server.setBalance(user.getUserid(), 0);
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_message);
        // One message must be loaded and laid out; the message row is child 1, with position 0
        // taken by a header, hence the position of 1 below.
        waitFor(() -> rows(list) == 1
                && list.getChildCount() > 1);

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the message must show a dialog and, on the server, set the first message's
        // isread to 1.
        waitFor(() -> serverMessages().getJSONObject(0).getInt("isread") == 1);

        // The delete action lives inside the row's own view, so it is searched for by its text and
        // clicked directly.
        find(list.getChildAt(1), "删除").performClick();
        waitFor(() -> serverMessages().length() == 0
                && activity.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    /** 删除全部 confirmed: the list empties and says so. */
    @Test
    public void deleteAllShowsTheEmptyView() throws Exception {
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_message);
        // The list must show its one message before delete-all is tapped and confirmed with the
        // dialog's positive button.
        waitFor(() -> rows(list) == 1);
        activity.findViewById(R.id.btn_delall).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> serverMessages().length() == 0
                && activity.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    /** 45 messages (a welcome and 44 paid recharges): 查看更多 tapped twice lists all three pages. */
    @Test
    public void loadMoreTwiceListsEveryMessage() throws Exception {
        RechargeRequest request = new RechargeRequest();
        request.setUserid(user.getUserid());
        request.setToken(user.getToken());
        // Each of the 44 recharges is marked paid on the server, adding a message each. With the
        // welcome message there are 45.
        for (int i = 0; i < 44; i++) {
            TextResponse response = RequestManager.getInstance().getService().prepareRecharge(request).blockingFirst();
            server.markRechargePaid(new JSONObject(response.getResult()).getString("rechagorderid"));
        }
        final ListView list = (ListView) Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.lv_message);
        // Pages hold 20, so the footer must read 查看更多 at 20 and at 40 rows before each tap. The
        // third page holds only 5, 45 rows in all, after which the footer is gone.
        for (int page = 1; page <= 2; page++) {
            final int shown = 20 * page;
            waitFor(() -> rows(list) == shown
                    && list.getFooterViewsCount() == 1 && "查看更多".equals(footer(list).getText().toString()));
            footer(list).performClick();
        }
        waitFor(() -> rows(list) == 45);
        assertEquals(0, list.getFooterViewsCount());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The footer is the last adapter position; getView with a null convertView builds a fresh view
     * for it.
     */
    private static TextView footer(ListView list) {
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
