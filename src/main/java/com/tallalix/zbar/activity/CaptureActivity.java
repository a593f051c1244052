/*
 * Runs a barcode scanning screen that feeds codes from two sources, the live camera and a gallery
 * image. Two camera views are built in onCreate, and only one at a time receives the activity's
 * lifecycle calls, chosen by switchView. Camera decodes arrive in handleDecode through the primary
 * view, which acts as the ScanProvider. For a gallery image, TakePhoto picks, crops and compresses
 * it, and a background DecodeThread runs ZBarDecoder on it, reporting back through a main-looper
 * handler. On success with a network connection, the text is broadcast and the camera scan handler
 * is stopped.
 */
package com.tallalix.zbar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tallalix.zbar.R;
import com.tallalix.zbar.build.ZBarDecoder;
import com.tallalix.zbar.camera.CameraManager;
import com.tallalix.zbar.capture.CameraLifecycle;
import com.tallalix.zbar.capture.CameraView;
import com.tallalix.zbar.capture.CaptureCallback;
import com.tallalix.zbar.image.BitmapConverter;
import com.tallalix.zbar.utils.InactivityTimer;
import com.tallalix.zbar.utils.ScanHandler;
import com.tallalix.zbar.utils.ScanProvider;
import com.tallalix.zbar.utils.ScanSession;
import com.tallalix.zbar.view.HybridView;
import com.tallalix.zbar.view.SurfaceView;
import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.android.library.util.StorageUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.util.List;

public class CaptureActivity extends TakePhotoFragmentActivity implements CaptureCallback, ScanProvider {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Set once in onCreate to the primary view; getHandler, getCameraManager and the shutdown in
     * handleDecode all go through it, whichever view is active.
     */
    private ScanProvider scanProvider;
    private ScanSession scanSession;
    private InactivityTimer inactivityTimer;
    private FrameLayout backButton;
    private CameraView primaryView;
    private CameraView secondaryView;
    /**
     * The view that currently receives onResume, onPause, onStop and onDestroy; switchView
     * reassigns it.
     */
    private CameraLifecycle activeLifecycle;
    private TakePhoto takePhoto;
    private FrameLayout galleryButton;
    private View rootView;
    /**
     * Bound to the main looper so DecodeThread can show UI feedback from its background thread.
     */
    private Handler resultHandler;
    /**
     * Holds only the most recently started gallery decode.
     */
    private Thread decodeThread;

    @Override
    public Handler getHandler() {
        return this.scanProvider.getHandler();
    }

    @Override
    public CameraManager getCameraManager() {
        return this.scanProvider.getCameraManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture);
        rootView = findViewById(R.id.fl_root);
        primaryView = new HybridView(this);
        primaryView.initViews();
        primaryView.onCreate(savedInstanceState);
        // The primary view is both the scan provider and the first lifecycle target.
        scanProvider = (ScanProvider) primaryView;
        activeLifecycle = (CameraLifecycle) primaryView;
        // The secondary view is set up now but gets no lifecycle calls until switchView selects
        // it.
        secondaryView = new SurfaceView(this);
        secondaryView.initViews();
        secondaryView.onCreate(savedInstanceState);
        scanSession = new ScanSession(this);
        inactivityTimer = new InactivityTimer(this);
        backButton = (FrameLayout) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the active camera before finishing, so the preview is released ahead of
                // the rest of teardown.
                activeLifecycle.onPause();
                finish();
            }
        });
        takePhoto = getTakePhoto();

        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        // decoding the picked image failed
                        Snackbar snackbar = Snackbar.make(rootView, "抱歉！扫码失败了，请你选择更加清楚的图片", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        break;
                }
            }


        };
        galleryButton = (FrameLayout) findViewById(R.id.tv_gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The name comes from uptime milliseconds, giving a fresh crop target such as
                // cache/temp/123456.jpg on each tap.
                File file = new File(CaptureActivity.this.getCacheDir().getAbsolutePath() + "/temp/" + SystemClock.uptimeMillis() + ".jpg");
                if (StorageUtil.isExternalStorageAvailable()) {
                    file = new File(CaptureActivity.this.getExternalCacheDir().getAbsolutePath() + "/temp/" + SystemClock.uptimeMillis() + ".jpg");
                }
                // Creates the temp folder so the cropper can write its output there.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(CaptureActivity.this, getPackageName() + ".fileprovider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                // 160 dp in pixels, for example 480 px at density 3.0; it serves as both the
                // compression pixel cap and the crop aspect.
                int pixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        160,
                        PackageInfoUtil.getDisplayMetrics(CaptureActivity.this));
                TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(false).create();
                takePhoto.setTakePhotoOptions(takePhotoOptions);
                // Caps the compressed image at 100 * 1024 = 102400 bytes and at pixels on its
                // longest side, while keeping the raw file.
                CompressConfig compressConfig = new CompressConfig.Builder()
                        .setMaxSize(100 * 1024)
                        .setMaxPixel(pixels)
                        .enableReserveRaw(true)
                        .create();
                takePhoto.onEnableCompress(compressConfig, false);
                // Equal aspect X and Y give a square 1:1 crop.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(pixels).setAspectY(pixels).setWithOwnCrop(true).create();
                // The cropped and compressed result is delivered to takeSuccess.
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        activeLifecycle.onResume();
        // Scanning state is resumed after the camera view, and onPause undoes the steps in reverse
        // order.
        inactivityTimer.open();
        scanSession.onResume();

    }

    @Override
    protected void onPause() {
        activeLifecycle.onPause();
        scanSession.onPause();
        inactivityTimer.close();
        super.onPause();
    }

    @Override
    protected void onStop() {
        activeLifecycle.onStop();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        activeLifecycle.onDestroy();
        scanSession.shutdown();
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> images = result.getImages();
        if (images.size() != 0) {
            // Only the first image is used, and only its compressed path.
            String path = images.get(0).getCompressPath();

            Bitmap bitmap = BitmapFactory.decodeFile(path);

            // A still-running earlier decode is interrupted before a new one is started, so this
            // field tracks only the newest thread.
            if (decodeThread != null && decodeThread.isAlive()) {
                decodeThread.interrupt();
                decodeThread = null;
            }
            decodeThread = new DecodeThread(bitmap, resultHandler);
            decodeThread.start();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void handleDecode(String rawResult, Bundle bundle) {
        // Records activity with the session and inactivity timer before anything else, whatever
        // the network state.
        scanSession.onActivity();
        Log.e(TAG, "handleDecode");
        inactivityTimer.onDecoded();
        Log.e("CaptureActivity", rawResult);
        // When offline, only a toast is shown and the scan handler keeps running.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(CaptureActivity.this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the decoded text, with source_from set to 1, as a broadcast.
            Intent intent = new Intent("com.evnera.charger.scanResult");
            intent.putExtra("code_text_result", rawResult);
            intent.putExtra("source_from", 1);
            sendBroadcast(intent);
            // quitSynchronously stops the preview, asks the decode worker to quit, waits at most
            // 500 ms for it, and then drops queued success and failure messages.
            if (scanProvider.getHandler() != null) {
                ((ScanHandler) scanProvider.getHandler()).quitSynchronously();
            }
        }

    }

    public void showCameraError() {
        // Both the OK button and cancelling the dialog dismiss it and finish the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("抱歉，Android相机出现问题。你可能需要重启设备。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();

    }

    @Override
    public void onBackPressed() {
        // The active camera view is destroyed before the default back handling finishes the
        // activity.
        activeLifecycle.onDestroy();
        super.onBackPressed();
    }

    @Override
    public void switchView(CameraView view) {
        // Passing the primary view activates the secondary one; passing any other view, including
        // the secondary, activates the primary.
        if (view == primaryView) {
            primaryView.setActive(false);
            secondaryView.setActive(true);
            activeLifecycle = (CameraLifecycle) secondaryView;
        } else {
            primaryView.setActive(true);
            secondaryView.setActive(false);
            activeLifecycle = (CameraLifecycle) primaryView;
        }
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise the network
     * must be both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable() && networkInfo.isConnected();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Decodes one gallery bitmap off the main thread and reports to the given handler.
     */
    class DecodeThread extends Thread {
        private Bitmap bitmap;
        private Handler handler;

        public DecodeThread(Bitmap bitmap, Handler handler) {
            this.bitmap = bitmap;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Background priority keeps the decode from competing with UI rendering.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Converts the bitmap into the raw byte layout that decodeRaw reads at the same width
            // and height.
            byte[] data = BitmapConverter.convert(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            ZBarDecoder zBarDecoder = new ZBarDecoder();
            final String result = zBarDecoder.decodeRaw(data, bitmap.getWidth(), bitmap.getHeight());
            // A null or whitespace-only result counts as failure and sends message 2, which
            // resultHandler shows as a snackbar.
            if (result == null || result.trim().length() == 0) {
                handler.sendEmptyMessage(2);

            } else {
                // On success, handleDecode runs on the main thread after 100 ms, with a null
                // bundle.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleDecode(result, null);
                    }
                }, 100);
            }
        }
    }

}
