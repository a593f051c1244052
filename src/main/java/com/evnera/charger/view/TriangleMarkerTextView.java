/*
 * Text view that paints a corner triangle marker over its text while it is selected. The marker's
 * attributes come from the same AttributeSet, which the helper reads itself.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带有指向Marker(小角标)的文本显示控件.
 * 
 */
public class TriangleMarkerTextView extends AppCompatTextView {

    private TriangleMarkerHelper markerHelper;

    public TriangleMarkerTextView(Context context) {
        this(context, null);
    }

    public TriangleMarkerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleMarkerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markerHelper = new TriangleMarkerHelper(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the marker is painted over the text and background.
        if (isSelected()) {
            markerHelper.draw(this, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
