package com.evnera.other.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image. The served de.hdodenhof CircleImageView (which generation A uses for the
 * same job) does the drawing.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
