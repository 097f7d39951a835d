package com.dravinix.memory_butler.Common;

/**
 * The server's base addresses, in one place. Each is read from a Java system property when it is
 * asked for, so a run or a test can point the app at a server on this machine:
 * memory_butler.api (the API, ending in /v5/), memory_butler.files (the package-file host),
 * memory_butler.media (the host that serves card media by key) and memory_butler.upload (Qiniu's
 * upload host, as host:port over plain http). Unset, they are the app's hosts and the Qiniu SDK's.
 */
public class CommonURL {

    /**
     * A fallback upload token. The real one is asked for (default/create-token) before each upload.
     */
    public static String uploadToken;

    public static String getApiURL() {
        return System.getProperty("memory_butler.api", "https://api.cards.example/v5/");
    }

    public static String getFilesURL() {
        return System.getProperty("memory_butler.files", "http://files.cards.example/");
    }

    /**
     * Null when unset: the Qiniu SDK then asks its own hosts where to upload.
     */
    public static String getUploadHost() {
        return System.getProperty("memory_butler.upload");
    }

    private static String getMediaURL() {
        return System.getProperty("memory_butler.media", "http://media.example/");
    }

    /**
     * A null key (a channel without an image) gives null, so Glide loads nothing.
     */
    public static String getImageURL(String key) {
        return key == null ? null : getMediaURL() + key;
    }

    public static String getVideoUrl(String key) {
        return getMediaURL() + key;
    }

    /**
     * A still frame of the video, one second in, cut by the media host (Qiniu's vframe operation).
     */
    public static String getVideoPreviewUrl(String key) {
        return getVideoUrl(key) + "?vframe/jpg/offset/1";
    }
}
