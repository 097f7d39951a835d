/*
 * Any activity extending this one asks for portrait in onCreate, right after the superclass sets
 * up, so its screen stays upright when the device turns.
 */
package com.dravinix.memory_butler.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * A BaseActivity that keeps the screen in portrait, whatever the device's rotation.
 */
public class BanHorizontalScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
