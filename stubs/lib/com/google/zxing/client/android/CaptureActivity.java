// Stand-in for zxing's scanner screen (com.google.zxing.client.android.CaptureActivity), an app
// module no registry serves; there is no camera here. The camera's picture is the image file named
// by the system property "evnera.camera"; zxing core (served) reads the code in it, the result goes
// out on the AndroidEventBus under the tag "barcoder_result", and the screen finishes. No file or
// no code in it: the screen finishes without a result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.simple.eventbus.EventBus;

public class CaptureActivity extends Activity {
    /** System property naming the image file the camera sees. */
    public static final String CAMERA_SETTING = "evnera.camera";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result result = scan(System.getProperty(CAMERA_SETTING));
        if (result != null) {
            EventBus.getDefault().post(result, "barcoder_result");
        }
        finish();
    }

    private static Result scan(String imagePath) {
        Bitmap picture = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        }
    }
}
