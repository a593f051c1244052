/*
 * Declares a callback receiving new and previous width and height values.
 */
package com.evnera.other.view;

public interface OnSizeChangedListener {

	void onSizeChanged(int w, int h, int oldw, int oldh);
}
