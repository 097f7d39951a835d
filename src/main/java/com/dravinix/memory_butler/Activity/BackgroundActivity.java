/*
 * Sets up a simple choice screen with two routes, each opening its own activity. Registering with
 * ActivityManagerUtil lets that later screen close this one without a reference to it.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * The review background (HomeFragment's background button): one of the app's images
 * (BackgroundImageActivity, whose GridAdapter closes this screen too once one is chosen), or the
 * user's own picture (ChangeActivity).
 */
public class BackgroundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // GridAdapter finishes this screen by its class through ActivityManagerUtil.
        ActivityManagerUtil.getInstance().pushActivity(this);
        // The right title button has no use here, so it is hidden.
        findViewById(R.id.toolbar_tv_title_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(CommonUtil.getGlobalizationString(this, R.string.change_background));
        // The left toolbar button closes only this screen.
        findViewById(R.id.toolbar_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.background_tv_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened on top, so this screen stays until GridAdapter closes it by its class.
                startActivity(new Intent(BackgroundActivity.this, BackgroundImageActivity.class));
            }
        });
        findViewById(R.id.background_tv_own_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BackgroundActivity.this, ChangeActivity.class));
            }
        });
    }
}
