/*
 * Tests StationInfoActivity's pile list for one station under the BHub rule. open() first puts a
 * user with a token registered on the server into AccountManager and picks the station in
 * UserRefBean. Only then does it build the screen and wait for pile rows to appear. One test
 * checks the rows and the station name, and the other checks that the refresh timer is back on
 * after a pause and resume.
 */
package com.evnera.charger.activities;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.PilesSite;
import com.evnera.charger.BHub;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;

import me.maxwin.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StationInfoActivityTest {
    @Rule
    public final BHub b = new BHub();

    @Test
    public void stationPilesAreListed() throws Exception {
        StationInfoActivity info = open().get();
        XListView piles = info.findViewById(R.id.listView);
        ListAdapter adapter = piles.getAdapter();
        int first = piles.getHeaderViewsCount();
        // Three pile rows must follow the header views; the first row is built with getView and a
        // null convertView.
        assertEquals(3, adapter.getCount() - first - piles.getFooterViewsCount());
        android.view.View row = adapter.getView(first, null, piles);
        assertEquals("0001", ((TextView) row.findViewById(R.id.stake_text_name)).getText().toString());
        // The status text is compared with its spaces exactly as shown.
        assertEquals("空   闲", ((TextView) row.findViewById(R.id.stake_text_status)).getText().toString());
        assertEquals("光谷广场充电站", ((TextView) info.findViewById(R.id.station_text_name)).getText().toString());
    }

    /** Pauses and resumes: the 20 s refresh of the pile list runs again. */
    @Test
    public void refreshResumesAfterPause() throws Exception {
        ActivityController<StationInfoActivity> c = open();
        // Pausing and then resuming must leave the refresh timer running again.
        c.pause().resume();
        assertTrue(c.get().isTimerOn());
    }

    /** Opens the station screen for 光谷广场充电站 with a signed-in user; returns once its piles are listed. */
    private ActivityController<StationInfoActivity> open() throws Exception {
        b.startHub();
        // Only the token comes from the server; the user id "u" is set locally and not taken from
        // the register answer.
        User user = new User();
        user.setUserId("u");
        user.setPhone("13800000001");
        user.setToken(registeredToken("13800000001"));
        SystemRuntime.getInstance.getAccountManager().setUser(user);
        // The station is given coordinates, the id WH001 and a name before it becomes the last
        // selected station that the screen opens on.
        PilesSite station = new PilesSite(new LatLng(30.5053, 114.3995));
        station.setStationid("WH001");
        station.setStationName("光谷广场充电站");
        UserRefBean.getInstance.setLastSelectedStation(station);

        ActivityController<StationInfoActivity> c = Robolectric.buildActivity(StationInfoActivity.class).setup();
        XListView piles = c.get().findViewById(R.id.listView);
        // Waits until at least one row exists beyond the header and footer views, so callers can
        // count rows at once.
        BHub.waitFor(() -> piles.getAdapter() != null && piles.getAdapter().getCount() > piles.getHeaderViewsCount() + piles.getFooterViewsCount());
        return c;
    }

    /** Signs a user up on the stand-in server through generation B's routes and returns its token. */
    private String registeredToken(String phone) throws Exception {
        // Route paths are appended straight to baseUrl().
        String base = b.server.baseUrl();
        get(base + "evadmin/account/getRegAuthcode.htm?remark=registerUser&phone=" + phone);
        // The SMS code is read from the stub after requesting it and passed as authcode; the
        // password is sent as the md5 of "123456".
        String body = get(base + "evadmin/account/register.htm?phone=" + phone + "&pwd=" + Utils.stringToMD5("123456")
                + "&authcode=" + b.server.lastSmsCode(phone));
        return new org.json.JSONObject(body).getJSONObject("body").getString("token");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The \A delimiter makes the Scanner return the whole body as one token, and an empty body
        // gives "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
