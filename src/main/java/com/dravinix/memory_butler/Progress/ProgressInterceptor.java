/*
 * OkHttp interceptor that reports download progress for the current DownloadInfo. intercept asks
 * the server for an uncompressed body and wraps the response body with progressListener attached.
 * On each progress call the listener updates info, stores current and max for its package id in
 * the shared static saveProgress map, and passes a DOWNLOAD_PROGRESS message straight to the
 * DownloadManager handler. info is set only when a message goes through the handler built in the
 * constructor, so progress is dropped until that happens.
 */
package com.dravinix.memory_butler.Progress;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private static final String TAG = "ProgressInterceptor";
    /**
     * ConcurrentHashMap可以保证多线程操作的线程安全性， saveProg保存 curProgress max
     */
    static ConcurrentHashMap<String,ArrayList> saveProgress = new ConcurrentHashMap<>();
    /**
     * What code goes out to the DownloadManager handler with each progress update.
     */
    public final int DOWNLOAD_PROGRESS = 1;
    public final int DOWNLOAD_CARDSQL = 2;
    /**
     * Null until a message reaches the handler built in the constructor, which stores the message
     * object here.
     */
    DownloadInfo info;
    Handler DownloadManagerHandler;
    /**
     * Not used for reporting; onProgress keeps a separate list per package in saveProgress.
     */
    ArrayList<Float> saveProg = new ArrayList<>();
    ProgressListener progressListener = new ProgressListener(){
        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            // Without an info the update is only logged and discarded.
            if ( info != null ) {
                info.setCurProgress(bytesRead);
                info.setMax(contentLength);
                info.setState(2);
                ArrayList<Float> saveProg = saveProgress.get(info.getPackageuuid());
                // A missing entry gets a new list, which the put below stores.
                if (saveProg == null) {
                    saveProg = new ArrayList<>();
                }
                // Index 0 holds current progress and index 1 the max. On an empty list, add(0,
                // cur) then add(1, max) gives [cur, max], and later calls find both slots filled
                // and overwrite them with set.
                if (saveProg.size() != 0 && saveProg.get(0) != null){
                    saveProg.set(0,info.getCurProgress());
                }else {
                    saveProg.add(0,info.getCurProgress());
                }
                if (saveProg.size() != 1 && saveProg.get(1) != null){
                    saveProg.set(1,info.getMax());
                }else {
                    saveProg.add(1,info.getMax());
                }
                saveProgress.put(info.getPackageuuid(),saveProg);
                Log.e(TAG, "1234notifyObservers: saveProg.size  " + saveProg.size() +
                        "  saveProgress.size(progress-size)" + saveProgress.size());
                Log.e(TAG, "1234notifyObservers: curprogress  " + info.getCurProgress() + "     max  " + info.getMax() + "    name  " + info.getName() + "    packageUUid  " + info.getPackageuuid());
                Message msg = new Message();
                msg.what = DOWNLOAD_PROGRESS;
                msg.obj = info;
                // dispatchMessage runs the handler's callback immediately on this thread instead
                // of queuing the message.
                DownloadManagerHandler.dispatchMessage(msg);
            }else {
                Log.e(TAG, "1234onProgress: 没有拿到进度，拿不到info！！！");
            }
        }
    };
    private Intent sendProgressIntent;

    public ProgressInterceptor() {
        //拿到 DownloadManager 中的 Handler
        DownloadManagerHandler =  DownloadManager.getInstance().getDownloadHandler();
        Log.e(TAG, "1234 ProgressInterceptor: " + (Looper.myLooper() == Looper.getMainLooper()));
        // Replaces the static handler each time an interceptor is built, bound to the constructing
        // thread's looper. Messages sent through getInterceptorHandler therefore update only the
        // most recently built interceptor's info.
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e(TAG, "1234 handleMessage: " + msg);
            }

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                Log.e(TAG, "1234 dispatchMessage: " + msg);
                Log.e(TAG, "1234 dispatchMessage:notifyObservers  " + (Looper.myLooper() == Looper.getMainLooper()));
                // The message object must be a DownloadInfo or this cast throws; this runs for
                // both direct dispatches and queued deliveries.
                info = (DownloadInfo) msg.obj;
            }

            @Override
            public String getMessageName(Message message) {
                Log.e(TAG, "1234getMessageName: " + message );
                return super.getMessageName(message);
            }
        };
    }

    static Handler handler;

    /**
     * Returns the live shared map, not a copy, so callers see later updates.
     */
    public static ConcurrentHashMap<String, ArrayList> getSaveProgress() {
        return saveProgress;
    }

    /**
     * Null until the first interceptor is constructed.
     */
    public static Handler getInterceptorHandler(){
        return handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Asking for identity encoding keeps the body uncompressed, so bytes read line up with the
        // content length.
        Response originalResponse = chain.proceed(originalRequest
                .newBuilder()
                .addHeader("Accept-Encoding", "identity")
                .build());
        //包装响应体并返回
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                .build();
    }
}
