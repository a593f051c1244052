/*
 * Runs tasks on a shared pool of three threads. When a callback is given, it is posted through
 * callbackHandler so that it runs after the task, on the handler's thread.
 */
package com.evnera.Utils;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum MyThreadPool {getInstance;

    public ExecutorService workThreads = Executors.newScheduledThreadPool(3);
    private final static int THREAD_CALLBACK_MSG = 5;

    public void excute(final Runnable runable,final Handler.Callback callback){
        workThreads.execute(new Runnable() {
            @Override
            public void run() {
                runable.run();
                // If the task throws, this line is never reached and the callback is skipped.
                if (callback != null){
                    Message msg = new Message();
                    msg.what = THREAD_CALLBACK_MSG;
                    msg.obj = callback;
                    callbackHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first uses
     * this enum; that thread must have one, such as the main thread.
     */
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case THREAD_CALLBACK_MSG:
                    Handler.Callback callback = (Handler.Callback) msg.obj;
                    callback.handleMessage(msg);
                    break;
            }
        }
    };

}
