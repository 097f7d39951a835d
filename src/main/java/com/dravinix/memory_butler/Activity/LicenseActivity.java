/*
 * Shows the terms and policy page. onCreate inflates the layout and binds the views. It then sets
 * the toolbar title and a confirm label on the left text view, hides the other toolbar views, and
 * loads the page into the WebView. Tapping the confirm label closes the activity.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class LicenseActivity extends BaseActivity {
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.activity_wv_license)
    WebView activityWvLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Binding must follow setContentView, since the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(LicenseActivity.this,R.string.terms_policy));
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvLeft.setVisibility(View.GONE);
        toolbarTvLeftText.setText(CommonUtil.getGlobalizationString(LicenseActivity.this,R.string.memory_confirm));
        toolbarTvLeftText.setVisibility(View.VISIBLE);
        initWeb();
    }

    // 初始化webview
    private void initWeb() {
        // The page address is the API base from CommonURL with misc/license appended.
        String license = CommonURL.getApiURL() + "misc/license";
        activityWvLicense.loadUrl(license);
    }

    /**
     * Takes no view argument because only the confirm label is bound to it.
     */
    @OnClick(R.id.toolbar_tv_left_text)
    public void onClick() {
        finish();
    }
}
