/*
 * Shows a full-screen WebView whose content comes from the launching intent. A "help_html" extra
 * is loaded as a URL under the help title. Otherwise the "html_all" extra is rendered as inline
 * HTML. In night mode a style block is appended so every element gets a dark background and grey
 * text. The right toolbar view is hidden, and the left one closes the screen.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class ShowHtmlAllActivity extends BaseActivity {
    public static String CSS_STYLE = "<style >*{background:#2F2F2F; color:#858585 !important;}</style> ";
    public static boolean in = true;
    @BindView(R.id.show_html_all_wv_all)
    WebView showHtmlAllWvAll;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_html_all);
        ButterKnife.bind(this);

        checkSource();
    }

    private void checkSource() {
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.btn_full));
        Intent intent = getIntent();
        // Defaults to an empty string so a missing "html_all" extra renders a blank page instead
        // of handing null to the WebView.
        String data = "";
        if (intent.getStringExtra("html_all") != null) {
            data = intent.getStringExtra("html_all");
        }
        // The help extra takes priority, so when both extras are present the inline HTML is
        // ignored.
        if (intent.getStringExtra("help_html") != null) {
            String data_help = intent.getStringExtra("help_html");
            toolbarTvTitleName.setText(R.string.help_guide);
            showHtmlAllWvAll.loadUrl(data_help);
        } else {
            String data_all;
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                data_all = data + CSS_STYLE;
            } else {
                data_all = data;
            }
            showHtmlAllWvAll.loadDataWithBaseURL(null, data_all, "text/html", "UTF-8", null);
        }
    }

    @OnClick(R.id.toolbar_tv_left)
    public void onClick() {
        finish();
    }
}
