package com.dravinix.memory_butler.Progress;

public interface ProgressListener {
    /**
     *通过这个接口，把 contentLength（内容总大小）与 bytesRead（已读字节） 通知出去
     * @param bytesRead
     * @param contentLength
     * @param done
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
