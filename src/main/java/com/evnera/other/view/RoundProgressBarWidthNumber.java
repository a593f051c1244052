/*
 * Draws a square ProgressBar as a full background ring, a reached arc that starts at the top and
 * runs clockwise in proportion to progress over max, and the percentage centred inside. onMeasure
 * sets mRadius, which onDraw depends on, so drawing uses the size from the last measure. One Paint
 * is reused for all three shapes, so its style, colour and stroke width are set again before each
 * one. Sizes are given in dp and sp and converted to pixels with the display metrics when the view
 * is built.
 */
package com.evnera.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Round progress bar: an unreached ring, the reached arc over it and the progress in its centre.
 * Subclasses draw on it with the paint, radius, colours and widths below.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

	/**
	 * Shared by every shape drawn; anti-aliasing smooths the ring edges.
	 */
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int mRadius;
	/**
	 * The larger of the two stroke widths: half a stroke falls outside the radius, so this much
	 * space is kept clear inside the padding.
	 */
	protected int mMaxPaintWidth;
	protected int mTextColor = 0xff3a3a3a;
	protected int mTextSize = sp(24);
	protected int mReachedBarColor = 0xff2e9e5b;
	protected int mUnReachedBarColor = 0xffd8d8d8;
	protected int mReachedProgressBarHeight = dp(6);
	protected int mUnReachedProgressBarHeight = dp(3);

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Computed once here from the two heights; a subclass that changes either height must
		// compute it again.
		mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
		mPaint.setTextSize(mTextSize);
		// Round caps give the reached arc rounded ends.
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private int dp(float value) {
		// The cast truncates; for example, 6 dp at density 1.5 gives 9 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private int sp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The smaller of the two resolved sizes makes the view square; the 200 dp default applies
		// only where the spec lets the view choose.
		int side = Math.min(resolveSize(dp(200), widthMeasureSpec), resolveSize(dp(200), heightMeasureSpec));
		// For example, side 300, no padding and a 9 px stroke give (300 - 0 - 0 - 9) / 2 = 145
		// after integer division.
		mRadius = (side - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;
		setMeasuredDimension(side, side);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String text = getProgress() + "%";
		float textWidth = mPaint.measureText(text);
		// ascent is negative, so this is minus half the text height; subtracting it below moves
		// the baseline down so the text is centred vertically on the circle.
		float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;
		canvas.save();
		// Shifts the origin so the circle's box starts at (0, 0) with half a stroke of margin on
		// the top and left.
		canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop() + mMaxPaintWidth / 2);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mUnReachedBarColor);
		mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
		canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
		mPaint.setColor(mReachedBarColor);
		mPaint.setStrokeWidth(mReachedProgressBarHeight);
		// The check avoids dividing by zero; for example, progress 25 of max 100 sweeps 90
		// degrees.
		float sweep = getMax() > 0 ? getProgress() * 360f / getMax() : 0;
		// An angle of -90 starts the arc at the top; useCenter false draws only the arc, not a
		// wedge.
		canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, sweep, false, mPaint);
		// Without switching back to FILL, the text would be drawn with the stroke style left over
		// from the arc.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTextColor);
		canvas.drawText(text, mRadius - textWidth / 2, mRadius - textHeight, mPaint);
		// Undoes the translate so the canvas state is unchanged for the next draw.
		canvas.restore();
	}
}
