/*
 * Draws a small filled triangle marker in a top corner of a host view, called from that view's
 * onDraw. The triangle is a path with base 2 × markerSize and height markerSize, rotated by angle.
 * Only -45 (top-left) and 45 (top-right) get a translation and rotation. With a corner radius, the
 * triangle is drawn into a mask bitmap and blended with a rounded square so that its corner is
 * rounded, and this path paints only for those two angles.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evnera.charger.AttrResources;
import com.evnera.charger.R;

/**
 * 带有指向Marker(小角标)的控件绘制工具.
 * 
 */
public class TriangleMarkerHelper {

    private Paint paint;
    private int color;
    private int markerSize;
    private int cornerRadius;
    private float angle;
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int baseWidth;

    public TriangleMarkerHelper(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.Styleable.TriangleMarker);
        color = a.getColor(R.styleable.TriangleMarker_triangleColor, 0xFF0000FF);// 选中三角color
        // When the attribute is absent, the size defaults to 12dp converted to pixels.
        markerSize = a.getDimensionPixelSize(R.styleable.TriangleMarker_triangleSize, (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        cornerRadius = a.getDimensionPixelSize(R.styleable.TriangleMarker_triangleCornerRadius, 0);// 直角三角
        if (cornerRadius < 0) {
            cornerRadius = 0;// 圆角半径
        }
        angle = a.getInt(R.styleable.TriangleMarker_triangleAngle, -45);// 旋转角度
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // A base twice the height makes a right isosceles triangle whose apex is the right angle,
        // with legs of markerSize × √2.
        baseWidth = markerSize * 2;
    }

    public void draw(View view, Canvas canvas) {
        if (canvas == null || view == null) {
            throw new IllegalArgumentException("TriangleMarkerHelper draw canvas or view can't be null!");
        }
        if (cornerRadius == 0) {
            drawTriangle(canvas, view.getMeasuredWidth());
        } else {
            // 绘制拼接边缘圆角
            int size = (int)(markerSize * Math.sqrt(2));
            Bitmap bitmapTarget = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Bitmap bitmapMask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(bitmapTarget);
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The rounded square is the destination; SRC_IN then keeps the mask's triangle pixels
            // only where the square is opaque, so the triangle's corner takes the rounded shape.
            targetCanvas.drawRoundRect(new RectF(0, 0, size, size), cornerRadius, cornerRadius, paint2);
            drawTriangle(new Canvas(bitmapMask), size);
            paint2.setXfermode(xfermode);
            targetCanvas.drawBitmap(bitmapMask, 0, 0, paint2);
            if (angle == -45) {
                // -45 puts the square at the top-left corner and 45 aligns it to the right edge;
                // any other angle paints nothing here.
                canvas.drawBitmap(bitmapTarget, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));// 将拼接好的三角bitmap绘制到View Canvas上
            } else if (angle == 45) {
                canvas.drawBitmap(bitmapTarget, view.getMeasuredWidth() - size, 0,
                        new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            // Both bitmaps are allocated and freed on each draw.
            bitmapMask.recycle();
            bitmapTarget.recycle();
        }
    }

    private void drawTriangle(Canvas canvas, int width) {
        canvas.save();
        if (angle == -45) {
            // The shift and the rotation about the apex put the apex at (0,0) and lay both legs
            // along the top and left edges.
            canvas.translate(-baseWidth / 2, 0);
            canvas.rotate(angle, baseWidth / 2, 0);
        } else if (angle == 45) {
            // The rotation pivots on the left base corner, which lands at (width − leg, 0); the
            // triangle then fills (width − leg, 0), (width, 0), (width, leg).
            canvas.translate(width - (int)(markerSize * Math.sqrt(2)), (0 - markerSize));
            canvas.rotate(angle, 0, markerSize);
        }
        Path path = new Path();
        path.moveTo(0, markerSize);
        path.lineTo(baseWidth / 2, 0);
        path.lineTo(baseWidth, markerSize);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
