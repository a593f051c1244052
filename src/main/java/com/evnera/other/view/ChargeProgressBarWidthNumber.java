/*
 * Draws a circular charge-time display: a ring, the elapsed time as hh:mm:ss centred inside, a
 * plug bitmap below it and a small grey caption above the centre. setChargeTime stores the seconds
 * and redraws. setFlush(true) starts a Timer whose task posts MSG_FLASH to flushHandler, which
 * swaps the ring between the reached and unreached colour and stroke width and then invalidates.
 * setFlush(false) cancels the timer and puts the unreached look back.
 */
package com.evnera.other.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ChargeProgressBarWidthNumber extends RoundProgressBarWidthNumber {

	private static final int MSG_FLASH = 2;

	private Bitmap chargePlug;
	/**
	 * Elapsed seconds, turned into hh:mm:ss by formate on every draw.
	 */
	private int chargeTimeSecond = 0;

	private NumberFormat mNumberFormat;
	/**
	 * Current ring colour and stroke width; flush toggles the pair together and onDraw reads them.
	 */
	private int currColor = 0;
	private int currSize = 0;
	private Timer mTimer = null;
	private FlushTimerTask mTimerTask = null;

	/**
	 * The Timer thread must not touch the view, so its task only posts a message and this handler
	 * does the toggle and invalidate.
	 */
	Handler flushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_FLASH:
				flush();
				invalidate();
				break;

			default:
				break;
			}
		}
	};

	public ChargeProgressBarWidthNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		chargePlug = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.charge_plug);

		mNumberFormat = NumberFormat.getInstance();
		mNumberFormat.setMinimumIntegerDigits(2);// 最小两位整数，不足补零

		// Start in the unreached look so the first flash switches to the reached colour.
		currColor = mUnReachedBarColor;
		currSize = mUnReachedProgressBarHeight;
	}

	public ChargeProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String progressStr = formate(chargeTimeSecond);

		float textWidth = mPaint.measureText(progressStr);
		// 居中绘制
		float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

		canvas.save();
		// Shifts the origin past the padding and half of mMaxPaintWidth; everything after is drawn
		// around the point (mRadius, mRadius).
		canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop()
				+ mMaxPaintWidth / 2);
		// 画外圈
		mPaint.setStyle(Paint.Style.STROKE);
		// 设置画笔颜色
		mPaint.setColor(currColor);
		// 设置线宽
		mPaint.setStrokeWidth(currSize);
		canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

		mPaint.setColor(mTextColor);
		mPaint.setStyle(Paint.Style.FILL);
		// textHeight is negative because ascent is negative (ascent -30, descent 8 gives -11), so
		// subtracting it lowers the baseline and centres the text vertically.
		canvas.drawText(progressStr, mRadius - textWidth / 2, mRadius
				- textHeight, mPaint);

		// 画充电插头
		canvas.save();
		int bw = chargePlug.getWidth();
		int bh = chargePlug.getHeight();
		int hbw = bw / 2;
		int hbh = bh / 2;

		// Centres the plug halfway between the circle centre and its bottom edge, shifted by half
		// the text offset.
		float centerY = mRadius * 3 / 2 - textHeight / 2;
		canvas.drawBitmap(chargePlug, new Rect(0, 0, bw, bh), new RectF(mRadius
				- hbw, centerY - hbh, mRadius + hbw, hbh + centerY)
				,mPaint);

		// 画已充电时间
		canvas.save();
		mPaint.setColor(Color.parseColor("#afafaf"));
		mPaint.setTextSize(mTextSize * 5 / 12);
		progressStr = "已充电时间";
		textWidth = mPaint.measureText(progressStr);
		// Adding the negative textHeight and taking off 24dp puts the caption above the time.
		canvas.drawText(progressStr, mRadius - textWidth / 2, mRadius
				+ textHeight - Utils.dp2px(getContext(), 24), mPaint);

		// mPaint is shared by every draw, so the colour and main text size are put back for the
		// next frame's measureText.
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(mTextSize);
		canvas.restore();
	}

	/**
	 * Splits seconds into hours, minutes and seconds, padded to two digits: 3725 gives 62 minutes
	 * and 5 seconds, then 1 hour and 2 minutes, so "01:02:05". Hours above 99 print in full.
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

	public void setFlush(boolean flush) {
		if (flush == true) {
			startFlush();
		} else {
			stopFlush();
			
			currColor = mUnReachedBarColor;
			currSize = mUnReachedProgressBarHeight;
			invalidate();
		}
	}

	/**
	 * The null check stops a second timer from being started; ticks begin after 100 ms and repeat
	 * each second.
	 */
	private void startFlush() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTimerTask = new FlushTimerTask();
			mTimer.schedule(mTimerTask, 100, 1000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so it is cleared and startFlush builds a new
	 * one.
	 */
	private void stopFlush() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * If currColor matches neither bar colour, nothing changes; if both colours are equal, the
	 * first branch always wins.
	 */
	private void flush() {
		if (currColor == mUnReachedBarColor) {
			currColor = mReachedBarColor;
			currSize = mReachedProgressBarHeight;
		} else if (currColor == mReachedBarColor) {
			currColor = mUnReachedBarColor;
			currSize = mUnReachedProgressBarHeight;
		}
	}

	class FlushTimerTask extends TimerTask {
		@Override
		public void run() {
			flushHandler.sendEmptyMessage(MSG_FLASH);
		}
	}
}
