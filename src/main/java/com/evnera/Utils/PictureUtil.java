/*
 * Static image helpers: one decodes a file at reduced size, the other turns a bitmap into Base64
 * JPEG text.
 */
package com.evnera.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PictureUtil {

	/** 按 480x800 缩小读取图片 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving again would leave height at least 800 or width at least
		// 480, e.g. a 1800x3200 image: 1600 >= 800 gives 2, 800 >= 800 gives 4, then 400 and 225
		// stop it at 4 (450x800).
		while (options.outHeight / (sample * 2) >= 800 || options.outWidth / (sample * 2) >= 480) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
