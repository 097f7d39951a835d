/*
 * Moves download progress onto the main thread. sendMessage wraps a ProgressBean in a message for
 * a handler on the main looper, and handleMessage unpacks it into onProgress. onProgress does
 * nothing here, so subclasses override it to act on the values.
 */
package com.dravinix.memory_butler.Progress;

import android.os.Looper;
import android.os.Message;

public class DownloadProgressHandler extends ProgressHandler {

    private static final int DOWNLOAD_PROGRESS = 0x1;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread sent
     * them.
     */
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            // Any other message code is ignored.
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(),
                        progressBean.getContentLength(),
                        progressBean.isDone());
                break;
        }
    }


    @Override
    protected void onProgress(long progress, long total, boolean done) {}

}
