/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Every intercepted event
 * goes to a GestureDetector, but the class never claims the touch, so scrolling and the children's
 * own click handlers keep working. On a single tap-up or a long press it finds the child under the
 * touch point and reports that child's ViewHolder through the two abstract methods.
 */
package com.evnera.charger.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item taps and long presses on a RecyclerView, added with addOnItemTouchListener.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView) {
        // The detector captures the RecyclerView passed in, so an instance belongs to that one
        // list.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are relative to the RecyclerView. A touch on padding or empty space
                // finds no child, and nothing is reported.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // Returning true marks the tap as consumed by the detector; it does not stop the
                // touch reaching the list.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onLongItemClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onLongItemClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event is fed to the detector so it sees whole gestures, from down through up.
        detector.onTouchEvent(e);
        // Returning false never intercepts, so the RecyclerView and its children still get each
        // event.
        return false;
    }

    /**
     * Left empty because the RecyclerView calls this only after an intercept returned true, which
     * never happens here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
