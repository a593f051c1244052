/*
 * Tests keyword search for stations on SearchWordActivity under the BHub rule. Result counts
 * subtract the XListView's header and footer views so that only station rows are counted. Each
 * search is awaited by watching for a new adapter object. Keywords are then read back from
 * QueryRecordManager to check the history.
 */
package com.evnera.charger.activities;

import android.widget.EditText;
import android.widget.ListAdapter;

import com.evnera.amap.PilesSite;
import com.evnera.charger.BHub;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.database.query.QueryRecord;

import me.maxwin.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchWordActivityTest {
    @Rule
    public final BHub b = new BHub();

    @Test
    public void keywordFindsStationsAndIsKeptInHistory() throws Exception {
        b.startHub();
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        XListView results = search.findViewById(R.id.xlistView2);

        search(search, "光谷");
        ListAdapter found = results.getAdapter();
        // "光谷" must match exactly one station, and it is read at the first position after the
        // headers.
        assertEquals(1, found.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        assertEquals("光谷广场充电站", ((PilesSite) found.getItem(results.getHeaderViewsCount())).getStationName());

        search(search, "没有这个站");
        // A search with no match shows "暂无数据！" and empties the list.
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());

        List<String> history = new ArrayList<>();
        for (QueryRecord r : SystemRuntime.getInstance.getQueryRecordManager().getAll()) {
            history.add(r.getKeyWords());
        }
        // The history lists the newest search first and keeps a keyword that found nothing.
        assertEquals("[没有这个站, 光谷]", history.toString());
    }

    /** Recreated (a rotation), the screen still searches. */
    @Test
    public void recreatedScreenStillSearches() throws Exception {
        b.startHub();
        // recreate() runs before any search, so the search goes through the views of the recreated
        // instance.
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().recreate().get();
        search(search, "光谷");
        XListView results = search.findViewById(R.id.xlistView2);
        assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
    }

    /**
     * Treats a search as finished once the list holds a different adapter object, so it relies on
     * each search setting a new adapter; if the same one were reused, the assert below fails.
     */
    private void search(SearchWordActivity search, String key) throws Exception {
        ((EditText) search.findViewById(R.id.search_view)).setText(key);
        ListAdapter before = ((XListView) search.findViewById(R.id.xlistView2)).getAdapter();
        search.findViewById(R.id.btn_query).performClick();
        BHub.waitFor(() -> ((XListView) search.findViewById(R.id.xlistView2)).getAdapter() != before);
        assertTrue(((XListView) search.findViewById(R.id.xlistView2)).getAdapter() != before);
    }
}
