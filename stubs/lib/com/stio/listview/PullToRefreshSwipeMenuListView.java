// Stand-in for com.stio.listview's PullToRefreshSwipeMenuListView (no registry serves the
// library): the pull-to-refresh / load-more list of the XListView stand-in whose rows, swiped
// left, uncover a menu built by a SwipeMenuCreator. Written from its callers: the refresh header
// is list position 0; menu clicks report the row's adapter index.
package com.stio.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.stio.listview.pulltorefresh.interfaces.PullToRefreshListener;
import com.stio.listview.swipemenu.bean.SwipeMenu;
import com.stio.listview.swipemenu.bean.SwipeMenuItem;
import com.stio.listview.swipemenu.interfaces.OnMenuItemClickListener;
import com.stio.listview.swipemenu.interfaces.SwipeMenuCreator;

import me.maxwin.view.XListView;

public class PullToRefreshSwipeMenuListView extends XListView {
    private final int touchSlop;
    private PullToRefreshListener listener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeRow swipedRow;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXListViewListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Shows the refreshing header and asks the listener to load the first page again. */
    public void startRefresh() {
        showRefreshing();
        if (listener != null) {
            listener.onReloadRequested();
        }
    }

    @Override
    protected void onPullRefresh() {
        if (listener != null) {
            listener.onPullDownRefresh();
        }
    }

    @Override
    protected void onPullLoad() {
        if (listener != null) {
            listener.loadNextPage();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            if (swipedRow != null && swipedRow != child) {
                swipedRow.setOffset(0);
            }
            swipedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            startOffset = swipedRow == null ? 0 : swipedRow.content.getTranslationX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && (swiping || isHorizontalSwipe(ev))) {
            if (!swiping) {
                swiping = true;
                cancelListTouch(ev);
            }
            swipedRow.setOffset(startOffset + ev.getX() - downX);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            // Snap open when more than half of the menu is uncovered, else snap shut.
            swipedRow.setOffset(-swipedRow.content.getTranslationX() * 2 > swipedRow.menuWidth ? -swipedRow.menuWidth : 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return swipedRow != null && swipedRow.menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** A row: the adapter's view, with its swipe menu just past the right edge. */
    private class SwipeRow extends FrameLayout {
        final LinearLayout menuView;
        final SwipeMenu menu = new SwipeMenu();
        int menuWidth;
        View content;
        int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            if (menuCreator != null) {
                menuCreator.createSwipeMenu(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = item.createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOffset(0);
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setOffset(0);
        }

        /** Moves the row left by -offset (0 to menuWidth); the menu follows in from the right. */
        void setOffset(float offset) {
            float x = Math.max(-menuWidth, Math.min(0, offset));
            content.setTranslationX(x);
            menuView.setTranslationX(menuWidth + x);
        }
    }

    /** Hands every call on to the caller's adapter, and wraps each row in a SwipeRow. */
    private class SwipeAdapter implements ListAdapter {
        private final ListAdapter adapter;

        SwipeAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.position = position;
            row.setContent(adapter.getView(position, row.content, row));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
