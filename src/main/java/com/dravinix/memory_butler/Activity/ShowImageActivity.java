/*
 * Displays one image full screen with Glide. The source is either a local URI from the
 * "localImage" extra or a remote name from the "image" extra appended to a fixed base address. A
 * progress bar stays visible until the load succeeds or fails, and a failure also shows a toast
 * and the error image. The window is laid out behind a transparent status bar. Each time focus
 * returns, the status bar is hidden again in sticky immersive mode, and tapping the image closes
 * the screen.
 */
package com.dravinix.memory_butler.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ToastUtil;

public class ShowImageActivity extends Activity {

    @BindView(R.id.show_image_progress)
    ProgressBar showImageProgress;
    @BindView(R.id.show_image_iv_image)
    ImageView showImageIvImage;
    @BindView(R.id.activity_show_image)
    RelativeLayout activityShowImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String image = intent.getStringExtra("image");
        String localImage = intent.getStringExtra("localImage");

        // A non-empty local URI takes precedence; an empty string counts the same as a missing
        // one.
        if (!TextUtils.isEmpty(localImage)) {
            showImage(localImage);//加载本地图片
        } else {
            showImage("http://img.example/" + image);
        }

        // LAYOUT_FULLSCREEN combined with LAYOUT_STABLE lets content draw under the status bar
        // without its insets shifting when the bar is later hidden.
        if (Build.VERSION.SDK_INT >= 21) {//将statusBar颜色设为透明
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }

    /**
     * 加载图片
     *
     * @param uri uri
     */
    private void showImage(String uri) {
        showImageProgress.setVisibility(View.VISIBLE);
        Glide.with(ShowImageActivity.this)
                .load(Uri.parse(uri))
                .error(R.mipmap.error_image)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide continue its default
                        // handling, so the error image is still set on failure and the loaded
                        // image on success.
                        showImageProgress.setVisibility(View.GONE);
                        ToastUtil.show("加载失败...");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        showImageProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(showImageIvImage);
    }

    @OnClick(R.id.show_image_iv_image)
    public void onClick() {
        finish();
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
