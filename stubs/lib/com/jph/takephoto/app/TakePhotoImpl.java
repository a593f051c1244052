// Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto, served by no registry). A device
// stand-in, not a rebuilt library: there is no camera, gallery or cropper here. Taking a photo or
// picking one from the gallery yields the image file named by the Java system property
// "evnera.picture": it is copied into the requested output Uri and handed to takeSuccess at once,
// uncropped and uncompressed. With no such file set, the user is taken to have cancelled.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Nothing is pending between calls: each pick delivers its result before it returns. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** No activity is started, so no result comes back here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Accepted; the picture is handed on as it is. */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /** Accepted; the picture is handed on uncompressed. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri);
    }

    private void pick(Uri outPutUri) {
        File picture = new File(System.getProperty("evnera.picture", ""));
        if (!picture.isFile()) {
            listener.takeCancel();
            return;
        }
        boolean isFile = "file".equals(outPutUri.getScheme());
        try (InputStream in = new FileInputStream(picture);
             OutputStream out = isFile ? new FileOutputStream(outPutUri.getPath())
                     : activity.getContentResolver().openOutputStream(outPutUri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(Collections.<TImage>emptyList()), e.toString());
            return;
        }
        // A file Uri names the copy; a content Uri has no path, so the picture itself is named.
        String path = isFile ? outPutUri.getPath() : picture.getPath();
        listener.takeSuccess(TResult.of(Collections.singletonList(TImage.of(path))));
    }
}
