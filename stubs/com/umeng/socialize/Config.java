// Stand-in for the Umeng share SDK 6.x (not served; sign-in and sharing are not rebuilt): its settings.
package com.umeng.socialize;

public class Config {

    /** The SDK's own debug logging; this stand-in logs only its refusals. */
    public static boolean DEBUG = false;
}
