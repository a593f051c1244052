// Stand-in for the scanner module's camera driver (com.tallalix.zbar.camera); there is no camera
// here. The camera sees the image file named by the system property "evnera.camera": openDriver()
// reads it (IOException when it is not set or not readable, as when the camera cannot be opened),
// and each requested preview frame is its luminance (one byte a pixel), delivered on the main
// thread like the camera's preview callback, as a message with the asked `what`, arg1 = width,
// arg2 = height, obj = the bytes.
package com.tallalix.zbar.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tallalix.zbar.image.BitmapConverter;

import java.io.IOException;

public class CameraManager {
    /** System property naming the image file the camera sees. */
    public static final String CAMERA_SETTING = "evnera.camera";

    private final Context context;
    private final Handler cameraThread = new Handler(Looper.getMainLooper());
    private byte[] frame;
    private int width;
    private int height;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver() throws IOException {
        String path = System.getProperty(CAMERA_SETTING);
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            throw new IOException("camera not available (" + CAMERA_SETTING + "=" + path + ")");
        }
        width = picture.getWidth();
        height = picture.getHeight();
        frame = BitmapConverter.convert(width, height, picture);
    }

    public void closeDriver() {
        stopPreview();
        frame = null;
    }

    public void startPreview() {
        previewing = frame != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** One frame, once, to the handler; nothing while the preview is stopped. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        cameraThread.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && handler != null) {
                    handler.obtainMessage(what, width, height, frame).sendToTarget();
                }
            }
        });
    }

    /** The centred square of the screen the viewfinder marks; null until the camera is open. */
    public Rect getFramingRect() {
        if (frame == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
