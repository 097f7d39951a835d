/*
 * Shows the walnut screen: it inflates its layout, binds the annotated views with ButterKnife,
 * sets the toolbar title, and hides toolbarTvTitleRight while showing a text label in its place.
 * Clicks on the eight listed ids all come to onClick, which closes the screen for the left toolbar
 * view and logs a message for the right-hand text.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

public class MyWalnutActivity extends BaseActivity {

    /**
     * These fields are package-private because the binding class in this package assigns them
     * directly; ButterKnife.bind fills them and unbind nulls them.
     */
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;

    @BindView(R.id.walnut_tv_share_friend)
    TextView walnutTvShareFriend;
    @BindView(R.id.walnut_tv_share_other)
    TextView walnutTvShareOther;
    @BindView(R.id.walnut_tv_perfect)
    TextView walnutTvPerfect;
    @BindView(R.id.walnut_tv_share_feedback)
    TextView walnutTvShareFeedback;
    @BindView(R.id.walnut_tv_invite)
    Button walnutTvInvite;

    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_walnut);
        // bind has to follow setContentView, because it looks up each id in the content that was
        // just set and throws if any id is missing.
        ButterKnife.bind(this);

        //初始化
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.my_walnut));
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.VISIBLE);
        toolbarTvTitleRightText.setText(CommonUtil.
                getGlobalizationString(this, R.string.walnut_detail));
    }

    @OnClick({R.id.toolbar_tv_left, R.id.toolbar_tv_title_name, R.id.walnut_tv_share_feedback, R.id.walnut_tv_share_friend, R.id.walnut_tv_share_other, R.id.walnut_tv_perfect, R.id.walnut_tv_invite, R.id.toolbar_tv_title_right_text})
    public void onClick(View view) {
        // Each click arrives here after debouncing, carrying the tapped view; the switch
        // dispatches on that view's id.
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.toolbar_tv_title_right_text:
                Log.i("MyWalnut", "点击查看明细");
                break;
        }
    }

}
