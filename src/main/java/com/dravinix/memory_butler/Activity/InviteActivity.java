/*
 * Shows the invite code and invited count fetched once in onCreate, then lets the user copy the
 * code or share a text containing it. The request result fills code, which gates every action in
 * onClick except back, so nothing runs with the empty placeholder. A failed request, or a reply
 * without a data object, leaves code empty and shows a network error toast. Sharing goes through a
 * ShareAction whose result, error or cancel shareListener reports as a toast naming the platform.
 */
package com.dravinix.memory_butler.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invite friends: the user's invite code and how many friends it brought (invite/user); the code
 * is copied, or shared through Umeng to WeChat, Weibo, Moments or QQ. A friend who enters it
 * (PerFragment's invitation dialog) earns both of them VIP days.
 */
public class InviteActivity extends BaseActivity {
    TextView toolbarTvLeft;
    TextView toolbarTvTitleRight;
    TextView toolbarTvTitleName;
    TextView inviteTvNumber;
    TextView inviteTvInviteCode;
    Button inviteBtCopy;
    TextView inviteTvWx;
    TextView inviteTvWb;
    TextView inviteTvMoments;
    TextView inviteTvQq;

    /**
     * Empty until invite/user answers; nothing is copied or shared before.
     */
    private String code = "";

    /**
     * One listener serves every platform; each message is the platform followed by a localised
     * text, and onStart stays empty because only the outcome is reported.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(InviteActivity.this, platform + CommonUtil.getGlobalizationString(InviteActivity.this, R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(InviteActivity.this, platform + CommonUtil.getGlobalizationString(InviteActivity.this, R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(InviteActivity.this, platform + CommonUtil.getGlobalizationString(InviteActivity.this, R.string.share_cancel));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.invite_title));
        // The token comes from the stored login info. The call is asynchronous, and Retrofit on
        // Android delivers its callbacks on the main thread, so they can set the text views
        // directly.
        RetroUtil.getMemoryService().getInviteInfo((String) SharePrePUtil.readLoginInfo().get("access_token"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject body = response.body();
                        // response.body() is null for a non-success HTTP status, so this covers
                        // server errors as well as a malformed reply.
                        if (body == null || !body.has("data") || !body.get("data").isJsonObject()) {
                            ToastUtil.show(InviteActivity.this, R.string.network_error);
                            return;
                        }
                        JsonObject data = body.getAsJsonObject("data");
                        code = data.get("code").getAsString();
                        inviteTvInviteCode.setText(code);
                        // invite_number is a format string taking the count, so 3 invited friends
                        // gives that text with 3 filled in.
                        inviteTvNumber.setText(getString(R.string.invite_number, data.get("invited_count").getAsInt()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtil.show(InviteActivity.this, R.string.network_error);
                    }
                });
    }

    public void onClick(View view) {
        // Back is handled before the code check, so the screen can be left while the request is
        // still pending.
        if (view.getId() == R.id.toolbar_tv_left) {
            finish();
            return;
        }
        // Until the request succeeds, copy and share taps do nothing rather than copy or send an
        // empty code.
        if (code.isEmpty()) {
            return;
        }
        switch (view.getId()) {
            case R.id.invite_bt_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is "text"; only the code itself goes on the clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", code));
                ToastUtil.show(this, R.string.copy_successfully);
                break;
            case R.id.invite_tv_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.invite_tv_wb:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.invite_tv_moments:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.invite_tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // The shared text is invite_share_text formatted with the code; the outcome toasts come
        // from shareListener.
        new ShareAction(this)
                .setPlatform(platform)
                .withText(getString(R.string.invite_share_text, code))
                .setCallback(shareListener)
                .share();
    }
}
