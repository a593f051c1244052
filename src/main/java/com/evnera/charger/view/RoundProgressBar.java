/*
 * Circular progress bar that draws a full ring track in circleColor, then an arc in progressColor
 * that starts at 12 o'clock and grows clockwise in proportion to getProgress()/getMax(). onMeasure
 * sets the size from the radius attribute and the wider stroke, then recomputes radius from the
 * resolved width. onDraw therefore depends on the radius and maxStrokeWidth values that
 * measurement leaves behind.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evnera.charger.AttrResources;
import com.evnera.charger.R;

/**
 * 环状进度条控件.
 * 
 */
public class RoundProgressBar extends ProgressBar {

    private Paint paint;
    private int circleColor;
    private int circleWidth;
    private int progressColor;
    private int progressWidth;
    private int radius;
    /**
     * Half of it offsets the circle from the padding so that the wider of the two strokes stays
     * inside the view.
     */
    private int maxStrokeWidth = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.Styleable.RoundProgressBar);
        radius = a.getDimensionPixelSize(R.styleable.RoundProgressBar_roundRadius, 0);
        progressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.RED);
        progressWidth = a.getDimensionPixelSize(R.styleable.RoundProgressBar_roundProgressWidth, 10);
        circleColor = a.getColor(R.styleable.RoundProgressBar_roundCircleColor, Color.GRAY);
        circleWidth = a.getDimensionPixelSize(R.styleable.RoundProgressBar_roundCircleWidth, 12);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxStrokeWidth = Math.max(progressWidth, circleWidth);
        // Example: radius 50, strokes 10 and 12, no padding gives 100 + 12 = 112 pixels on each
        // side.
        int width = radius * 2 + maxStrokeWidth + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + maxStrokeWidth + getPaddingTop() + getPaddingBottom();
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        // Only the width drives the new radius; e.g. a resolved width of 113 gives diameter 101
        // and radius 50, and the height does not enter the calculation.
        int diameter = width - getPaddingLeft() - getPaddingRight() - maxStrokeWidth;
        radius = diameter / 2; // 溢出部分取整切除
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 绘制底层Arc
        paint.setColor(circleColor);
        paint.setStrokeWidth(circleWidth);
        // The center sits at padding + half the stroke + radius on each axis, which matches the
        // arc's bounding box below.
        canvas.drawCircle(maxStrokeWidth / 2 + radius + getPaddingLeft(),
                maxStrokeWidth / 2 + radius + getPaddingTop(), radius, paint);
        // 绘制progressBar进度条
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressWidth);
        // Example: progress 25 of max 100 gives 90 degrees, drawn from -90 (the top) to 0 (3
        // o'clock).
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(
                new RectF(maxStrokeWidth / 2 + getPaddingLeft(), maxStrokeWidth / 2
                        + getPaddingTop(), maxStrokeWidth / 2 + radius * 2 + getPaddingLeft(),
                        maxStrokeWidth / 2 + radius * 2 + getPaddingTop()), -90, sweepAngle, false,
                paint);
    }
}
