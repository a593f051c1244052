// Stand-in for com.stio.listview's swipe-menu creator (no registry serves the library): fills the
// menu that a row shows when swiped left.
package com.stio.listview.swipemenu.interfaces;

import com.stio.listview.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
    void createSwipeMenu(SwipeMenu menu);
}
