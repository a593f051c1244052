/*
 * Draws the parent's round progress bar, then adds a plug bitmap in the upper half and, in the
 * lower half, a small caption with the elapsed charge time as hh:mm:ss beneath it. setChargeTime
 * stores the seconds and invalidates so the next draw shows them.
 */
package com.evnera.other.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;

import java.text.NumberFormat;

public class DCChargeProgressBarWidthNumber extends
		RoundProgressBarWidthNumber {

	private Bitmap chargePlug;
	private int chargeTimeSecond = 0;
	private int useTimeTextSize = 0;

	private NumberFormat mNumberFormat;

	public DCChargeProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Caption and time share this 12sp size, set only while they are drawn.
		useTimeTextSize = Utils.sp2px(getContext(), 12);
		chargePlug = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.charge_plug);

		mNumberFormat = NumberFormat.getInstance();
		mNumberFormat.setMinimumIntegerDigits(2);// 最小两位整数，不足补零
	}

	public DCChargeProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The progress text is only measured here; textHeight comes from the paint's main text
		// size.
		String progressStr = "" + getProgress();

		float textWidth = mPaint.measureText(progressStr);
		// 居中绘制
		float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

		// 画充电插头
		canvas.save();
		int bw = chargePlug.getWidth();
		int bh = chargePlug.getHeight();
		int hbw = bw / 2;
		int hbh = bh / 2;

		// Places the plug's centre halfway between the top and the centre, raised by half the text
		// offset.
		float centerY = (mRadius + textHeight) / 2;
		canvas.drawBitmap(chargePlug, new Rect(0, 0, bw, bh), new RectF(mRadius
				- hbw, centerY - hbh, mRadius + hbw, hbh + centerY)
				, mPaint);

		// 画已充电时间
		canvas.save();

		// Shared baseline at three quarters of the diameter: the caption sits just above it and
		// the time just below.
		float baseLineY = mRadius * 3 / 2 - textHeight / 2;
		int space = Utils.dp2px(getContext(), 2);
		mPaint.setTextSize(useTimeTextSize);
		progressStr = "充电时间";
		textWidth = mPaint.measureText(progressStr);
		canvas.drawText(progressStr, mRadius - textWidth / 2, baseLineY - space,
				mPaint);

		canvas.save();
		progressStr = formate(chargeTimeSecond);
		textWidth = mPaint.measureText(progressStr);
		textHeight = mPaint.descent() + mPaint.ascent();
		// The full negative descent+ascent is subtracted, so the time drops one text height plus
		// the 2dp gap below the caption.
		canvas.drawText(progressStr, mRadius - textWidth / 2, space + baseLineY
				- textHeight, mPaint);

		// Restores the main size so the parent's next draw measures its text correctly.
		mPaint.setTextSize(mTextSize);
		canvas.restore();
	}

	/**
	 * Same split as the other bar: 3725 seconds shows "01:02:05".
	 */
	public String formate(int second) {
		int munite = second / 60;
		second = second % 60;

		int hour = munite / 60;

		munite = munite % 60;

		return mNumberFormat.format(hour) + ":" + mNumberFormat.format(munite)
				+ ":" + mNumberFormat.format(second);
	}

	public void setChargeTime(int second) {
		chargeTimeSecond = second;
		invalidate();
	}
}
