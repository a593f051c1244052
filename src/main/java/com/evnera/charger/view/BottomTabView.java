/*
 * Finds the four tab views in the main activity and gives each a click handler that highlights it
 * and then reports its index to the listener. The selected tab exists only as the views' selected
 * flags, with no index field, so restoreState highlights tab 0 only on a fresh start.
 */
package com.evnera.charger.view;

import android.os.Bundle;
import android.view.View;

import com.evnera.charger.R;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.interfaces.MapPanelController;
import com.evnera.charger.listener.MapToggleListener;

/**
 * The main screen's tab bar (map, orders, found, mine): marks the tapped tab and reports its
 * index, 0 to 3.
 */
public class BottomTabView implements MapPanelController {

    private static final int[] TAB_IDS = {R.id.tab_map, R.id.tab_order, R.id.tab_found, R.id.tab_mine};

    private final View[] tabs = new View[TAB_IDS.length];
    private MapToggleListener listener;

    public BottomTabView(MainActivity activity) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copies the loop counter into a final local so that each anonymous listener captures
            // its own index.
            final int index = i;
            // The activity's layout must already be set and must contain all four ids, or
            // setOnClickListener below is called on null.
            tabs[i] = activity.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(index);
                    // A tap before the listener is set only changes the highlight.
                    if (listener != null) {
                        listener.switchTab(index);
                    }
                }
            });
        }
    }

    /**
     * A fresh start shows the map tab.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            select(0);
        }
    }

    @Override
    public void setOnTabSelectedListener(MapToggleListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        // For an index from 0 to 3 exactly one tab ends up selected; any other index clears them
        // all.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
