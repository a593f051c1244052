// Stand-in for com.stio.listview's swipe-menu click listener (no registry serves the library).
package com.stio.listview.swipemenu.interfaces;

import com.stio.listview.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    /** position: the row's index in the list's adapter; index: the item's index in the menu. */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
