// Stand-in for LRecyclerView 1.4.x (not served): LRecyclerView's load-more footer and its states.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/**
 * Shows nothing when Normal, a spinner and text while Loading, and a line of text for NoMore and
 * NetWorkError.
 */
public class LoadingFooter extends LinearLayout implements ILoadMoreFooter {

    public enum State {
        Normal,
        NoMore,
        Loading,
        NetWorkError
    }

    private final ProgressBar mProgress;
    private final TextView mText;
    private final int mPadding;
    private State mState;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mPadding = padding;
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(padding * 2, padding * 2));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setPadding(padding, 0, 0, 0);
        addView(mText);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                mText.setText("正在加载…");
                break;
            case NoMore:
                mText.setText("已经全部加载完毕");
                break;
            case NetWorkError:
                mText.setText("网络不给力，点击重试");
                break;
            default:
                mText.setText("");
                break;
        }
        // Normal keeps the row but gives it no height.
        mText.setVisibility(state == State.Normal ? GONE : VISIBLE);
        int padding = state == State.Normal ? 0 : mPadding;
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onReset() {
        setState(State.Normal);
    }

    @Override
    public void onLoading() {
        setState(State.Loading);
    }

    @Override
    public void onComplete() {
        setState(State.Normal);
    }

    @Override
    public void onNoMore() {
        setState(State.NoMore);
    }

    @Override
    public View getFootView() {
        return this;
    }
}
