/*
 * Builds a centred horizontal row holding a small indeterminate progress bar and a hint text, and
 * implements the LRecyclerView header callbacks by changing those two views for each stage. Each
 * callback sets both the bar's visibility and the text. The header therefore looks the same at a
 * stage whichever stage came before it, and only onRefreshing shows the bar.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.github.jdsjlzx.interfaces.IRefreshHeader;

/**
 * The pull-to-refresh header of the app's LRecyclerViews: a line of text that says what releasing
 * would do, and a spinning progress bar while the refresh runs.
 */
public class LoadingHeaderWithProgressbarView extends LinearLayout implements IRefreshHeader {

    private final ProgressBar progressBar;
    private final TextView hintView;

    public LoadingHeaderWithProgressbarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp, converted to pixels for this screen, is used three times: as the row's top
        // padding, its bottom padding and the gap to the left of the hint text.
        int padding = UiUtil.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.packageshop_item_content));
        hintView.setPadding(padding, 0, 0, 0);
        addView(hintView);
    }

    @Override
    public View getHeaderView() {
        // The header is its own view, so the library adds this layout straight into the list.
        return this;
    }

    @Override
    public void onReset() {
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.refresh_pull);
    }

    @Override
    public void onPrepare() {
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.refresh_release);
    }

    @Override
    public void onRefreshing() {
        progressBar.setVisibility(VISIBLE);
        hintView.setText(R.string.list_footer_loading);
    }

    @Override
    public void refreshComplete() {
        progressBar.setVisibility(GONE);
        hintView.setText(R.string.refresh_done);
    }
}
