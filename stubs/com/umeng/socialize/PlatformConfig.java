// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): platform keys.
package com.umeng.socialize;

/**
 * Takes the app's keys for each platform. No platform app can be reached here, so they are not
 * used.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
