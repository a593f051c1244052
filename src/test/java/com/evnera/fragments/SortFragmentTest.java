/*
 * Checks the category list of the sort tab, including its paging. The test writes 22 extra
 * car-park stations straight into the pilenet.sqlite file under BHub.home(), after startHub. It
 * then switches to the tab, and the default category shows nothing. Choosing cell 7 in the header
 * grid loads a first page of 20 stations, and a click on the list's footer loads the rest. BHub
 * runs as a JUnit rule here, so it sets up and tears down around the test by itself.
 */
package com.evnera.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evnera.amap.PilesSite;
import com.evnera.charger.BHub;
import com.evnera.charger.R;
import com.evnera.charger.activities.MainActivity;

import me.maxwin.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class SortFragmentTest {
    @Rule
    public final BHub b = new BHub();

    @Test
    public void categoryListsItsStationsAndLoadsMore() throws Exception {
        MainActivity hub = b.startHub();
        // 22 more car parks in Wuhan, so the category has more than one page of 20
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BHub.home(), "pilenet.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only ID and name vary per row, "P0".."P21" and a numbered name. Every row shares the
        // same city, destination type, position and prices, so all of them fall in one category.
        for (int i = 0; i < 22; i++) {
            db.execSQL("INSERT INTO ChargingStation (ID, name, address, city, destType, ownerType, parkPrice, totalNum,"
                    + " fastPileCount, slowPileCount, freeTerminalNum, latitude, longitude, bdlatitude, bdlongitude,"
                    + " chargePriceMin, chargePriceMax) VALUES (?, ?, '武汉', '420100', '停车场', 2, 0, 1, 0, 1, 1,"
                    + " 30.5, 114.3, 30.5, 114.3, 1, 1)", new Object[]{"P" + i, "停车场" + i});
        }
        db.close();

        hub.findViewById(R.id.button2).performClick();
        // button2 swaps in SortFragment, which is then looked up under the tag "BookBuyCar".
        SortFragment sort = (SortFragment) hub.getFragmentManager().findFragmentByTag("BookBuyCar");
        List<PilesSite> stations = getField(sort, "mStations");
        XListView list = hub.findViewById(R.id.result_nearby);
        // Loading counts as finished once the fragment has cleared its progress dialog field.
        BHub.waitFor(() -> getField(sort, "progressDialog") == null);
        assertEquals(0, stations.size()); // no hotel in Wuhan

        ListAdapter adapter = getField(sort, "mSortListAdapter");
        // Adapter position 0 is the header, which holds the category grid; station rows start at
        // position 1.
        View header = adapter.getView(0, null, list);
        ((GridView) header.findViewById(R.id.gv_sort)).performItemClick(null, 7, 7);
        BHub.waitFor(() -> stations.size() == 20);
        assertEquals(20, stations.size());
        TextView name = adapter.getView(1, null, list).findViewById(R.id.textView11);
        assertEquals("江汉路停车场充电站", name.getText().toString());
        assertEquals("停车场充电桩群", ((TextView) adapter.getView(0, null, list).findViewById(R.id.textView10)).getText().toString());

        ((View) getField(list, "footer")).performClick();
        BHub.waitFor(() -> stations.size() == 23);
        assertEquals(23, stations.size());
        // The count of 24 is the 23 stations plus the header row at position 0.
        assertEquals(24, adapter.getCount());
    }
}
