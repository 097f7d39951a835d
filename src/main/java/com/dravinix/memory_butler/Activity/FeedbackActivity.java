/*
 * Runs a feedback conversation screen: it loads the user's feedback history from the server into
 * the shared list MyApplication.feedBackList, shows it in a pull-to-refresh list, and lets the
 * user send new text feedback with an optional image from the album. onCreate reads the feedback
 * type and context from the intent, then loadView fetches the first page, refills the shared list,
 * builds the list view on the first non-empty result and chains loadRepay to prepend newer
 * replies. Pulling the list down fetches older entries after the last item's id and appends them.
 * Sending runs checkData, then haveImg, then either sendFeedback directly or putImgToQiNiu (token,
 * upload, then sendFeedback), and a successful send reloads the history through loadView. Each
 * successful load clears the app's new-feedback flag and sets RESULT_OK with result "OK" for the
 * calling screen.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Adapter.FeedbackViewAdapter;
import com.dravinix.memory_butler.Beans.FeedBackBean;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.MemoryService;
import com.dravinix.memory_butler.Utils.PhotoUtil;
import com.dravinix.memory_butler.Utils.QiNiuUtils;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.LoadingHeaderWithProgressbarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends BanHorizontalScreenActivity {
    /**
     * Log tag shared by every log call in this activity except the single one in the home-page
     * branch of onCreate.
     */
    private static final String TAG = "FeedbackActivity";

    /**
     * Wrapper adapter from the LRecyclerView library around feedbackViewAdapter; both are created
     * together in initRecyclerView and stay null until the first non-empty history load.
     */
    private LRecyclerViewAdapter adapter;
    private FeedbackViewAdapter feedbackViewAdapter;
    /**
     * Stays null until initRecyclerView runs, so code throughout the activity checks it as the
     * sign that the list, both adapters and linearLayoutManager exist.
     */
    private LRecyclerView lRecyclerView;
    /**
     * Read once when the activity is constructed; the network calls below read the access token
     * again from the stored login info at call time instead of using this field.
     */
    private String token = (String) SharePrePUtil.readLoginInfo().get("access_token");
    @BindView(R.id.activity_feedback_iv_send)
    ImageView activityFeedbackIvSend;
    @BindView(R.id.activity_feedback_et_content)
    EditText activityFeedbackEtContent;
    @BindView(R.id.activity_feedback_iv_card_img)
    RoundedImageView activityFeedbackIvCardImg;
    @BindView(R.id.activity_feedback_card_img_delete)
    ImageView activityFeedbackCardImgDelete;
    @BindView(R.id.activity_feedback_rl_card_img)
    RelativeLayout activityFeedbackRlCardImg;
    @BindView(R.id.activity_feedback)
    RelativeLayout activityFeedback;
    @BindView(R.id.card_pacakage_feedback_text)
    TextView cardPacakageFeedbackText;
    @BindView(R.id.card_package_feedback)
    LinearLayout cardPackageFeedback;
    @BindView(R.id.feed_edit)
    RelativeLayout feedEdit;
    @BindView(R.id.feedback_lRecyclerView)
    LRecyclerView feedbackLRecyclerView;
    @BindView(R.id.activity_feedback_iv_select)
    ImageView activityFeedbackIvSelect;
    @BindView(R.id.toolbar_tv_right_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;


    //存app图片期间获取的图片路径
    Uri mImageUri;
    @BindView(R.id.toolbar_tv_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.feed_bottom_rl)
    FrameLayout feedBottomRl;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Context for the feedback, filled in onCreate from the intent depending on feedbackType;
     * fields not set for a type stay null, or 0 for packageVersionNo, and are still sent in the
     * extra JSON.
     */
    private int packageVersionNo;
    private String cardId;
    private String feedbackType;
    private String appVersionName;
    private String packageId;
    /**
     * Assigned lazily by the delayed keyboard task in onResume and by the back button handler.
     */
    InputMethodManager imm;
    public static String SearchTextInfo;
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Full-screen popup shown while a feedback post is in flight; it is created anew on every
     * sendFeedback call and dismissed from that call's callback.
     */
    private PopupWindow titlePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ButterKnife bind must follow setContentView, because the annotated fields are looked
        // up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        //设置状态栏使用沉浸式
        getWindow().getDecorView().setSystemUiVisibility(67108864);

        //android5.0以上 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //设置标题
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.feedback));
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.GONE);
        toolbarTvTitleRightText.setText(R.string.submit);
        appVersionName = CommonUtil.getAppVersionName(this);
        //先通过intent传递上一页面的反馈类型
        Intent intent = getIntent();
        //首页的为卡包反馈1   卡片的为卡包反馈3   列表的为卡包反馈2
        feedbackType = intent.getStringExtra("feedbackType");
        // The intent must carry feedbackType, since equals is called on it directly; an unknown
        // value matches no branch and leaves all context fields unset.
        if (feedbackType.equals("3")) {
            cardId = intent.getStringExtra("cardId");
            packageId = intent.getStringExtra("packageId");
            // For types "2" and "3" packageVersionNo must be a numeric string; Integer.valueOf
            // throws on null or non-numeric text.
            packageVersionNo = Integer.valueOf(intent.getStringExtra("packageVersionNo"));
            //卡片名称
            if (intent.getStringExtra("cardName") != null && intent.getStringExtra("cardName").length() != 0) {
                cardPacakageFeedbackText.setText(CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.app_card) + "：" + intent.getStringExtra("cardName"));

            }
        } else if (feedbackType.equals("1")) {
            //首页
            Log.e("FindFragmentoFeedbackAc", "already arrival FeedbackAvtivity");
            // The home-page type hides the card/package row here; showImage makes it visible again
            // when an image is picked, and setViewGone hides it again for this type.
            cardPackageFeedback.setVisibility(View.GONE);
        } else if (feedbackType.equals("2")) {
            //详情信息
            packageId = intent.getStringExtra("packageId");
            packageVersionNo = Integer.valueOf(intent.getStringExtra("packageVersionNo"));
            //卡包名称
            cardPacakageFeedbackText.setText(CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.app_back) + "：" + intent.getStringExtra("packageName"));

        }

        activityFeedbackEtContent.clearFocus();

        // Starts the first history request right after the views are set up; the list view itself
        // is built later from that request's callback.
        loadView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //启动软键盘
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the current keyboard state rather than forcing it
                        // open.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        };
        timer.schedule(task, 85);

        //设置输入框的输入法选项，点击发送时提交反馈
        activityFeedbackEtContent.setImeOptions(EditorInfo.IME_ACTION_SEND);
        activityFeedbackEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
        activityFeedbackEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the send action consumes it; other actions fall through
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    checkData();
                    return true;
                }
                return false;
            }
        });


        // Registered on each onResume, so the same listener can be added again after the activity
        // is paused and resumed.
        activityFeedback.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The measured height is read right after registration and is only logged.
        height = activityFeedback.getMeasuredHeight();
        Log.e(TAG, "onResume:getMeasureHeight " + height);


    }

    int height;
    LinearLayoutManager linearLayoutManager;
    /**
     * Largest visible-frame bottom seen so far; it starts at 0 and only grows, so it approximates
     * the bottom of the window when no keyboard covers it.
     */
    private int maxVisibleBottom;

    /**
     * Registered in onResume and fired on every layout pass of the root view, including keyboard
     * show and hide. It compares the visible display frame against the largest bottom value seen so far.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Fires on every layout pass of the root view, including the ones caused by the soft
            // keyboard showing or hiding.
            Log.e(TAG, "onGlobalLayout:height1 " + activityFeedback.getMeasuredHeight());
            Rect r = new Rect();
             activityFeedback.getWindowVisibleDisplayFrame(r);
            Log.e(TAG, "onGlobalLayout: activityFeedback  " + r.bottom);

            // The max is updated before the comparison, so a bottom equal to the largest seen
            // counts as the keyboard being hidden. Example: with a full bottom of 1920 and a
            // keyboard that shrinks the visible frame to 1100, 1100 < 1920 and the scroll branch
            // runs.
            maxVisibleBottom = Math.max(maxVisibleBottom, r.bottom);
            if (r.bottom >= maxVisibleBottom) {
                Log.e(TAG, "onGlobalLayout111: ");
                if (lRecyclerView != null) {
                    Log.e(TAG, "onGlobalLayout2222: ");
                }
            } else {
                // linearLayoutManager is set in the same initRecyclerView call as lRecyclerView,
                // so this null check also guards the layout manager.
                if (lRecyclerView != null) {
                    //弹出软键盘时滚动到最后一条
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The target is the last entry of the shared list, which is where sent and
                    // refreshed items end up after loading.
                    int toPosition = MyApplication.feedBackList.size() - 1;

                    // A target at or above the first visible row jumps straight there.
                    if (toPosition <= firstVisibleItemPosition) {
                        lRecyclerView.scrollToPosition(toPosition);
                    } else if (toPosition <= lastVisibleItemPosition) {
                        int top = lRecyclerView.getChildAt(toPosition - firstVisibleItemPosition).getTop();
                        if (feedbackType.equals("1")) {
                            lRecyclerView.scrollBy(0, top + 30);
                        } else {
                            lRecyclerView.scrollBy(0, top + 50);
                        }

                    } else {
                        // A target below the visible rows is jumped to, and move is set to true.
                        lRecyclerView.scrollToPosition(toPosition);
                        move = true;
                    }


                    Log.e(TAG, "onGlobalLayout: scrollToPosition" + (MyApplication.feedBackList.size() - 1));

                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // A touch that reaches the activity while a view holds focus only hides the keyboard,
            // and the hide result is returned as the handled flag instead of passing the event on.
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    boolean move = false;

    /**
     * Fetches entries relative to the id of the current first item and inserts them at the front
     * of the shared list; it does nothing when the list is empty.
     */
    private void loadRepay() {
        //加载回复消息
        MemoryService memoryService = RetroUtil.getMemoryService();
        if (MyApplication.feedBackList.size() != 0) {
            // The request is built from the id of item 0, so it must run after loadView has
            // refilled the list.
            Call cardResponseBodyCall = memoryService.getFeedback_onReply((String) SharePrePUtil.readLoginInfo().get("access_token"), MyApplication.feedBackList.get(0).getId(), 5);

            cardResponseBodyCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        int status = RetroUtil.getStatus(response.body().toString());
                        if (status == 200) {
                            //清除新反馈提示标记
                            Log.e(TAG, "onResponse: do Reply");
                            MyApplication.setIsHasNewFeedBack(false);
                            Intent intent = new Intent();
                            intent.putExtra("result", "OK");

                            // The result is set on each successful load so that the calling screen
                            // sees RESULT_OK even if only this refresh succeeded.
                            setResult(RESULT_OK, intent);
                            FeedBackBean bean = GsonUtil.parseJsonWithGson(response.body().toString(), FeedBackBean.class);
                            // Items are inserted at index 0, ahead of the entries loaded by
                            // loadView.
                            MyApplication.feedBackList.addAll(0, bean.getData());
                            if (MyApplication.feedBackList.size() > 0) {
                                // This call never creates the list view; if initRecyclerView has
                                // not run, the new data stays only in the shared list.
                                if (lRecyclerView != null) {
                                    feedbackViewAdapter.setData(MyApplication.feedBackList);
                                    adapter.notifyDataSetChanged();
                                    feedbackViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    ToastUtil.show(FeedbackActivity.this, R.string.network_poor_retry);
                }
            });

        }
    }

    /**
     * Loads the first page of feedback history; runs from onCreate and again after each successful
     * send, and on a non-empty result builds or refreshes the list and then calls loadRepay.
     */
    private void loadView() {
        //加载历史消息
        MemoryService memoryService = RetroUtil.getMemoryService();
        Call cardResponseBodyCall = memoryService.getFeedback_First((String) SharePrePUtil.readLoginInfo().get("access_token"));
        cardResponseBodyCall.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    int status = RetroUtil.getStatus(response.body().toString());
                    // A successful HTTP response with a status other than 200 in the body is
                    // reported as a login sync failure; network failures are only logged.
                    if (status == 200) {
                        //清除新反馈提示标记
                        MyApplication.setIsHasNewFeedBack(false);
                        Intent intent = new Intent();
                        intent.putExtra("result", "OK");
                        setResult(RESULT_OK, intent);
                        //获得初始化数据
                        FeedBackBean bean = GsonUtil.parseJsonWithGson(response.body().toString(), FeedBackBean.class);
                        //清空数据
                        MyApplication.feedBackList.clear();
                        MyApplication.feedBackList.addAll(0, bean.getData());
                        // An empty result leaves the adapters untouched and skips loadRepay, so
                        // the screen keeps showing whatever it had before.
                        if (MyApplication.feedBackList.size() > 0) {
                            // The first non-empty load creates the list view, its adapters and the
                            // pull-refresh listener; later loads only push the refilled list into
                            // the existing adapter.
                            if (lRecyclerView == null) {
                                //创建adapter对象
                                initRecyclerView();
                            } else {
                                //更新反馈数据
                                if (lRecyclerView != null) {
                                    feedbackViewAdapter.setData(MyApplication.feedBackList);
                                    feedbackViewAdapter.notifyDataSetChanged();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            loadRepay();
                        }
                    } else {
                        Log.e(TAG, "onResponse: 请重新登录");
                        Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.login_sync_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: feedback----Failure");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer and mTimerTask are cancelled only when set; the keyboard timer in onResume uses
        // local variables.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // Before API 16 only the older removeGlobalOnLayoutListener name exists, so the call is
        // picked by version.
        if (Build.VERSION.SDK_INT < 16) {
            activityFeedbackEtContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            activityFeedbackEtContent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

    }

    /**
     * Builds the list view once: vertical linear layout, refresh header, the feedback adapter
     * wrapped in LRecyclerViewAdapter, item clicks that hide the keyboard, then the pull-refresh
     * listener through onRefresh.
     */
    private void initRecyclerView() {

        lRecyclerView = (LRecyclerView) findViewById(R.id.feedback_lRecyclerView);
        lRecyclerView.setHasFixedSize(true);
        //线性布局
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(linearLayoutManager);
        //添加头部
        final LoadingHeaderWithProgressbarView headerView = new LoadingHeaderWithProgressbarView(this);
        lRecyclerView.setRefreshHeader(headerView);

        //创建 FeedbackViewAdapter 与 LRecyclerViewAdapter 的桥梁类 并注册item点击事件
        feedbackViewAdapter = new FeedbackViewAdapter(this);
        // The wrapper adapter is the one set on the view, so changes have to be announced on both
        // adapters, which the loaders do.
        adapter = new LRecyclerViewAdapter(feedbackViewAdapter);
        lRecyclerView.setAdapter(adapter);

        feedbackViewAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public boolean onItemClick(View view, int pos) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    // Tapping an item hides the keyboard when a view has focus; it returns false
                    // when nothing is focused.
                    return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
        //设置下拉刷新是否可用
        lRecyclerView.setPullRefreshEnabled(true);
        //设置上拉加载是否可用
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setVisibility(View.VISIBLE);
        // Must run after lRecyclerView is assigned above, because onRefresh only registers the
        // listener when the view exists.
        onRefresh();

    }

    /**
     * Despite the name, this only registers the pull-down listener; the listener's own onRefresh
     * performs the load.
     */
    public void onRefresh() {
        if (lRecyclerView != null)

        {
            Log.e(TAG, "onRefresh: ");
            //下拉刷新
            lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.e(TAG, "onRefresh: ");
                    // Pulling requests entries after the id of the last item in the shared list,
                    // which must be non-empty; the list view only exists after a non-empty load.
                    Call<JsonObject> jsonObjectCall = RetroUtil.getMemoryService().getFeedback_onRefresh(String.valueOf(SharePrePUtil.readLoginInfo().get("access_token")), MyApplication.feedBackList.get(MyApplication.feedBackList.size() - 1).getId(), 10);

                    jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                int status = RetroUtil.getStatus(response.body().toString());
                                if (status == 200) {
                                    MyApplication.setIsHasNewFeedBack(false);
                                    Intent intent = new Intent();
                                    intent.putExtra("result", "OK");
                                    //执行setResult操作，通知上级页面
                                    setResult(RESULT_OK, intent);
                                    Log.e(TAG, "onResponse: " + response.body().toString());
                                    FeedBackBean bean = GsonUtil.parseJsonWithGson(response.body().toString(), FeedBackBean.class);
                                    // Older entries are appended to the end of the shared list,
                                    // the opposite of loadRepay, which prepends.
                                    MyApplication.feedBackList.addAll(bean.getData());
                                }
                            }
                            // The refresh header is completed and the adapters are updated after
                            // any HTTP response, including one with a non-200 status, but not when
                            // the request fails.
                            lRecyclerView.refreshComplete(10);
                            feedbackViewAdapter.setData(MyApplication.feedBackList);
                            feedbackViewAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                        }
                    });
                }
            });

        }
    }

    @OnClick({R.id.toolbar_tv_left, R.id.toolbar_tv_right_text, R.id.activity_feedback_iv_select, R.id.activity_feedback_iv_send, R.id.activity_feedback_card_img_delete})
    public void onClick(View view) {
        // Each bound view id is dispatched by its own case; ids without a case, such as the
        // toolbar's right text, do nothing.
        switch (view.getId()) {
            case R.id.activity_feedback_card_img_delete:
                // The delete button hides the attached image container; haveImg then ignores the
                // stored image uri because it requires the container to be visible.
                setViewGone();
                break;
            case R.id.toolbar_tv_left:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
            case R.id.activity_feedback_iv_select:
                // The album picker's result comes back through onActivityResult with request code
                // 1.
                PhotoUtil.selectPicturesByAlbum(this);
                break;
            //发送消息
            case R.id.activity_feedback_iv_send:
                checkData();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the image container if shown, and for type "1" also hides the card/package row that
     * showImage made visible.
     */
    private void setViewGone() {
        if (activityFeedbackRlCardImg.getVisibility() == View.VISIBLE) {
            activityFeedbackRlCardImg.setVisibility(View.GONE);
        }
        if (feedbackType.equals("1")) {
            cardPackageFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int layoutType = -1;
        // Only request code 1 is handled; resultCode is not checked, so any returned data with a
        // uri is treated as a picked image.
        if (requestCode == 1) {
            if (data != null) {    // 如果返回数据
                mImageUri = data.getData(); // 获得图片的uri
                // feedbackType is mapped to a layout index, and all three known types then show
                // the image in the same views; an unknown type leaves layoutType at -1 and shows
                // nothing.
                switch (feedbackType) {
                    case "1":
                        layoutType = 0;
                        break;
                    case "2":
                        layoutType = 1;
                        break;
                    case "3":
                        layoutType = 2;
                        break;
                    default:
                        break;
                }
                switch (layoutType) {
                    case 0:
                        showImage(activityFeedbackRlCardImg, activityFeedbackIvCardImg);

                        break;
                    case 1:
                        showImage(activityFeedbackRlCardImg, activityFeedbackIvCardImg);

                        break;
                    case 2:
                        showImage(activityFeedbackRlCardImg, activityFeedbackIvCardImg);
                        break;
                    default:
                        break;
                }


            }
        }
    }

    /**
     * Makes the attachment container visible, loads the picked uri into the rounded image view
     * with a fallback drawable on load errors, and shows the card/package row.
     */
    private void showImage(RelativeLayout rl, RoundedImageView iv) {
        if (rl.getVisibility() == View.GONE) {
            rl.setVisibility(View.VISIBLE);
        }
        Glide.with(this)
                .load(mImageUri)
                .error(R.mipmap.user_image_portrait)
                .into(iv);
        cardPackageFeedback.setVisibility(View.VISIBLE);
    }


    /**
     * Posts one feedback entry as JSON, with qiniuName as the uploaded image key or null when
     * there is no image, and shows a blocking popup until the server answers.
     */
    private void sendFeedback(String text, String qiniuName) throws JSONException {
        long appRuntimeRAM = CommonUtil.getAppRuntimeRAM();
        Log.e(TAG, "最大可用内存 maxMemory：" + appRuntimeRAM + "M");
        //请求参数的主json对象
        JSONObject jsonMain = new JSONObject();
        //extra属性的对应的json对象，一些其他的信息写在其中
        JSONObject jsonExtra = new JSONObject();
        // All three type branches fill the same keys and differ only in the "type" value; a null
        // or unknown feedbackType sends an empty JSON object.
        if (feedbackType != null) {
            if (feedbackType.equals("1")) {
                Log.i(TAG, "sendFeedback: 手机型号: " + android.os.Build.MODEL + "  系统版本：" + android.os.Build.VERSION.RELEASE);
                // org.json's put with a null value removes the key, so for type "1" package_uuid
                // and card_uuid are left out, for type "2" card_uuid is left out, and a null
                // qiniuName leaves out "image"; package_version_no is sent as 0 when it was never
                // set.
                jsonExtra.put("package_uuid", packageId);
                jsonExtra.put("package_version_no", packageVersionNo);
                jsonExtra.put("app_version", appVersionName);
                jsonExtra.put("phone_model", Build.MODEL);
                jsonExtra.put("card_uuid", cardId);
                jsonMain.put("extra", jsonExtra);
                jsonMain.put("type", "1");
                jsonMain.put("text", text);
                jsonMain.put("image", qiniuName);
                jsonMain.put("app_version", appVersionName);
                jsonMain.put("phone_model", Build.MODEL);
                jsonMain.put("os_version", Build.VERSION.RELEASE);
                // RAM is sent as text with an "M" suffix, for example 256 becomes "256M".
                jsonMain.put("ram", appRuntimeRAM + "M");
            } else if (feedbackType.equals("3")) {
                jsonExtra.put("package_uuid", packageId);
                jsonExtra.put("package_version_no", packageVersionNo);
                jsonExtra.put("app_version", appVersionName);
                jsonExtra.put("phone_model", Build.MODEL);
                jsonExtra.put("card_uuid", cardId);
                jsonMain.put("extra", jsonExtra);
                jsonMain.put("type", "3");
                jsonMain.put("text", text);
                jsonMain.put("image", qiniuName);
                jsonMain.put("app_version", appVersionName);
                jsonMain.put("phone_model", Build.MODEL);
                jsonMain.put("os_version", Build.VERSION.RELEASE);
                jsonMain.put("ram", appRuntimeRAM + "M");

            } else if (feedbackType.equals("2")) {
                jsonExtra.put("package_uuid", packageId);
                jsonExtra.put("package_version_no", packageVersionNo);
                jsonExtra.put("app_version", appVersionName);
                jsonExtra.put("phone_model", Build.MODEL);
                jsonExtra.put("card_uuid", cardId);
                jsonMain.put("extra", jsonExtra);
                jsonMain.put("type", "2");
                jsonMain.put("text", text);
                jsonMain.put("image", qiniuName);
                jsonMain.put("app_version", appVersionName);
                jsonMain.put("phone_model", Build.MODEL);
                jsonMain.put("os_version", Build.VERSION.RELEASE);
                jsonMain.put("ram", appRuntimeRAM + "M");

            }
        }

        String json = jsonMain.toString();
        Log.i(TAG, "sendFeedback: Extra Json" + json);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        MemoryService memoryService = RetroUtil.getMemoryService();
        Call call = memoryService.postFeedback((String) SharePrePUtil.readLoginInfo().get("access_token"), body);

        //反馈弹窗
        View contentView = LayoutInflater.from(this).inflate(R.layout.feed_popup, null, false);
        // The popup fills the parent in both directions, and with clipping disabled it can extend
        // past the screen edges, so it covers the whole screen while the request runs.
        titlePopup = new PopupWindow(contentView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titlePopup.setClippingEnabled(false);
        titlePopup.setTouchable(true);
        titlePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_feed));
        titlePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e(TAG, "onTouch: 单击了popupwindow");
                }
                // Returning false lets the popup handle the touch itself; the interceptor only
                // logs presses.
                return false;
            }
        });
        titlePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // String.valueOf turns a null body into the text "null", so the status parse below
                // gets a string even when the body is missing.
                String json1 = String.valueOf(response.body());
                if (response.isSuccessful()) {
                    int status = RetroUtil.getStatus(json1);
                    if (status == 200) {
                        // For a body status of 200, the popup is dismissed and the input cleared
                        // before the success field is checked, so text is cleared even when
                        // success is false.
                        titlePopup.dismiss();
                        activityFeedbackEtContent.setText("");
                        try {
                            JSONObject jsonObject = new JSONObject(json1);
                            // The cast requires "success" to hold a JSON boolean; a missing key
                            // throws JSONException, which is only printed.
                            Boolean success = (Boolean) jsonObject.get("success");
                            if (success) {
                                Log.e(TAG, "songfeedbawckonResponse: ");
                                // A successful send reloads the whole history through loadView,
                                // which clears and refills the shared list.
                                loadView();
                                setViewGone();
                                //反馈成功时对于图片显示的修改
                                Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_successful), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                                titlePopup.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.e(TAG, "onResponse: 返回错误码" + RetroUtil.getStatus(json1));

                        Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                        titlePopup.dismiss();
                    }
                } else {
                    Log.e(TAG, "onResponse: 返回失败");
                    Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    titlePopup.dismiss();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: 请求失败" + t);
                Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                titlePopup.dismiss();
            }
        });

    }

    /**
     * 检测一些数据的完整性
     */
    private void checkData() {
        //获得输入的反馈内容
        String text = activityFeedbackEtContent.getText().toString();
        //判断字数是否太短了
        if (text.length() < 5) {
            // Texts shorter than 5 characters or longer than 2048 are rejected with the same
            // toast; for example "abcd" has length 4 and stops here.
            Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_less_than), Toast.LENGTH_SHORT).show();
            return;
            //输入的字数过多了
        } else if (text.length() > 2048) {
            Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_less_than), Toast.LENGTH_SHORT).show();
            return;
        }
        //判断图片是否被选择
        if (haveImg(text)) {
            try {
                sendFeedback(text, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When an image is attached, the upload has already started inside haveImg, which will
            // post the feedback itself later.
            return;
        }


    }

    /**
     * 判断是否有图片，有则先上传图片再发送反馈
     *
     * @return 没有图片时返回true
     */
    public boolean haveImg(String text) {
        // An image counts as attached only when a uri was picked and its container is still
        // visible.
        if (mImageUri != null && activityFeedbackRlCardImg.getVisibility() == View.VISIBLE) {
            // The picked uri is resolved to a file path and turned into bytes before the upload
            // starts.
            byte[] uri1 = ImageUtil.bitmapToByte(FileUtils.getRealPathFromUriAboveApi19(this, mImageUri));
            //上传图片到七牛后发送反馈
            putImgToQiNiu(uri1, text);
            // false tells checkData that sending continues asynchronously after the upload.
            return false;
        }
        //如果没有图片就直接接口调用发送文字
        return true;
    }

    //上传图片到七牛，成功后发送反馈
    public void putImgToQiNiu(byte[] uri, String text) {
        // The upload key is a random UUID followed by the current time in milliseconds and
        // ".jpg".
        final String qiniuName = UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // The upload key and bytes are kept in final locals so the nested callbacks can use them.
        final byte[] data = uri;
        MemoryService memoryService = RetroUtil.getMemoryService();
        // Step one of the image path fetches an upload token from the app's server; the upload
        // only starts after a body status of 200.
        Call call = memoryService.getQiNiuToken((String) SharePrePUtil.readLoginInfo().get("access_token"));
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: " + response.code());
                if (response.isSuccessful()) {
                    int status = RetroUtil.getStatus(response.body().toString());
                    if (status == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The token is read from data.upload_token in the response body; a
                            // missing key throws JSONException and shows the failure toast.
                            JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                            String uploadToken = jsonObject1.getString("upload_token");
                            UploadManager uploadManager = QiNiuUtils.newUploadManager();


                            // The bytes are uploaded under qiniuName; the completion handler posts
                            // the feedback with that same key only when the upload status is 200.
                            uploadManager.put(data, qiniuName, uploadToken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                                            Log.i("七牛", "返回");
                                            if (info.statusCode == 200) {
                                                Log.i(TAG, "complete: 卡包图片上传成功");
                                                try {
                                                    // The blocking popup appears only now, inside
                                                    // sendFeedback, so nothing shows on screen during
                                                    // the token request and upload.
                                                    sendFeedback(text, qiniuName);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Log.i(TAG, "complete: 卡包图片上传失败");
                                                showFeedbackFail();
                                            }
                                        }
                                    }, new UploadOptions(null, "test-type", true, null, null));
                            Log.i(TAG, "onResponse: TOKEN received");
                        } catch (JSONException e) {
                            showFeedbackFail();
                        }
                    } else {
                        showFeedbackFail();
                    }
                } else {
                    showFeedbackFail();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showFeedbackFail();

            }
        });


    }

    /**
     * Shows the generic failure toast; used for each failure on the image upload path.
     */
    private void showFeedbackFail() {
        Toast.makeText(FeedbackActivity.this, CommonUtil.getGlobalizationString(FeedbackActivity.this, R.string.feedback_fail), Toast.LENGTH_SHORT).show();
    }


}
