/*
 * Pull-to-refresh header driven by PtrFrameLayout callbacks. onUIRefreshPrepare shows the arrow
 * and a hint. onUIPositionChange flips the arrow and the hint when the pull crosses the refresh
 * offset, in either direction. onUIRefreshBegin replaces the arrow with the progress view,
 * onUIRefreshComplete shows the finished text, and onUIReset hides both the arrow and the progress
 * view. The two rotations keep their end angle through fillAfter. hideArrow clears that, so each
 * new pull starts with an unrotated arrow.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnera.charger.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Header with an arrow, a progress view and a title. The PtrUIHandler methods switch between
 * these three.
 */
public class PtrCoustomHeader extends FrameLayout implements in.srain.cube.views.ptr.PtrUIHandler {
	private View arrowView;
	private View progressView;
	private TextView titleView;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	/**
	 * Read by initAnimations; field initializers run before the constructor body, so the value is
	 * set when initView calls it.
	 */
	private int animDuration = 150;

	public PtrCoustomHeader(Context context) {
		super(context);
		initView(null);
	}

	public PtrCoustomHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public PtrCoustomHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	protected void initView(AttributeSet attrs) {
		initAnimations();

		// With this view passed as root, inflate returns this view, so the lookups below search
		// the header itself.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this);
		arrowView = root.findViewById(R.id.header_rotate_view);
		titleView = (TextView)root.findViewById(R.id.view_header_title);
		progressView = root.findViewById(R.id.header_rotate_view_progressbar);

		// Must follow the lookups, since it uses arrowView and progressView; the title's
		// visibility is left as the layout defines it.
		resetView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void initAnimations() {
		// Turns the arrow half a turn about its own center; rotateDownAnim is the exact reverse,
		// so the two undo each other.
		rotateUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(animDuration);
		rotateUpAnim.setFillAfter(true);

		rotateDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(animDuration);
		rotateDownAnim.setFillAfter(true);
	}

	private void resetView() {
		hideArrow();
		progressView.setVisibility(View.INVISIBLE);
	}

	private void hideArrow() {
		// Dropping the animation also removes the fillAfter angle, so the arrow shows unrotated
		// when it next becomes visible.
		arrowView.clearAnimation();
		arrowView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		resetView();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		progressView.setVisibility(View.INVISIBLE);
		arrowView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// 释放-->松开刷新数据 下拉刷新-->下拉刷新
		if (frame.isPullToRefresh()) {
			titleView.setText("松开刷新数据");
		} else {
			titleView.setText("下拉刷新");
		}
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		hideArrow();
		progressView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("正在刷新数据中...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		hideArrow();
		progressView.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("更新完成");
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
		// The refresh threshold and both positions are in pixels of pull distance.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		// Example with threshold 120: going from last 130 to current 110 falls back below it and
		// rotates the arrow down; going from 110 to 130 passes above it and rotates it up. A
		// current position exactly at 120 matches neither branch.
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				updateHint(frame);
				if (arrowView != null) {
					// Clearing first cancels a flip that is still running, so the new one starts
					// cleanly from its own start angle.
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateDownAnim);
				}
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				showReleaseHint(frame);
				if (arrowView != null) {
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnim);
				}
			}
		}
	}

	private void showReleaseHint(PtrFrameLayout frame) {
		// 释放-->松开刷新数据
		if (!frame.isPullToRefresh()) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("松开刷新数据");
		}
	}

	private void updateHint(PtrFrameLayout frame) {
		titleView.setVisibility(View.VISIBLE);
		// 释放-->松开刷新数据 下拉刷新-->下拉刷新
		if (frame.isPullToRefresh()) {
			titleView.setText("松开刷新数据");
		} else {
			titleView.setText("下拉刷新");
		}
	}
}
