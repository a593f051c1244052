/*
 * Draws the scanning overlay over the camera preview, using the framing rectangle from
 * CameraManager. It shades the area outside that rectangle, draws L-shaped corner marks, and moves
 * a laser bitmap up and down inside it, redrawing every 10 ms. Until a camera manager and framing
 * rectangle exist, it only reschedules itself. While resultBitmap is non-null, it draws that
 * bitmap translucently in the frame and stops animating.
 */
package com.tallalix.zbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tallalix.zbar.R;
import com.tallalix.zbar.camera.CameraManager;

public final class ViewfinderView extends View {


    /**
     * Shared by all drawing; each setColor call also resets the alpha left at 160 by the result
     * drawing.
     */
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    /**
     * Rasterised from laserDrawable at its intrinsic size, and rebuilt on attach if it was
     * recycled.
     */
    private Bitmap laserBitmap;
    private final Drawable laserDrawable;
    private Bitmap resultBitmap;
    private CameraManager cameraManager;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp, for example 40 px at density 2.0, is the length of each corner arm.
        cornerSize = dpToPx(context, 20);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        // Mask and result colours default to 0, which is fully transparent; the corner colour
        // defaults to opaque green.
        maskColor = ta.getColor(R.styleable.ViewfinderView_mark_color, 0x0);
        resultColor = ta.getColor(R.styleable.ViewfinderView_result_color, 0x0);
        frameColor = ta.getColor(R.styleable.ViewfinderView_corner_color, 0xFF00FF00);
        laserDrawable = ta.getDrawable(R.styleable.ViewfinderView_laser);
        laserBitmap = drawableToBitmap(laserDrawable);
        ta.recycle();
        // A 2 dp horizontal inset keeps the laser inside the corner marks.
        laserInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
                .getDisplayMetrics());

    }

    private int laserInset = 0;

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    private int cornerSize;

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 20 dp at density 1.5 gives (int) 30.5 = 30.
        return (int) (dp * density + 0.5f);

    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            postInvalidateDelayed(10);

        } else {
            Rect frame = cameraManager.getFramingRect();
            if (frame == null) {
                postInvalidateDelayed(10);

            } else {


                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // shade everything outside the framing rectangle
                paint.setColor(resultBitmap != null ? resultColor : maskColor);
                canvas.drawRect(0, 0, width, frame.top, paint);
                canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
                canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
                canvas.drawRect(0, frame.bottom + 1, width, height, paint);
                if (resultBitmap != null) {
                    // Draw the result bitmap over the scanning rectangle
                    paint.setAlpha(160);
                    canvas.drawBitmap(resultBitmap, null, frame, paint);
                } else {
                    drawCorners(canvas, frame);
                    drawLaser(canvas, frame);
                    // Only the frame area, widened by 6 px on each side, is invalidated, which
                    // covers the corner marks and the laser.
                    postInvalidateDelayed(10, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
                }

            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (laserBitmap.isRecycled()) {
            laserBitmap = drawableToBitmap(laserDrawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // After this the laser bitmap is unusable until this view is attached again, which
        // rebuilds it from the laser drawable.
        laserBitmap.recycle();
        super.onDetachedFromWindow();
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(frameColor);
        // Each corner is two bars, 6 px thick and cornerSize long, forming an L.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerSize, frame.top + 6, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 6, frame.top + cornerSize, paint);
        canvas.drawRect(frame.right - cornerSize, frame.top, frame.right, frame.top + 6, paint);
        canvas.drawRect(frame.right - 6, frame.top, frame.right, frame.top + cornerSize, paint);
        canvas.drawRect(frame.left, frame.bottom - 6, frame.left + cornerSize, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left + 6, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerSize, frame.bottom - 6, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - 6, frame.bottom - cornerSize, frame.right, frame.bottom, paint);
    }

    private int scanLineY = 0;
    private int scanLineStep = 6;

    // moves the laser line up and down between the top and bottom of the frame
    private void drawLaser(Canvas canvas, Rect rect) {
        // Bounces by 6 px per frame. For example, with top 100, bottom 400 and laser height 20,
        // the line clamps to 380 and reverses, then clamps to 100 and reverses again; the initial
        // 0 snaps to top on the first draw.
        scanLineY += scanLineStep;
        if (scanLineY < rect.top) {
            scanLineY = rect.top;
            scanLineStep = 6;
        }
        if (scanLineY > rect.bottom - laserBitmap.getHeight()) {
            scanLineY = rect.bottom - laserBitmap.getHeight();
            scanLineStep = -6;
        }
        // The laser is stretched across the frame width, minus laserInset on each side, at its
        // natural height.
        Rect scanRect = new Rect(rect.left + laserInset, scanLineY, rect.right - laserInset, scanLineY + laserBitmap.getHeight());
        canvas.drawBitmap(laserBitmap, null, scanRect, paint);
    }

    public void clearResult() {
        // The field is nulled before recycling so that a draw never uses a recycled bitmap, and
        // invalidate brings back the mask colour and the animation.
        Bitmap tmp = resultBitmap;
        resultBitmap = null;
        if (tmp != null) {
            tmp.recycle();
        }
        invalidate();
    }
}
