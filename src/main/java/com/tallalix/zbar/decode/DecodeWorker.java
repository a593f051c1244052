package com.tallalix.zbar.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallalix.zbar.build.ZBarDecoder;
import com.tallalix.zbar.utils.ScanProvider;

/**
 * The scan loop's decoding thread. Message 1 is a preview frame (obj = luminance bytes, arg1 =
 * width, arg2 = height); the answer goes to the provider's handler: 3 with the text on success, 2
 * on failure. Message 5 ends the thread.
 */
public class DecodeWorker extends Thread {
    private final ScanProvider provider;
    private final ZBarDecoder decoder = new ZBarDecoder();
    private Handler handler;

    public DecodeWorker(ScanProvider provider) {
        this.provider = provider;
    }

    /** Waits until the thread's looper runs, so the first frame can be sent right after start(). */
    public synchronized Handler getHandler() {
        while (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        case 1:
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                            break;
                        case 5:
                            Looper.myLooper().quit();
                            break;
                    }
                }
            };
            notifyAll();
        }
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        String result = decoder.decodeRaw(data, width, height);
        Handler target = provider.getHandler();
        if (target == null) {
            return;
        }
        if (result != null && result.trim().length() != 0) {
            Message.obtain(target, 3, result).sendToTarget();
        } else {
            Message.obtain(target, 2).sendToTarget();
        }
    }
}
