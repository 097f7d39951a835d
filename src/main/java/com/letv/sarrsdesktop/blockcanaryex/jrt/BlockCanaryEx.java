/*
 * A no-op stand-alone API: install does nothing, both checks always return false and getConfig
 * returns null, so callers must handle a null config.
 */
package com.letv.sarrsdesktop.blockcanaryex.jrt;

import android.content.Context;

@SuppressWarnings("unused")
public class BlockCanaryEx {

    public static void install(Config config) {
    }

    public static boolean isInSamplerProcess(Context context) {
        return false;
    }

    public static boolean isInstalled() {
        return false;
    }

    public static Config getConfig() {
        return null;
    }
    public static class Config {}
}
