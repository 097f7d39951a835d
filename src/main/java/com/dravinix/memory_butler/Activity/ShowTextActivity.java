/*
 * Shows the "content" extra as text on a full-screen page, hiding the status bar in sticky
 * immersive mode whenever the window has focus. Tapping either the text or the surrounding layout
 * closes the page with no exit animation.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;

public class ShowTextActivity extends BanHorizontalScreenActivity {
    private static final String TAG = "ShowTextActivity";
    @BindView(R.id.show_text_tv_text)
    TextView showTextTvText;
    @BindView(R.id.activity_show_text)
    RelativeLayout activityShowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        // Concatenating with an empty string means a missing extra is displayed as the text "null"
        // rather than null being passed to setText.
        showTextTvText.setText(content + "");
    }

    @OnClick({R.id.activity_show_text, R.id.show_text_tv_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_show_text:
                Log.i(TAG, "onClick: 点击RelativeLayout");
                finish();
                // Passing 0 for both animations right after finish removes the closing transition,
                // so the page disappears instantly; it must follow finish to apply to this exit.
                overridePendingTransition(0, 0);
                break;
            case R.id.show_text_tv_text:
                Log.i(TAG, "onClick: 点击TextView");
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 无状态栏ui
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
