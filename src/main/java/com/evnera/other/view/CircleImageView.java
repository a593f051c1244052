package com.evnera.other.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image. The de.hdodenhof CircleImageView (which the newer screens in
 * com.evnera.charger.activity use for the same job) does the drawing.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
