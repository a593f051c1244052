package com.tallalix.zbar.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tallalix.zbar.camera.CameraManager;
import com.tallalix.zbar.decode.DecodeWorker;

/**
 * Drives the preview/decode loop. Each attempt asks for one preview frame, and the worker answers
 * with 3 on success or 2 on failure.
 */
public class ScanHandler extends Handler {

    private State state;
    private final CameraManager cameraManager;
    private final ScanProvider callback;
    private final DecodeWorker decodeThread;
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public ScanHandler(ScanProvider callback, CameraManager cameraManager) {
        this.callback =callback;
        decodeThread = new DecodeWorker(callback);
        decodeThread.start();
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass on this first call.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                // decode succeeded
                state = State.SUCCESS;
                Bundle bundle = message.getData();

                // The state stays SUCCESS, so no further frame is requested until message 6
                // arrives.
                callback.handleDecode((String) message.obj, bundle);
                break;
            case 2:
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
                break;
            case 6:
                // restart preview
                restartPreviewAndDecode();
                break;

        }
    }

    public void quitSynchronously() {

        state = State.DONE;
        cameraManager.stopPreview();

        // ask the decode thread to quit
        Message quit = Message.obtain(decodeThread.getHandler(), 5);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(3);
        removeMessages(2);
    }

    private void restartPreviewAndDecode() {
        // Only restarts from SUCCESS, so repeated restart messages while in PREVIEW never queue a
        // second frame request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
        }
    }

}
