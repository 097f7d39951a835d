/*
 * Shows the user's profile screen and handles its rows: account name, avatar, platform, walnut
 * balance, VIP status, feedback badge and an invite-code entry. onCreateView binds the views and
 * reads the first stored user row, which sets userBeanDao; onResume, which needs that DAO, copies
 * the row into fields (initData), renders them (initView, initVIP) and requests unread VIP reward
 * notices. Those notices are queued in a list that Recursively shows one dialog at a time,
 * reporting each to the server as read when it is acknowledged. Row clicks open other activities,
 * the invitation-code dialog, or a popup where cardListener trades walnuts for cash and card
 * counts before purchase sends the order and the new walnut count is written to the database. The
 * walnut, cash and card fields are shared by the popup, its listener and the walnut label.
 */
package com.dravinix.memory_butler.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Activity.FeedbackActivity;
import com.dravinix.memory_butler.Activity.InviteActivity;
import com.dravinix.memory_butler.Activity.LicenseActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyBillActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.MyWalnutActivity;
import com.dravinix.memory_butler.Activity.PerInfoActivity;
import com.dravinix.memory_butler.Activity.RemindActivity;
import com.dravinix.memory_butler.Activity.ShowHtmlAllActivity;
import com.dravinix.memory_butler.Beans.VipJournalBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.InvitationDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle callbacks drive the data flow: onCreateView loads the user row once, onResume reloads
 * and redraws on every return, and onHiddenChanged fetches notices again when the fragment is
 * re-shown.
 */
public class PerFragment extends Fragment {

    private static final String TAG = "PerFragment";
    /**
     * Request code used to start FeedbackActivity; onActivityResult compares against it to clear
     * the feedback red dot.
     */
    private static final int FEED_BACK_CODE = 23;
    @BindView(R.id.per_tv_name)
    TextView perTvName;
    @BindView(R.id.per_tv_email)
    TextView perTvEmail;
    @BindView(R.id.per_round_iv)
    RoundedImageView perRoundIv;
    @BindView(R.id.per_ll_head)
    RelativeLayout perLlHead;
    @BindView(R.id.per_rv_head)
    RelativeLayout perRvHead;
    @BindView(R.id.per_tv_walnut)
    TextView perTvWalnut;
    @BindView(R.id.per_rv_walnut)
    RelativeLayout perRvWalnut;
    @BindView(R.id.per_tv_all_number)
    TextView perTvAllNumber;
    @BindView(R.id.per_tv_can_number)
    TextView perTvCanNumber;
    @BindView(R.id.per_rv_create_card)
    RelativeLayout perRvCreateCard;
    @BindView(R.id.per_rv_love)
    RelativeLayout perRvLove;
    @BindView(R.id.per_rv_bill)
    RelativeLayout perRvBill;
    @BindView(R.id.per_rv_memory)
    RelativeLayout perRvMemory;
    @BindView(R.id.per_rv_remind)
    RelativeLayout perRvRemind;
    @BindView(R.id.per_rv_vip)
    RelativeLayout perRvVip;
    @BindView(R.id.myVIP)
    TextView myVIP;
    @BindView(R.id.vip_left)
    TextView vipLeft;
    @BindView(R.id.per_rv_feedback)
    RelativeLayout perRvFeedback;
    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.per_rv_invite)
    RelativeLayout perRvInvite;
    @BindView(R.id.per_rv_fill)
    RelativeLayout perRvFill;
    @BindView(R.id.per_rv_help_guide)
    RelativeLayout mPerRvHelpGuide;
    @BindView(R.id.per_rv_license)
    RelativeLayout perRvLicense;
    @BindView(R.id.perinfo_name)
    LinearLayout perinfoName;
    @BindView(R.id.per_tv_platform)
    TextView perTvPlatform;
    @BindView(R.id.vip_icon)
    TextView vipIcon;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    /**
     * Local image URI string from getLocal_image; initView tries it first, before the server
     * avatar.
     */
    private String head;
    private String user_name;
    private String user_email;
    private Bitmap head_bitmap;
    private TextView popupTvWalnut;//弹窗界面的核桃
    private TextView popupTvCash;//弹窗界面的法币
    private TextView popupTvCard;//弹窗界面的卡片
    private ImageButton popupIbLess;
    private ImageButton popupIbPlus;
    private TextView popupCreateTvCancel;
    private TextView popupCreateTvConfirm;
    /**
     * A new popup is built on every showPopupWindow call; the cancel and confirm buttons dismiss
     * it.
     */
    private PopupWindow popupWindow;

    /**
     * Dim overlay that lives in the host activity's layout; it is shown when the popup opens and
     * hidden when it closes.
     */
    private FrameLayout mask;
    /**
     * First row of the user table, reloaded by initData on every resume and written back by the
     * popup's confirm button.
     */
    private UserBean userBean;
    private UserBeanDao userBeanDao;
    /**
     * Walnut balance copied from the stored user; popup steps change it in memory until confirm
     * persists it.
     */
    private int walnut;
    private String avatar;
    private String platform;
    /**
     * Units exchanged in the current popup session; each unit costs one walnut and adds 20 to
     * card. Confirm resets it to zero.
     */
    private int cash;
    private int card;
    /**
     * Shown by initView as the total number, with card_can shown before it followed by a slash.
     */
    private int card_all;
    private int card_can;
    /**
     * Set by initVIP from the stored user and passed to MyVIPActivity together with expireTime.
     */
    private boolean isVIP = false;
    boolean connected;
    NetworkInfo networkInfo;
    ConnectivityManager manager;
    /**
     * Read from MyApplication only when the user is VIP; on the non-VIP branch it keeps its last
     * value.
     */
    private int expireTime = 0;
    @BindView(R.id.item_pack_iv_point)
    ImageView itemPackIvPoint;
    /**
     * Red-dot view looked up in the activity layout on each resume; onActivityResult hides it
     * after feedback.
     */
    public ImageView imageRead;
    /**
     * vipText, yes and vipJournalDialog are filled in by initDialog the first time a notice has to
     * be shown.
     */
    TextView vipText;
    TextView yes;
    AlertDialog vipJournalDialog;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;

    /**
     * 此方法用来加载Fragment布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container here.
        View view = inflater.inflate(R.layout.fragment_per, null, false);
        // Must run before any @BindView field is touched; it also wires the @OnClick handler
        // below.
        ButterKnife.bind(this, view);
        //状态栏透明和间距处理，该方法只针对于5.0以上有效
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets content lay out behind the status bar while keeping stable insets; together
            // with the transparent color, the header draws under the bar.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The shared toolbar layout is reused with only the title shown.
        toolbarTvLeft.setVisibility(View.GONE);
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(getContext(),R.string.myself));
        // Found in the activity's view hierarchy, not in this fragment's view, because the overlay
        // must cover the whole screen.
        mask = (FrameLayout) getActivity().findViewById(R.id.main_fy_mask);

        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();//可以放在onCreate里，只执行一次
        // Only the first row is used; the table is treated as holding the signed-in user.
        List<UserBean> userBeanList = userBeanDao.loadAll();
        if (userBeanList.size() != 0) {
            userBean = userBeanList.get(0);
            if (userBean.getCreateTime() == null) {//加了判空方法，如果发现有Createtime为空，就设定成当前时间（秒）
                // The default is set on the in-memory bean only; no update is written to the
                // database here.
                userBean.setCreateTime(System.currentTimeMillis() / 1000);
            }
            // Whole days between creation time and now, in seconds divided by 86400. Example:
            // created 8 days ago gives 691200 / 86400 = 8, which is more than 7, so the invite row
            // is hidden; at 7 days 23 hours the integer result is 7 and the row stays. abs() also
            // treats a creation time in the future as elapsed time.
            long diffD = Math.abs(userBean.getCreateTime() - System.currentTimeMillis() / 1000) / (24 * 3600);
            if (diffD > 7) {//大于七天
                perRvFill.setVisibility(View.GONE);
            }
        } else {
            // userBean stays null in this case.
            Log.e(TAG, "onCreateView: 用户点击进入PerFragment，但数据库中没有userBean参数！！！！！！");
        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: initView and initVIP read the fields and userBean that initData fills.
        // initNoticeJournal only starts an async request.
        initData();
        initView();
        initNoticeJournal();

        // The dot belongs to the activity layout; it is only ever made visible here, and hiding it
        // is left to onActivityResult.
        imageRead = (ImageView) getActivity().findViewById(R.id.item_pack_iv_point);
        if (MyApplication.isHasNewFeedBack() && imageRead != null) {//需要在FeedBackActivity中相应地把Mainactivity中的反馈小红点设置为消失
            imageRead.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears the support Fragment's private child manager by reflection. If the fragment
            // is attached again, getChildFragmentManager then builds a new manager instead of
            // reusing one tied to the old host.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the support library in use has no such field, detaching fails with this exception
            // instead of continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 用一个数组来装填所有的未读VIP对象，之后循环显示
     */
    private void initNoticeJournal() {
        // The access token is read from the stored login info. Retrofit delivers the callback on
        // the main thread, so the dialog can be shown from it.
        RetroUtil.getMemoryService().getVIPnoticeJournal(((String) SharePrePUtil.readLoginInfo().get("access_token")))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.e(TAG, "onResponse: " + response);
                        // An error status or empty reply ends here, and no dialog is shown.
                        if (response.body() == null) {
                            return;
                        }
                        String string = response.body().toString();
                        VipJournalBean vipJournalBean = GsonUtil.parseJsonWithGson(string, VipJournalBean.class);


                        ArrayList<VipJournalBean.DataBean> vipJournalBeenArray = new ArrayList<VipJournalBean.DataBean>();
                        VipJournalBean.DataBean dataBean0 = null;
                        // Null or empty data leaves the list empty; Recursively then only logs.
                        if (vipJournalBean.getData() != null && !(vipJournalBean.getData().size() == 0)) {
                            for (int i = 0; i < vipJournalBean.getData().size(); i++) {
                                String reward = "";
                                // rewards_for 1 and 3 choose a heading; any other value leaves it
                                // empty, so the text starts with the line break.
                                if (vipJournalBean.getData().get(i).getRewards_for() == 1) {
                                    reward = CommonUtil.getGlobalizationString(getContext(),R.string.package_approved);
                                } else if (vipJournalBean.getData().get(i).getRewards_for() == 3) {
                                    reward = CommonUtil.getGlobalizationString(getContext(),R.string.thank_feedback);
                                }
                                dataBean0 = vipJournalBean.getData().get(i);
                                // increment arrives as a numeric string of days; a non-numeric
                                // value makes parseInt throw inside the callback.
                                int increment = Integer.parseInt(dataBean0.getIncrement());
                                // Months are counted as 30 days and years as 360. Examples: 180
                                // gives the half-year text (checked before the modulo test, since
                                // 180 % 30 is also 0); 90 gives 3 plus the month text; 45 gives 45
                                // plus the day text; 720 gives 2 plus the year text; 400 gives 400
                                // plus the day text.
                                if (increment < 360) {//VIP总时长不到一年
                                    if (increment == 180) {
                                        // setIncrement overwrites the numeric string with display
                                        // text, so the bean no longer holds a number afterwards.
                                        dataBean0.setIncrement(reward+ "\n" +CommonUtil.getGlobalizationString(getContext(),R.string.earn_rewards) +CommonUtil.getGlobalizationString(getContext(),R.string.half_year));
                                        vipJournalBeenArray.add(dataBean0);
                                    } else if (increment % 30 == 0) {
                                        dataBean0.setIncrement(reward + "\n" +CommonUtil.getGlobalizationString(getContext(),R.string.earn_rewards) + increment / 30 +CommonUtil.getGlobalizationString(getContext(),R.string.month_vip));
                                        vipJournalBeenArray.add(dataBean0);
                                    } else {
                                        dataBean0.setIncrement(reward + "\n" +CommonUtil.getGlobalizationString(getContext(),R.string.earn_rewards) + increment +CommonUtil.getGlobalizationString(getContext(),R.string.day_vip));
                                        vipJournalBeenArray.add(dataBean0);
                                    }
                                } else {
                                    if (increment % 360 == 0) {
                                        dataBean0.setIncrement(reward + "\n" +CommonUtil.getGlobalizationString(getContext(),R.string.earn_rewards) + increment / 360 +CommonUtil.getGlobalizationString(getContext(),R.string.year_vip));
                                        vipJournalBeenArray.add(dataBean0);
                                    } else {
                                        dataBean0.setIncrement(reward + "\n" +CommonUtil.getGlobalizationString(getContext(),R.string.earn_rewards) + increment +CommonUtil.getGlobalizationString(getContext(),R.string.day_vip));
                                        vipJournalBeenArray.add(dataBean0);
                                    }
                                }
                            }
                        }

                        // Called even for an empty list; the size check there decides whether
                        // anything is shown.
                        Recursively(vipJournalBeenArray);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Fragment重新显示时再获取一次VIP通知
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e(TAG, "onHiddenChanged: true");
        } else {
            Log.e(TAG, "onHiddenChanged: false");
            // Showing a hidden fragment does not trigger onResume, so notices are fetched here as
            // well.
            initNoticeJournal();
        }
    }

    /**
     * Shows the head of the list; tapping confirm marks it read on the server, removes it and
     * calls this method again for the next one. Each call happens from a click, not on the same
     * stack. Example: [A, B] shows A; the first tap reports A and shows B; the second tap reports
     * B and leaves the list empty, which only logs.
     */
    public void Recursively(final List<VipJournalBean.DataBean> vipArray) {
        if (vipArray.size() > 0) {
            // The dialog is created once and reused; initDialog also assigns vipText and yes.
            if (vipJournalDialog == null) {
                initDialog();
            }
            vipText.setText(vipArray.get(0).getIncrement());
            vipJournalDialog.show();
            // The listener is replaced on each call, but every listener captures the same list.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vipJournalDialog.dismiss();
                    if (vipArray.size() > 0) {
                        // The id is read before removal because removal shifts the list.
                        final int idParameter = vipArray.get(0).getId();
                        RetroUtil.getMemoryService().getVIPJournalIsNoticed((String) SharePrePUtil.readLoginInfo().get("access_token"),
                                idParameter).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // A missing body or "data" field is treated as not marked read.
                                if (response.body() != null && response.body().get("data") != null
                                        && response.body().get("data").isJsonPrimitive()
                                        && response.body().get("data").getAsBoolean() == true) {
                                    Log.e(TAG, "onResponse: " + idParameter + " 设为已读成功");
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                Log.e(TAG, "onFailure: 设为已读网络请求连接失败" );
                            }
                        });
                    }
                    // remove(Object) drops the first element equal to the head, which is the head
                    // itself, so the next call sees the remaining items.
                    if (vipArray.remove(vipArray.get(0))) {
                        Recursively(vipArray);
                    }
                }
            });
        } else {
            Log.e(TAG, "Recursively: 递归完毕。不再显示Dialog");
        }
    }


    private AlertDialog initDialog() {
        // Uses the RoundDialog theme; the rounded corners rely on the transparent background
        // described below.
        vipJournalDialog = new AlertDialog.Builder(getContext(), R.style.RoundDialog).create();
        Window window = vipJournalDialog.getWindow();
        //设置圆角，圆角的背景颜色是透明的，不能是白色的，白色依然还是直角的
        vipJournalDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        //重新设置宽高，如果想要改变dialog的宽度，可以设置这个值
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The custom layout supplies the text view and confirm button used by Recursively.
        View view = View.inflate(getContext(), R.layout.dialog_vip_journal, null);
        vipText = view.findViewById(R.id.dialog_vip_text);
        yes = view.findViewById(R.id.dialog_vip_tv_yes);

        vipJournalDialog.setView(view);
        // The dialog is also stored in vipJournalDialog; Recursively relies on that field, not on
        // this return value.
        return vipJournalDialog;
    }

    private void initView() {
        //是参加的第三方，就显示平台、id显示，否则默认id头像
        if (platform == null || platform.equals(getResources().getString(R.string.auth_mobile))) {
            if (!TextUtils.isEmpty(head)) {
                // Caching is turned off so that a replaced file at the same local URI is read
                // again instead of served stale.
                Glide.with(this).load(Uri.parse(head)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.user_image_portrait).into(perRoundIv);
            } else if (!TextUtils.isEmpty(avatar)) {//进入注册登录界面，输入用户名密码进入
                // A server avatar in this branch is a relative name, joined to the media host
                // before loading.
                Glide.with(this).load(Uri.parse("http://media.example/" + avatar)).error(R.mipmap.user_image_portrait).into(perRoundIv);
            } else {//email，登录,第三方注册登录进入
                Glide.with(this).load(R.mipmap.user_image_portrait).error(R.mipmap.user_image_portrait).into(perRoundIv);
            }
        } else {
            // Third-party branch: the platform label is shown, and the email is hidden when the
            // platform string is not empty.
            perTvPlatform.setVisibility(View.VISIBLE);
            if (platform.length() > 0) {
                perTvEmail.setVisibility(View.GONE);
            }
            // Each known platform key sets its own label and left icon; an unknown key leaves the
            // label as the layout defines it.
            switch (platform) {
                case "qq":
                    perTvPlatform.setText(CommonUtil.getGlobalizationString(getContext(),R.string.auth_qq));
                    perTvPlatform.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.setting_qq), null, null, null);
                    break;
                case "wxsession":
                    perTvPlatform.setText(CommonUtil.getGlobalizationString(getContext(),R.string.auth));
                    perTvPlatform.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.setting_wecat), null, null, null);
                    break;
                case "sina":
                    perTvPlatform.setText(CommonUtil.getGlobalizationString(getContext(),R.string.auth_weibo));
                    perTvPlatform.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.setting_sina), null, null, null);
                    break;
            }
            if (!TextUtils.isEmpty(head)) {//如果本地存过自己照相机照的图像
                Glide.with(this).load(Uri.parse(head)).error(R.mipmap.user_image_portrait).into(perRoundIv);
            } else if (!TextUtils.isEmpty(avatar)) {//如果存在了服务器上的头像
                // Here the avatar is passed to Glide unchanged, unlike the prefixed form in the
                // first branch.
                Glide.with(this).load(avatar).error(R.mipmap.user_image_portrait).into(perRoundIv);
            } else {//啥也没存过
                Glide.with(this).load(R.mipmap.user_image_portrait).error(R.mipmap.user_image_portrait).into(perRoundIv);
            }
        }

        // Numbers are joined with "" so setText receives a String; an int would be read as a
        // resource ID.
        perTvAllNumber.setText(card_all + "");
        perTvCanNumber.setText(card_can + "/");
        perTvWalnut.setText(walnut + "");

        // Replaces every character outside letters, digits, underscore and the CJK ideograph range
        // with "?". Example: "Tom 😀" becomes "Tom???", because the space and each of the emoji's
        // two UTF-16 units do not match. Returning null keeps the source unchanged.
        InputFilter emojiFilter = new InputFilter() {

            String regex = "[^a-zA-Z0-9_\\u4e00-\\u9fa5]";
            Pattern emPattern = Pattern.compile(regex);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emMatcher = emPattern.matcher(source);
                if (emMatcher.find()) {

                    Log.e(TAG, "filter:匹配到表情及特殊符号（不是数字，下划线什么的）" + emMatcher.group(0));
                    return source.toString().replaceAll(regex, "?");
                } else {

                    return null;
                }
            }
        };

        // A TextView runs its filters on setText, so the filter has to be installed before the
        // name is set.
        perTvName.setFilters(new InputFilter[]{emojiFilter});
        perTvName.setText(user_name);
        // Phone accounts show a phone label and icon and hide the email; all others get the email
        // text, which may already have been hidden by the platform branch above.
        if (platform != null && platform.equals(getString(R.string.auth_mobile))) {
            perTvPlatform.setVisibility(View.VISIBLE);
            perTvPlatform.setText(CommonUtil.getGlobalizationString(getContext(),R.string.auth_mobile));
            perTvPlatform.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.setting_phone), null, null, null);
            perTvEmail.setVisibility(View.GONE);//电话注册的，不显示邮箱
        } else {
            perTvEmail.setText(user_email);
        }
        versionCode.setText("V " + CommonUtil.getAppVersionName(getContext()));
        initVIP();
    }

    private void initVIP() {
        // The VIP state comes from the stored user row; only the VIP branch refreshes expireTime.
        if (!userBean.getIsVIP()) {
            myVIP.setText(CommonUtil.getGlobalizationString(getContext(),R.string.join_vip));
            vipIcon.setVisibility(View.GONE);
            isVIP = false;
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            myVIP.setText(CommonUtil.getGlobalizationString(getContext(),R.string.myVIp));
            isVIP = true;
            expireTime = MyApplication.getExpireTime();
        }
    }

    private void initData() {
        // Relies on userBeanDao from onCreateView and on at least one stored row; an empty table
        // throws IndexOutOfBoundsException.
        userBean = userBeanDao.loadAll().get(0);
        user_name = userBean.getNickname();
        head = userBean.getLocal_image();
        avatar = userBean.getAvatar();
        user_email = userBean.getEmail();
        platform = userBean.getPlatform();
        walnut = userBean.getWalnut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, cancel included, clears the dot once feedback returns, as long as the
        // dot was visible. It also clears the app-wide flag that onResume checks.
        if (requestCode == FEED_BACK_CODE && imageRead.getVisibility() == View.VISIBLE) {
            imageRead.setVisibility(View.GONE);
            MyApplication.setIsHasNewFeedBack(false);
            ((MainActivity) getActivity()).tv_menu_per_feed.setVisibility(View.GONE);//个人设置按钮（Me-Setting,解决回执）的小圆点
        }
    }

    @OnClick({R.id.per_rv_head, R.id.per_rv_walnut, R.id.per_rv_create_card, R.id.per_rv_love, R.id.per_rv_bill, R.id.per_rv_memory, R.id.per_rv_vip, R.id.per_rv_invite, R.id.per_rv_feedback, R.id.per_rv_license, R.id.per_rv_help_guide, R.id.per_rv_remind, R.id.per_rv_fill})
    public void onClick(View view) {
        // ButterKnife sends every id listed in @OnClick here, and the switch picks the action.
        switch (view.getId()) {
            case R.id.per_rv_head://个人信息
                startActivity(new Intent(getActivity(), PerInfoActivity.class));
                break;
            case R.id.per_rv_walnut://显示余额页
                startActivity(new Intent(getActivity(), MyWalnutActivity.class));
                break;
            case R.id.per_rv_create_card://核桃换饭卡
                // The overlay is shown first; only cardListener's cancel or confirm hides it
                // again.
                mask.setVisibility(View.VISIBLE);
                showPopupWindow();
                break;
            case R.id.per_rv_vip:
                Intent intent1 = new Intent(getActivity(), MyVIPActivity.class);
                // Both extras come from the values initVIP set on the last resume.
                intent1.putExtra("isVIP", isVIP);
                intent1.putExtra("expireTime", expireTime);
                startActivity(intent1);
                break;
            case R.id.per_rv_love:
                break;
            case R.id.per_rv_bill://提现
                startActivity(new Intent(getActivity(), MyBillActivity.class));
                break;
            case R.id.per_rv_memory://记忆设置
                startActivity(new Intent(getActivity(), MemorySettingActivity.class));
                break;
            case R.id.per_rv_remind://notice_me
                startActivity(new Intent(getActivity(), RemindActivity.class));
                break;
            case R.id.per_rv_invite://邀请
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.per_rv_feedback://需要消除小红点
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                intent.putExtra("feedbackType", "1");
                // Started for a result so onActivityResult can clear the feedback dot afterwards.
                startActivityForResult(intent, FEED_BACK_CODE);
                break;
            case R.id.per_rv_help_guide:
                Intent help = new Intent(getActivity(), ShowHtmlAllActivity.class);
                // The version segment of the API base URL is replaced with another one before the
                // help path is appended; a base without that segment is used unchanged.
                help.putExtra("help_html", CommonURL.getApiURL().replace("/v5/", "/v3_1/") + "misc/help?os=android");
                startActivity(help);
                break;
            case R.id.per_rv_fill://填写邀请，弹出对话框。注册后的一周内可见，之后便变成消失状态
                manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null result means no active network; then neither the dialog nor the toast
                // appears.
                networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    connected = networkInfo.isConnected();
                    networkInfo.getDetailedState();//返回网络当前详细状态
                    networkInfo.getExtraInfo();//移动网络返回APN，WiFi返回SSID
                    networkInfo.getReason();
                    networkInfo.getType();
                    networkInfo.getTypeName();
                    networkInfo.isAvailable();
                    networkInfo.isConnected();
                    networkInfo.isConnectedOrConnecting();
                    networkInfo.isFailover();//是否为故障转移
                    networkInfo.isRoaming();//是否漫游
                    // Either flag is enough to open the dialog; otherwise a retry toast is shown.
                    if (networkInfo.isAvailable() || networkInfo.isConnected()) {
                        //弹出对话框
                        AlertInvitationDialog(CommonUtil.getGlobalizationString(getContext(),R.string.enter_invitation_code_v2),
                                CommonUtil.getGlobalizationString(getContext(),R.string.memory_cancel),
                                CommonUtil.getGlobalizationString(getContext(),R.string.memory_confirm), "左边", "右边");
                    } else {
                        Toast.makeText(getActivity(), CommonUtil.getGlobalizationString(getContext(),R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.per_rv_license://开源协议
                startActivity(new Intent(getActivity(), LicenseActivity.class));
                break;
        }
    }

    /**
     * Builds the invite-code dialog with the given title and button texts; only rightClick sends
     * anything.
     */
    public void AlertInvitationDialog(String tip, String button_a, String button_c, String posttext, String silenttext) {
        InvitationDialog.Builder builder = new InvitationDialog.Builder(getActivity());
        builder.setDialogInfo(tip, button_a, button_c, posttext, silenttext, false, new InvitationDialog.ButtonCallBack() {
            @Override
            public void leftClick() {
                //点击左按钮逻辑
                Log.e(TAG, "leftClick: 点击了Left");
            }

            @Override
            public void rightClick(Editable inputText) {
                //点击右按钮逻辑
                Log.e(TAG, "rightClick: " + inputText.toString());
                // Wraps the typed code in a JSON object; for example input AB12 gives
                // {"code":"AB12"}, posted with the access token.
                Gson gson = new Gson();
                Map<String, String> map = new HashMap<>();
                map.put("code", inputText.toString());
                String json = gson.toJson(map);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                RetroUtil.getMemoryService().postInvitationCode((String) SharePrePUtil.readLoginInfo().get("access_token"), body)
                        .enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // The body is read before checking isSuccessful; for an error
                                // response the body can be null and is read as "null".
                                String s = String.valueOf(response.body());

                                if (response.isSuccessful()) {

                                    // RetroUtil.getStatus reads the status from the body text;
                                    // only 200 counts as success.
                                    if (RetroUtil.getStatus(s) == 200) {
                                        Toast.makeText(getActivity(),CommonUtil.getGlobalizationString(getContext(),R.string.send_success), Toast.LENGTH_SHORT).show();
                                        // Hidden for the rest of this view's life so the code is
                                        // not sent again from the same screen.
                                        perRvFill.setVisibility(View.GONE);//输入完毕就隐藏
                                        Log.e(TAG, "onResponse: " + response.body().toString());
                                    } else {
                                        // A non-200 status, an HTTP error and a network failure
                                        // all show this same message.
                                        Toast.makeText(getActivity(), CommonUtil.getGlobalizationString(getContext(),R.string.same_phone_only_one), Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "onResponse: " + response.body().toString());
                                    }
                                } else {
                                    Toast.makeText(getActivity(), CommonUtil.getGlobalizationString(getContext(),R.string.same_phone_only_one), Toast.LENGTH_SHORT).show();
                                    Log.e(TAG, "onResponse: " + s);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Toast.makeText(getActivity(), CommonUtil.getGlobalizationString(getContext(),R.string.same_phone_only_one), Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onResponse: " + t.getMessage());
                            }
                        });
            }

            @Override
            public void closeClick() {
            }

        });

        builder.create().show();
    }


    /**
     * popwindow创建卡片，核桃底框
     */
    public void showPopupWindow() {
        // A fresh layout is inflated each time, so the popup views never carry old listeners.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_create_card, null);
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);

        popupTvWalnut = (TextView) contentView.findViewById(R.id.popup_tv_walnut_number);
        popupTvCash = (TextView) contentView.findViewById(R.id.popup_tv_cash_number);
        popupTvCard = (TextView) contentView.findViewById(R.id.popup_tv_card_number);
        // Cancel does not roll back walnut, cash or card, so a reopened popup starts from the
        // adjusted values until initData reloads walnut on resume.
        popupTvWalnut.setText("" + walnut);
        popupTvCash.setText("" + cash);
        popupTvCard.setText("" + card);

        popupIbLess = (ImageButton) contentView.findViewById(R.id.popup_tv_less);
        popupIbPlus = (ImageButton) contentView.findViewById(R.id.popup_tv_plus);
        popupCreateTvCancel = (TextView) contentView.findViewById(R.id.popup_create_tv_cancel);
        popupCreateTvConfirm = (TextView) contentView.findViewById(R.id.popup_create_tv_confirm);

        // Each button gets its own listener object, but they all change the same fragment fields.
        popupIbLess.setOnClickListener(new cardListener());
        popupIbPlus.setOnClickListener(new cardListener());
        popupCreateTvCancel.setOnClickListener(new cardListener());
        popupCreateTvConfirm.setOnClickListener(new cardListener());

        popupWindow.setAnimationStyle(R.style.anim_popupwindow_in);
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_per, null);
        //popwindow的消失和出现必须要在contentview全部渲染结束，取得anchor控件的对象，执行show动作。否则在anchor控件没初始化结束就执行show或者dismss都会无效。


        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One exchange unit is 1 walnut for 1 cash and 20 card. Example: walnut 5, two taps on plus
     * give walnut 3, cash 2, card 40; one tap on less then gives walnut 4, cash 1, card 20.
     */
    class cardListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_tv_less://当账户余额大于0时才允许减少，并且核桃数量增加
                    if (cash > 0) {
                        cash = cash - 1;
                        walnut = walnut + 1;
                        card = card - 20;
                        popupTvWalnut.setText("" + walnut);
                        popupTvCash.setText("" + cash);
                        popupTvCard.setText("" + card);
                    }
                    break;
                case R.id.popup_tv_plus://当核桃余额大于0时才允许减少核桃，并且账户余额增加
                    // The walnut > 0 check stops the balance from going below zero; the less
                    // button likewise stops cash at zero.
                    if (walnut > 0) {
                        cash = cash + 1;
                        walnut = walnut - 1;
                        card = card + 20;
                        popupTvWalnut.setText("" + walnut);
                        popupTvCash.setText("" + cash);
                        popupTvCard.setText("" + card);
                    }
                    break;
                case R.id.popup_create_tv_cancel:
                    popupWindow.dismiss();
                    mask.setVisibility(View.GONE);
                    break;
                case R.id.popup_create_tv_confirm:
                    popupWindow.dismiss();
                    mask.setVisibility(View.GONE);
                    Log.i("Per", "兑换的卡片数" + cash);
                    // The order is sent with goods id 1 and cash as the count, which may be 0. The
                    // local balance is then saved without waiting for the server's reply.
                    purchase(1, cash);//拿到兑换的数量，调接口
                    Log.i(TAG, "当前核桃数 " + walnut);
                    userBean.setWalnut(walnut);//本地更新核桃数后同步到数据库
                    userBeanDao.update(userBean);
                    perTvWalnut.setText("" + walnut);
                    cash = 0;//兑换一次清空
                    card = 0;
                    break;
            }
        }
    }

    /**
     * Posts a JSON object with goods_id and purchase_times; for example purchase(1, 3) sends
     * goods_id 1 and purchase_times 3. The reply is only logged, a failure is ignored, and the
     * caller has already stored the new walnut count.
     */
    public void purchase(int goodId, int piece) {
        Gson gson = new Gson();
        Map<String, Integer> map = new HashMap<>();
        map.put("goods_id", goodId);
        map.put("purchase_times", piece);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        RetroUtil.getMemoryService().getPurchaseWalnut((String) SharePrePUtil.readLoginInfo().get("access_token"),body)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A null body, for example on an error status, is logged as "null".
                        String rewalnut = String.valueOf(response.body());
                        Log.i("Per", "换卡片后返回值"+rewalnut);
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }
}
