package com.tallalix.zbar.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the decoder's input: one luminance byte a pixel (the Y of YUV, BT.601), row
 * by row.
 */
public class BitmapConverter {

    public static byte[] convert(int width, int height, Bitmap bitmap) {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int y = ((66 * Color.red(pixel) + 129 * Color.green(pixel) + 25 * Color.blue(pixel) + 128) >> 8) + 16;
            luminance[i] = (byte) y;
        }
        return luminance;
    }
}
