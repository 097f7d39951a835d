/*
 * Process-wide singleton that keeps one-time UI flags in the private "app_status" preferences
 * file; reads are synchronous and writes go to disk in the background.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravinix.memory_butler.Global;

public class AppStatus {

    private static final AppStatus sInstance = new AppStatus();

    public static AppStatus getInstance() {
        return sInstance;
    }

    private final SharedPreferences sp;

    private AppStatus() {
        sp = Global.getApplication().getSharedPreferences("app_status", Context.MODE_PRIVATE);
    }

    //是否已经显示过引导提示了
    public boolean hasShownPackageLearnGuide() {
        return sp.getBoolean("hasShownPackageLearnGuide", false);
    }

    public void setShownPackageLearnGuide() {
        putBooleanAsync("hasShownPackageLearnGuide", true);
    }

    /**
     * apply() changes the in-memory value at once and writes to disk later, so a following read
     * already sees true.
     */
    private void putBooleanAsync(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
