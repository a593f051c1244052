/*
 * Draws an animated fill: a colored band rising from the bottom of the content area is blended
 * with a drawable bitmap on an offscreen bitmap, and the result is scaled into the padded area.
 * Each onDraw call moves waveOffset up by waveStep and schedules a partial redraw 80 ms later, so
 * the animation keeps itself going while the view is drawn. The decoded bitmap also gives the
 * view's size in onMeasure when the parent does not fix it.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evnera.charger.AttrResources;
import com.evnera.charger.R;

/**
 * 自定义充电中控件.
 * 
 */

public class ChargingView extends View {

    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private Bitmap bitmap;
    /**
     * Kept between 0 and the content height; it returns to 0 one frame after it reaches full
     * height.
     */
    private int waveOffset = 0; // 绘制填充波纹离底部的距离

    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    private int waveStep = 10; // 波纹每次绘制后相对上一次位置上升的高度,默认为 10px, 后续修改为 4dp

    public ChargingView(Context context) {
        this(context, null);
    }

    public ChargingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.Styleable.ChargingView);
        int color = a.getColor(R.styleable.ChargingView_chargingColor, Color.parseColor("#99FF33"));
        int resid = a.getResourceId(R.styleable.ChargingView_chargingDrawable, 0);
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);// 波纹填充颜色
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmap = BitmapFactory.decodeResource(context.getResources(), resid);

        // Converts 4dp to pixels for the screen density, so at density 2.0 each frame raises the
        // fill by 8px; the int cast drops any fraction.
        waveStep =
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED both take the bitmap size
        // plus padding, so an AT_MOST limit is not applied here.
        int w = wMode == MeasureSpec.EXACTLY ? wSize
                : bitmap.getWidth() + getPaddingLeft() + getPaddingRight();
        int h = hMode == MeasureSpec.EXACTLY ? hSize
                : bitmap.getHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 在离屏位图上合成波纹与遮罩图
        Bitmap bmp = Bitmap.createBitmap(getDecoderWidth(), getDecoderHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bmp);
        canvas2.setDrawFilter(drawFilter);
        canvas2.drawColor(0x00000000, PorterDuff.Mode.CLEAR);// 清空位图
        // 画要填充的波纹
        canvas2.drawRect(0, (getDecoderHeight() - waveOffset),
                getDecoderWidth(), getDecoderHeight(), paint);

        // The mode stays on the shared paint, so the next frame's drawRect also runs under
        // DST_ATOP, but on the freshly cleared bitmap that still paints the plain fill color.
        paint.setXfermode(xfermode);
        // DST_ATOP: 遮罩范围内保留波纹, 其余部分显示遮罩图
        canvas2.drawBitmap(bitmap, null, new Rect(0, 0, getDecoderWidth(), getDecoderHeight()),
                paint);
        canvas.setDrawFilter(drawFilter);// 将位图bmp画到画布上
        // The source and destination rectangles are the same size, so the composed bitmap is
        // copied 1:1 inside the padding.
        canvas.drawBitmap(bmp, null,
                new Rect(getPaddingLeft(), getPaddingTop(), (getWidth() - getPaddingRight()),
                        (getHeight() - getPaddingBottom())), new Paint());
        bmp.recycle();

        // Example with content height 100 and step 8: offsets go 0, 8, …, 96; then 4 is left,
        // which is below 8, so the offset snaps to 100; the frame after that resets it to 0.
        if (waveOffset < getDecoderHeight()) {
            if(getDecoderHeight()-waveOffset < waveStep) {
                waveOffset = getDecoderHeight();
            } else {
                waveOffset += waveStep;// 波纹填充的高度
            }
        } else {
            waveOffset = 0;
        }

        // Invalidates only the content rectangle, about 12 frames a second, and re-arms the loop
        // on every draw.
        postInvalidateDelayed(80, getPaddingLeft(), getPaddingTop(),
                (getWidth() - getPaddingRight()), getHeight() - getPaddingBottom());
    }

    private int getDecoderWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getDecoderHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
