/*
 * Opens the URL from the "referUrl" extra in an in-app WebView with JavaScript enabled. The title
 * bar is coloured from resources, a progress bar tracks loading, and the title comes from the
 * page. Back navigation, from the system key or the cancel view, steps back through WebView
 * history before closing the screen and reveals the close view. The confirm view opens a bottom
 * popup for reloading, copying the URL or opening it in an external browser, and each action
 * dismisses the popup. referUrl is shared between the initial load and the popup actions.
 */
package com.dravinix.memory_butler.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;

public class ShowReferUrlActivity extends BanHorizontalScreenActivity {
    private static final String TAG = "ShowReferUrlActivity";
    @BindView(R.id.show_refer_wv_detail)
    WebView showReferWvDetail;
    @BindView(R.id.show_refer_pb_progress)
    ProgressBar showReferPbProgress;
    @BindView(R.id.popup_show_refer_fl_load_error)
    FrameLayout popupShowReferFlLoadError;
    @BindView(R.id.show_refer_title_tv_cancel)
    TextView showReferTitleTvCancel;
    @BindView(R.id.show_refer_tv_close)
    TextView showReferTvClose;
    @BindView(R.id.show_refer_title_tv_confirm)
    TextView showReferTitleTvConfirm;
    @BindView(R.id.show_refer_tv_title_name)
    TextView showReferTvTitleName;
    /**
     * Holds the URL after the scheme has been added, so copy and open-in-browser use the same
     * address the WebView loaded.
     */
    private String referUrl;
    /**
     * Replaced each time the popup is shown; the listeners dismiss whichever popup was created
     * last.
     */
    private PopupWindow referPopup;
    /**
     * Decides whether the open-in-browser option appears in the popup: it is shown while this is
     * false and hidden while it is true.
     */
    private boolean loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_refer_url);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 21) {
            //设置statusBar颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.titleColor));
        }

        Intent intent = getIntent();
        referUrl = intent.getStringExtra("referUrl");

        // 启用javascript
        showReferWvDetail.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {//允许加载混合内容
            // Lets an https page load http subresources, which WebView otherwise blocks by default
            // on these versions.
            showReferWvDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        showReferWvDetail.setWebViewClient(new WebViewClient());
        showReferWvDetail.setWebChromeClient(new WebChromeClient() {
            @Override//获取加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100, so any later intermediate progress, such
                // as during a reload, shows it again.
                if (newProgress == 100) {
                    showReferPbProgress.setVisibility(View.GONE);
                } else {
                    showReferPbProgress.setVisibility(View.VISIBLE);
                    showReferPbProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                showReferTvTitleName.setText(title);
            }
        });

        if (!referUrl.contains("http")) {
            referUrl = "https://"+referUrl;
        }
        showReferWvDetail.loadUrl(referUrl);
    }

    private void showReferPopup() {
        View popupView = LayoutInflater.from(ShowReferUrlActivity.this).inflate(R.layout.popup_show_refer, null, false);
        // The popup fills the screen, so leaving it depends on the cancel row and the touch frame
        // listeners set below.
        referPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View mainView = LayoutInflater.from(ShowReferUrlActivity.this).inflate(R.layout.activity_show_detail, null, false);
        referPopup.setAnimationStyle(R.style.reviewPopup);
        //在bottom的位置(parent，Gravity.BOTTOM, x, y)
        referPopup.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);

        ImageView refreshReferIcon = (ImageView) popupView.findViewById(R.id.popup_show_refer_iv_refresh);
        ImageView copyReferUrlIcon = (ImageView) popupView.findViewById(R.id.popup_show_refer_iv_copy);
        ImageView openBrowserIcon = (ImageView) popupView.findViewById(R.id.popup_show_refer_iv_browser);
        TextView tvOpenBrowser = (TextView) popupView.findViewById(R.id.popup_show_refer_tv_browser);
        RelativeLayout cancelOperateRl = (RelativeLayout) popupView.findViewById(R.id.popup_show_refer_rl_cancel);
        FrameLayout touchCancel = (FrameLayout) popupView.findViewById(R.id.popup_show_refer_fl_touch_cancel);

        if (!loadError) {
            openBrowserIcon.setVisibility(View.VISIBLE);
            tvOpenBrowser.setVisibility(View.VISIBLE);
        } else {
            openBrowserIcon.setVisibility(View.GONE);
            tvOpenBrowser.setVisibility(View.GONE);
        }


        refreshReferIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 刷新重新加载网页
                showReferWvDetail.reload();
                referPopup.dismiss();
            }
        });
        copyReferUrlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("url", referUrl);
                clipboard.setPrimaryClip(clip);
                referPopup.dismiss();
            }
        });
        openBrowserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An implicit VIEW intent lets the system pick a browser; startActivity throws if
                // no installed app can handle the URI.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri referUri = Uri.parse(referUrl);
                intent.setData(referUri);
                startActivity(intent);

                referPopup.dismiss();
            }
        });
        cancelOperateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referPopup.dismiss();
            }
        });

        touchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referPopup.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one WebView navigation, and the activity finishes only when no
        // history is left.
        if (showReferWvDetail.canGoBack()) {
            // Once the user has gone back at least once, the close view appears, which finishes
            // the activity in one tap instead of walking back through every page.
            showReferTvClose.setVisibility(View.VISIBLE);
            showReferWvDetail.goBack(); //goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    @OnClick({R.id.show_refer_title_tv_cancel, R.id.show_refer_tv_close, R.id.show_refer_title_tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_refer_title_tv_cancel:
                // Same logic as onBackPressed, so the cancel view behaves like the system back
                // key.
                if (showReferWvDetail.canGoBack()) {
                    showReferTvClose.setVisibility(View.VISIBLE);
                    showReferWvDetail.goBack(); //goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                break;
            case R.id.show_refer_tv_close:
                finish();
                break;
            case R.id.show_refer_title_tv_confirm:
                showReferPopup();
                break;
        }
    }
}
