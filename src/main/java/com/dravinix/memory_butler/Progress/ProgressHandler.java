package com.dravinix.memory_butler.Progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries progress reports from the thread that reads a body to the thread of a Looper:
 * sendMessage posts a report through a ResponseHandler, which hands the message back to
 * handleMessage on the Looper's thread, which then calls onProgress.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    protected abstract void onProgress(long progress, long total, boolean done);

    protected static class ResponseHandler extends Handler {

        private final ProgressHandler mProgressHandler;

        public ResponseHandler(ProgressHandler mProgressHandler, Looper looper) {
            super(looper);
            this.mProgressHandler = mProgressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            mProgressHandler.handleMessage(msg);
        }
    }
}
