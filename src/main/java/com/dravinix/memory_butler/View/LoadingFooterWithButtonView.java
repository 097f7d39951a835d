/*
 * Footer view for a load-more list that switches between the four states its switch handles:
 * normal with all parts hidden, loading, no more data, and network error. Each of the other three
 * states has its own ViewStub, which is inflated the first time it is needed and later only shown
 * or hidden. ILoadMoreFooter callbacks map onto setState. The hint, color and style setters take
 * effect the next time the matching state is entered.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;
import com.github.jdsjlzx.view.LoadingFooter;
import com.github.jdsjlzx.view.SimpleViewSwitcher;
import com.dravinix.memory_butler.R;

/**
 * 刷新footer
 */
public class LoadingFooterWithButtonView extends RelativeLayout implements ILoadMoreFooter {

    /**
     * Starts as Normal, so a call to setState(Normal) before any other state returns at once.
     */
    protected LoadingFooter.State mState = LoadingFooter.State.Normal;

    private SimpleViewSwitcher mProgressView;
    private TextView mLoadingText;
    private View mLoadingView;

    private TextView mNoMoreText;

    private View mTheEndView;

    private TextView mNoNetWorkText;

    private View mNetworkErrorView;

    private String loadingHint;

    private String noMoreHint;

    private String noNetWorkHint;

    private int style;

    private int indicatorColor;

    /**
     * Holds a color resource id, resolved with ContextCompat.getColor when a hint is shown;
     * indicatorColor, by contrast, holds a resolved color value.
     */
    private int hintColor = R.color.packageshop_item_content;


    public LoadingFooterWithButtonView(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooterWithButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingFooterWithButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //对View进行初始化操作
    public void init(Context context) {
        // The footer layout must be added under this view before any setState call, because
        // setState looks up the ViewStubs inside it.
        inflate(context, R.layout.layout_recyclerview_list_footer_button, this);
        setOnClickListener(null);
        // Because mState already equals Normal, this returns without touching any view, so no stub
        // is inflated until the first other state.
        onReset();
        indicatorColor = ContextCompat.getColor(getContext(), R.color.packageshop_item_content);
        // Style 0 picks AVLoadingIndicatorView indicator 0; -1 would pick the platform ProgressBar
        // instead.
        style = 0;
    }


    /**
     * 设置正在加载的显示文案
     *
     * @param loadingHint
     */
    public void setLoadingHint(String loadingHint) {
        this.loadingHint = loadingHint;
    }

    /**
     * 设置没有更多的显示文案
     *
     * @param noMoreHint
     */
    public void setNoMoreHint(String noMoreHint) {
        this.noMoreHint = noMoreHint;
    }

    /**
     * 设置没有网络的显示文案
     *
     * @param noNetWorkHint
     */
    public void setNoNetWorkHint(String noNetWorkHint) {
        this.noNetWorkHint = noNetWorkHint;
    }

    /**
     * 配置进度条颜色
     *
     * @param color 颜色值
     */
    public void setIndicatorColor(int color) {
        // Takes a color value, not a resource id; it is used for the next indicator built on
        // entering Loading.
        this.indicatorColor = color;
    }

    /**
     * 设置正常状态提示字体颜色
     */
    public void setHintTextColor(int colorId) {
        // Takes a color resource id, which is resolved each time Loading or NetWorkError sets its
        // text color.
        this.hintColor = colorId;
    }

    /**
     * 设置背景颜色
     */
    public void setViewBackgroundColor(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * 配置进度条样式
     *
     * @param style 进度条样式
     */
    public void setProgressStyle(int style) {
       this.style = style;
    }

    public LoadingFooter.State getState() {
        return mState;
    }

    public void setState(LoadingFooter.State status) {
        // Defaults to showing the state's view.
        setState(status, true);
    }

    /**
     * 切换底部状态
     *
     * @param status 状态值
     * @param show   是否显示
     */
    public void setState(LoadingFooter.State status, boolean show) {
        // Repeating the current state does nothing, so texts, colors or a style changed through
        // the setters are not applied until the state changes.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Normal:
                this.setOnClickListener(null);
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                break;
            case Loading:
                this.setOnClickListener(null);
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                // 初始化加载页面
                if (mLoadingView == null) {
                    // Inflating replaces the stub in the hierarchy, so the resulting views are
                    // kept in fields; on later entries the stub can no longer be found.
                    mLoadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                    mProgressView = (SimpleViewSwitcher) mLoadingView.findViewById(R.id.loading_progressbar);
                    mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
                }

                // With show set to false, the loading view stays gone, but the indicator and text
                // below are still rebuilt.
                mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);

                // 切换样式
                mProgressView.setVisibility(View.VISIBLE);
                // The old indicator is dropped and a new one is built, so a style or color set
                // since the last Loading shows up.
                mProgressView.removeAllViews();
                mProgressView.addView(initIndicatorView(style));

                // A null or empty hint falls back to the list_footer_loading string.
                String hintLoading = TextUtils.isEmpty(loadingHint) ? getResources().getString(R.string.list_footer_loading) : loadingHint;
                mLoadingText.setText(hintLoading);
                mLoadingText.setTextColor(ContextCompat.getColor(getContext(),hintColor));
                break;
            case NoMore:
                this.setOnClickListener(null);
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                // 创建 the end
                if (null == mTheEndView) {
                    mTheEndView = ((ViewStub) findViewById(R.id.end_viewstub_nomore)).inflate();
                    mNoMoreText = (TextView) mTheEndView.findViewById(R.id.TellUsText);
                } else {
                    mTheEndView.setVisibility(View.VISIBLE);
                }
                // This last call decides visibility, so with show set to false the end view stays
                // hidden even right after inflation.
                mTheEndView.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case NetWorkError:
                // Unlike the other three states, network error leaves the footer's click listener
                // as it was.
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }
                // 初始化 networkerror view
                if (null == mNetworkErrorView) {
                    mNetworkErrorView = ((ViewStub) findViewById(R.id.network_error_viewstub)).inflate();
                    mNoNetWorkText = (TextView) mNetworkErrorView.findViewById(R.id.network_error_text);
                } else {
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                }
                mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
                // Uses the same fallback as loading: with no hint set, the
                // list_footer_network_error string is shown.
                String hintError = TextUtils.isEmpty(noNetWorkHint) ? getResources().getString(R.string.list_footer_network_error) : noNetWorkHint;
                mNoNetWorkText.setText(hintError);
                mNoNetWorkText.setTextColor(ContextCompat.getColor(getContext(),hintColor));

                break;
        }
    }

    /**
     * 根据进度条的代码类型获取进度条图标
     *
     * @param indicatorId 代码值
     * @return 进度条图标
     */
    private View initIndicatorView(int indicatorId) {
        // -1 gives a platform ProgressBar; any other value is passed to AVLoadingIndicatorView as
        // its indicator id and tinted with indicatorColor.
        if (indicatorId == -1) {
            return new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        } else {
            AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) LayoutInflater.from(getContext()).inflate(R.layout.layout_indicator_view, null);
            indicatorView.setIndicatorId(indicatorId);
            indicatorView.setIndicatorColor(indicatorColor);
            return indicatorView;
        }
    }

    @Override
    public View getFootView() {
        return this;
    }

    @Override
    public void onReset() {
        // Reset and complete both return the footer to Normal, which hides whichever state view is
        // showing.
        onComplete();
    }

    @Override
    public void onLoading() {
        setState(LoadingFooter.State.Loading);
    }

    @Override
    public void onComplete() {
        setState(LoadingFooter.State.Normal);

    }

    @Override
    public void onNoMore() {
        setState(LoadingFooter.State.NoMore);
    }

    public enum State {
        Normal,
        NoMore,
        Loading,
        NetWorkError
    }
}
