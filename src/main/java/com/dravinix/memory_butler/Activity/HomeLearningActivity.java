/*
 * Shows the cards being learned from every package with status 2, loads them into a list in pages,
 * and lets the user hide, finish, relearn or delete each one. On every resume a background thread
 * rebuilds learningCardList from the database. The UI thread then builds the adapter over
 * showCardList. subShowCardList moves the next page out of learningCardList, and findDownCardList
 * either appends it at once or first fetches missing card content from the server. Long-press
 * popups and menuClick route to the same per-card actions, which write the card, package and
 * learn-period tables through the greenDAO DAOs and keep the bottom counter in step through
 * changeNumber. A broadcast receiver registered in onCreate adjusts the same counter; onDestroy
 * unregisters it and starts SyncUpDataService.
 */
package com.dravinix.memory_butler.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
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

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Adapter.OnItemClickListener;
import com.dravinix.memory_butler.Adapter.OnItemLongClickListener;
import com.dravinix.memory_butler.Adapter.PackageDetailRecyclerAdapter;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.PreviewDialog;
import com.dravinix.memory_butler.View.SpaceItemDecoration;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The ButterKnife-bound view fields below are usable only after ButterKnife.bind runs in onCreate.
 */
public class HomeLearningActivity extends BaseActivity {
    private static final String TAG = "HomeLearningActivity";

    @BindView(R.id.activity_home_learning)
    RelativeLayout activityHomeLearning;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.home_learning_recycler_view)
    SwipeMenuRecyclerView homeLearningRecyclerView;
    @BindView(R.id.bottom_tv_learn_all)
    TextView bottomTvLearnAll;
    @BindView(R.id.bottom_rl_learn_all)
    RelativeLayout bottomRlLearnAll;
    @BindView(R.id.bottom_ib_add)
    ImageButton bottomIbAdd;
    @BindView(R.id.home_learning_pull_animation)
    RelativeLayout homeLearningPullAnimation;

    private Context mContent;
    private Point startPoint;
    private int[] startValue; //起点坐标
    /**
     * playAnimation sets endPoint to endValue moved 20 px up, and overwrites both on every call.
     */
    private Point endPoint;
    private int[] endValue; //终点坐标
    /**
     * playAnimation sets this to the midpoint-x, raised-y control point of the flight curve.
     */
    private Point controlPoint;
    private int[] controllValue;
    /**
     * A new adapter is built in initView on every resume, always over showCardList.
     */
    private PackageDetailRecyclerAdapter mAdapter;
    /**
     * Pool of qualifying cards not yet shown. Each page is taken from its front and removed, and a
     * page whose download fails is put back at index 0.
     */
    private List<CardBean> learningCardList = new ArrayList<CardBean>();
    /**
     * The list behind both the adapter and the preview dialog; every adapter position used by the
     * card actions indexes into it.
     */
    private List<CardBean> showCardList = new ArrayList<CardBean>();
    /**
     * Refilled by findDownCardList for each page with the cards whose front content is missing
     * locally.
     */
    private List<CardBean> downCardList = new ArrayList<>();
    /**
     * Holds a copy of the page most recently taken from learningCardList.
     */
    private List<CardBean> subShowCardList = new ArrayList<CardBean>();
    /**
     * Reused buffer that PathMeasure.getPosTan fills with the x and y of the current animation
     * point.
     */
    private float[] mCurrentPosition = new float[2];
    private PathMeasure mPathMeasure;
    /**
     * Non-null while a preview is open. The item-click handler opens a new one only when it is
     * null, and the dialog's onDismiss callback resets it.
     */
    private PreviewDialog previewDialog;
    /**
     * Total number of learning cards at load time, lowered on hide and delete; the adapter, the
     * preview dialog and both end-of-list checks compare against it.
     */
    private int allNumber;
    /**
     * Value shown in bottomTvLearnAll; changeNumber, reLearnCard and the broadcast receiver adjust
     * it.
     */
    private int learningAllNumber;
    /**
     * Created in initView on the main looper; playAnimation uses it, so it must run after initView
     * has run once.
     */
    private Handler mHandler;
    private PopupWindow longClickPopup;
    private RelativeLayout popupRlMain;
    private LinearLayout popupLlMain;
    /**
     * Copied from lastPosition in onPause. A value above 0 makes the next initView load enough
     * pages to reach it and scroll back.
     */
    private int savePosition;
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    /**
     * When true, neither the scroll listener nor the preview callback asks for another page.
     */
    boolean isLoading;
    /**
     * lastOffset is the pixel top of the first visible child and lastPosition is its adapter
     * position, both recorded whenever the scroll state changes.
     */
    private int lastOffset;
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_learning);
        ButterKnife.bind(this);
        // The receiver registered here is unregistered in onDestroy, so the two calls stay paired
        // over the activity's life.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.dravinix.memory_butler.change_card_number");
        registerReceiver(broadcastReceiver, intentfilter);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.learning_card));
        toolbarTvTitleRight.setVisibility(View.GONE);
        // Adds 8 dp of spacing between rows, once per activity instance.
        homeLearningRecyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running initData on each resume rebuilds the list from the database, so changes made in
        // other screens, such as AddCardActivity, show up on return.
        initData();

    }

    private void initData() {
        // Fetches the three DAOs from the shared greenDAO session.
        mContent = this;
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        // Resets paging and empties the pool before countNumber refills it; without the clear,
        // every resume would append the same cards again.
        isLoading = false;
        learningCardList.clear();
        countNumber();
    }

    private void countNumber() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the session's cached entities so the queries below read current rows
                // rather than objects cached from an earlier load.
                MyApplication.getApplication().getDaoSession().clear();
                List<PackageBean> query = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Status.eq(2)).list();
                List<CardBean> packageCardBeans = new ArrayList<CardBean>();
                for (PackageBean packageBean : query) {
                    // Loads up to 3000 cards for each package with status 2 and merges them into
                    // one list.
                    List<CardBean> cardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).limit(3000).list();
                    Log.i(TAG, "countNumber: " + cardBeans.size());
                    packageCardBeans.addAll(cardBeans);
                }
                Log.i(TAG, "countNumber: " + packageCardBeans.size());
                for (CardBean cardBean : packageCardBeans) {
                    // A card counts as being learned only when card_status is 1, ignore is 0,
                    // cardUpType is not 5 and draft is not 1. Hide sets ignore and delete can set
                    // cardUpType to 5, which is why those cards do not return on the next load.
                    if (cardBean.getCard_status() == 1 && cardBean.getIgnore() == 0 && cardBean.getCardUpType() != 5 && cardBean.getDraft() != 1) {
                        learningCardList.add(cardBean);
                    }
                }
                // Both counters start from the same size; for example, 45 qualifying cards set
                // both to 45.
                learningAllNumber = learningCardList.size();
                allNumber = learningCardList.size();
                // initView touches views, so it is posted back to the UI thread after the
                // background query finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        }).start();
    }

    private void initView() {
        bottomTvLearnAll.setText("" + learningAllNumber);
        // Kept final because the scroll listener below reads its last visible position.
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        homeLearningRecyclerView.setLayoutManager(linearLayoutManager);
        homeLearningRecyclerView.setHasFixedSize(true);
        homeLearningRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PackageDetailRecyclerAdapter(HomeLearningActivity.this, showCardList, allNumber);
        homeLearningRecyclerView.setAdapter(mAdapter);
        // Tapping a card opens the preview at that position, unless a preview is already showing,
        // so fast repeated taps do not stack dialogs.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (previewDialog == null) {
                    showPreviewDialog(position);
                }

            }
        });
        // Picks the popup layout. DIY cards (isDIY returns 1) get type 0, or type 2 when
        // card_status is 2, and both add a third option; other cards get type 4 or 6 with two
        // options.
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                CardBean cardBean = showCardList.get(position);
                if (CommonUtil.isDIY(cardBean) == 1) {
                    if (cardBean.getCard_status() == 2) {
                        showLongClickPopup(2, position);
                    } else {
                        showLongClickPopup(0, position);
                    }
                } else {
                    if (cardBean.getCard_status() == 2) {
                        showLongClickPopup(6, position);
                    } else {
                        showLongClickPopup(4, position);
                    }
                }
            }
        });
        mHandler = new Handler(getMainLooper());

        //滑动监听
        homeLearningRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    // 滚动状态变化时 记录滚动的位置
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is loaded while the list is empty; this also guards the first callback,
                // which can fire before any page has arrived.
                if (showCardList.size() == 0) {
                    return;
                }
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                Log.i(TAG, "onScrolled: lastVisibleItemPosition : " + lastVisibleItemPosition);
                // Asks for the next page when the last visible row is the adapter's last item. For
                // example, with 20 items and allNumber 45, reaching index 19 loads another page
                // and leaves isLoading false. With allNumber 20, isLoading becomes true and later
                // scrolls stop loading.
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount() && !isLoading) {
                    Log.i(TAG, "onScrolled: 下滑加载数据");
                    subShowCardList();
                    isLoading = false;
                    if (lastVisibleItemPosition + 1 >= allNumber) {
                        isLoading = true;
                    }
                }
            }
        });
        // Both branches clear showCardList first so the rebuilt list does not duplicate rows from
        // before the pause. A saved position above 0 also restores the scroll position and offset.
        if (savePosition > 0) {
            showCardList.clear();
            subShowCardList();
            scrollToPosition();
        } else {
            showCardList.clear();
            subShowCardList();
        }
    }

    private void scrollToPosition() {
        // scrollToPositionWithOffset restores both the item and its pixel offset. lastOffset can
        // be negative when the top row is partly scrolled off, and a negative lastPosition skips
        // the scroll.
        if(homeLearningRecyclerView.getLayoutManager() != null && lastPosition >=0){
            ((LinearLayoutManager) homeLearningRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition,lastOffset);
        }
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)
                homeLearningRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
            Log.i(TAG, "getPositionAndOffset: " + lastOffset + " " + lastPosition);
        }
    }

    private void subShowCardList() {
        // Takes one page from the front of the pool, since earlier pages were already removed.
        // With 45 cards and savePosition 0 it takes 20. With savePosition 27, i is 20 - 7 = 13,
        // and 40 < 45, so it takes 40, enough to reach the saved row. With savePosition 43, i is
        // 17, and 60 >= 45, so it takes all 45.
        if (learningCardList.size() > 20) {
            // savePosition is not reset after use, so within the same session every later call
            // with a pool above 20 also takes savePosition + i cards, or the whole pool when that
            // is too many.
            if (savePosition > 20) {
                int i = 20 - savePosition % 20;
                if (savePosition + i < learningCardList.size()) {
                    subShowCardList = new ArrayList<CardBean>(learningCardList.subList(0, savePosition + i));
                    findDownCardList(subShowCardList);
                } else {
                    subShowCardList = new ArrayList<CardBean>(learningCardList.subList(0, learningCardList.size()));
                    findDownCardList(subShowCardList);
                }
            } else {
                subShowCardList = new ArrayList<CardBean>(learningCardList.subList(0, 20));
                findDownCardList(subShowCardList);
            }
        } else {
            // A pool of 20 or fewer cards is taken whole; an empty pool yields an empty page that
            // is simply refreshed.
            subShowCardList = new ArrayList<CardBean>(learningCardList.subList(0, learningCardList.size()));
            findDownCardList(subShowCardList);
        }
        // Removes the page from the pool so the next call starts at the first unshown card;
        // removeAll matches by equals.
        learningCardList.removeAll(subShowCardList);
    }

    /**
     * 找出本地没有正面内容、需要下载的卡片
     */
    private void findDownCardList(List<CardBean> list) {
        // Each page builds its own download list, so entries from an earlier page are not
        // requested again.
        downCardList.clear();
        for (CardBean cardBean : list) {
            // A card is usable locally only when its front_html file exists for its package and
            // the front_html field is non-empty. downCard sets both when it saves fetched content.
            if (TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid()) && !TextUtils.isEmpty(cardBean.getFront_html())) {
                continue;
            } else {
                downCardList.add(cardBean);
            }
        }
        // Cards are appended to showCardList only after any download finishes. If the request
        // fails or returns a non-200 status, the batch is put back at the front of
        // learningCardList so that a later load requests it again.
        if (downCardList.size() == 0) {
            showCardList.addAll(list);
            refreshView();
        } else {
            downCard(downCardList, list);
        }

    }

    private void downCard(List<CardBean> downCardList, final List<CardBean> beans) {
        // The request body names only the cards needing content; localCards is the rest of the
        // page, shown as it is once the call returns.
        RequestBody downCard = DownCardUtils.createValue(downCardList);
        final List<CardBean> localCards = new ArrayList<CardBean>(beans);
        localCards.removeAll(downCardList);
        // Sends the saved access token and the comma-separated list of fields to return. The
        // callbacks run on the main thread, so they can update the lists and views directly.
        RetroUtil.getMemoryService().getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"), downCard, "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview" + " " + "updated_at,front_html,back_html").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The status is read from the body's string form.
                if (response.body() == null) {
                    // A missing body is handled like a failed call: the whole page, local cards
                    // included, goes back to the front of the pool for the next load.
                    learningCardList.addAll(0, beans);
                    Log.e(TAG, "onResponse: 返回错误码 ：" + response.code());
                    refreshView();
                    Toast.makeText(HomeLearningActivity.this, CommonUtil.getGlobalizationString(HomeLearningActivity.this, R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                    return;
                }
                String s = response.body().toString();
                int status = RetroUtil.getStatus(s);
                if (status == 200) {
                    DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(s, DownSelfCardContentBean.class);
                    List<CardBean> finishCardBeans = new ArrayList<CardBean>();
                    List<DownSelfCardContentBean.DataEntity> data = downSelfCardContentBean.getData();
                    if (data != null) {
                        for (DownSelfCardContentBean.DataEntity datum : data) {
                            if (datum.getUuid() != null) {
                                // Matches each returned item to the local card by uuid and updates
                                // the first matching row.
                                List<CardBean> finishDownCardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(datum.getUuid())).list();
                                if (finishDownCardBeans.size() != 0) {
                                    CardBean cardBean = finishDownCardBeans.get(0);
                                    cardBean.setTitle(datum.getTitle());
                                    cardBean.setContent(datum.getContent());
                                    cardBean.setRefer_url(datum.getRefer_url());
                                    cardBean.setImage(datum.getImage());
                                    cardBean.setAudio(datum.getAudio());
                                    cardBean.setVideo(datum.getVideo());
                                    cardBean.setVideo_preview(datum.getVideo_preview());
                                    cardBean.setBack_image(datum.getBack_image());
                                    cardBean.setBack_audio(datum.getBack_audio());
                                    cardBean.setBack_video(datum.getBack_video());
                                    cardBean.setBack_video_preview(datum.getBack_video_preview());
                                    cardBean.setSequence(datum.getSequence());
                                    //把卡片正面和背面内容 存到SD卡里
                                    cardBean.setFront_html(cardBean.getCard_uuid());
                                    // Storing the uuid in these fields and writing the HTML to
                                    // files under the package makes findDownCardList treat the
                                    // card as local on later loads.
                                    cardBean.setBack_html(cardBean.getCard_uuid());
                                    // detail is written, and its field set, only when the response
                                    // carries non-empty detail text.
                                    if (!TextUtils.isEmpty(datum.getDetail())) {
                                        cardBean.setDetail(cardBean.getCard_uuid());
                                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), datum.getDetail(), "detail", HomeLearningActivity.this, cardBean.getPackage_uuid());
                                    }
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), datum.getFront_html(), "front_html", HomeLearningActivity.this, cardBean.getPackage_uuid());
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), datum.getBack_html(), "back_html", HomeLearningActivity.this, cardBean.getPackage_uuid());

                                    finishCardBeans.add(cardBean);
                                }
                            }
                        }
                    }
                    // Only cards found locally by uuid are updated and shown, together with the
                    // page's locally stored cards. Uuids in the response with no matching local
                    // row are dropped silently.
                    cardBeanDao.updateInTx(finishCardBeans);
                    // Local cards are appended before fetched ones, so a mixed page can change
                    // order. For example, page [A local, B fetched, C local] is shown as A, C, B.
                    showCardList.addAll(localCards);
                    showCardList.addAll(finishCardBeans);
                    refreshView();
                } else {
                    // Any status other than 200 restores the page to the pool front and shows the
                    // retry toast, like a null body.
                    learningCardList.addAll(0, beans);
                    Log.e(TAG, "onResponse: 返回错误码 ：" + RetroUtil.getStatus(s));
                    refreshView();
                    Toast.makeText(HomeLearningActivity.this, CommonUtil.getGlobalizationString(HomeLearningActivity.this, R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure follows the same path: the page goes back to the pool front
                // and the list is refreshed without it.
                learningCardList.addAll(0, beans);
                Log.e(TAG, "onFailure: " + t);
                Toast.makeText(HomeLearningActivity.this, CommonUtil.getGlobalizationString(HomeLearningActivity.this, R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                refreshView();
            }
        });
    }

    private void refreshView() {
        // The adapter notifications are posted to the RecyclerView so they run after any layout
        // pass already in progress.
        homeLearningRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
        });
        // The preview dialog shows the same showCardList, so it is refreshed with every new page.
        if (previewDialog != null) {
            previewDialog.notifyDataSetChanged();
        }
    }


    private void showPreviewDialog(int position) {
        // The preview receives showCardList, allNumber and the tapped position. Its
        // onLastItemVisible callback loads pages like the scroll listener, but stops once
        // showCardList reaches allNumber.
        previewDialog = new PreviewDialog(this, showCardList, allNumber, position, new PreviewDialog.Callback() {
            @Override
            public void onLastItemVisible() {
                if (!isLoading) {
                    subShowCardList();
                    isLoading = false;
                    if (showCardList.size() >= allNumber) {
                        isLoading = true;
                    }
                }

            }

            @Override
            public void onDismiss() {
                // Clearing the field lets the next item click open a new preview.
                previewDialog = null;
            }
        });

        previewDialog.show();
    }

    /**
     * 长按卡片 出现弹窗
     */
    private void showLongClickPopup(int optionType, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_long_click_options, null, false);
        // A focusable popup covering the whole window; showing it anchored to its own root view
        // places it over the screen.
        longClickPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(view);
        //弹窗出现动画
        popupRlMain = (RelativeLayout) view.findViewById(R.id.popup_long_click_options_rl_main);
        popupLlMain = (LinearLayout) view.findViewById(R.id.popup_long_click_options_ll_main);
        TextView textHide = (TextView) view.findViewById(R.id.popup_long_click_options_tv_edit);
        final TextView textFinish = (TextView) view.findViewById(R.id.popup_long_click_options_tv_delete);
        TextView textRelearn = (TextView) view.findViewById(R.id.popup_long_click_options_tv_three);
        View threeView = view.findViewById(R.id.popup_long_click_options_view);
        // Entry animation: over 200 ms the options panel scales from 0.5 to 1 and fades in while
        // the backdrop fades in.
        ObjectAnimator animScaleX1 = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1f);
        ObjectAnimator animScaleY1 = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1f);
        ObjectAnimator animAlpha1 = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0f, 1f);
        ObjectAnimator animRootAlpha1 = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0f, 1f);
        final AnimatorSet animFinishSet = new AnimatorSet();
        animFinishSet.play(animScaleX1).
                with(animScaleY1).
                with(animAlpha1).
                with(animRootAlpha1);
        animFinishSet.setDuration(200);
        animFinishSet.start();

        //弹窗消失动画
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1f, 0.6f);
                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1f, 0.6f);
                ObjectAnimator animAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1f, 0f);
                ObjectAnimator animRootAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1f, 0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animScaleX).
                        with(animScaleY).
                        with(animAlpha).
                        with(animRootAlpha);
                animSet.setDuration(200);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        longClickPopup.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        });

        // Types 0 and 4 label the second option as finished and types 2 and 6 as relearn. Types 0
        // and 2 also show the divider and the third option with the delete label.
        switch (optionType) {
            case 0:
                textHide.setText(CommonUtil.getGlobalizationString(this, R.string.hided));
                textFinish.setText(CommonUtil.getGlobalizationString(this, R.string.finished_yi_xue_hui));
                threeView.setVisibility(View.VISIBLE);
                textRelearn.setVisibility(View.VISIBLE);
                textRelearn.setText(CommonUtil.getGlobalizationString(this, R.string.delete));
                break;
            case 2:
                textHide.setText(CommonUtil.getGlobalizationString(this, R.string.hided));
                textFinish.setText(CommonUtil.getGlobalizationString(this, R.string.relearn));
                threeView.setVisibility(View.VISIBLE);
                textRelearn.setVisibility(View.VISIBLE);
                textRelearn.setText(CommonUtil.getGlobalizationString(this, R.string.delete));
                break;
            case 4:
                textHide.setText(CommonUtil.getGlobalizationString(this, R.string.hided));
                textFinish.setText(CommonUtil.getGlobalizationString(this, R.string.finished_yi_xue_hui));
                break;
            case 6:
                textHide.setText(CommonUtil.getGlobalizationString(this, R.string.hided));
                textFinish.setText(CommonUtil.getGlobalizationString(this, R.string.relearn));
                break;
        }
        textHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                learnHideCard(position);
            }
        });
        // The branch depends on the label set in the switch above: the finished label calls
        // finishCard, and any other label calls reLearnCard.
        textFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textFinish.getText().toString();
                if (text.equals(CommonUtil.getGlobalizationString(HomeLearningActivity.this, R.string.finished_yi_xue_hui))) {
                    longClickPopup.dismiss();
                    finishCard(position);
                } else {
                    longClickPopup.dismiss();
                    reLearnCard(position);
                }
            }
        });
        // The third option opens the delete confirmation for this position.
        textRelearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                learnDeleteCard(position);
            }
        });
    }

    @OnClick({R.id.toolbar_tv_left, R.id.bottom_rl_learn_all, R.id.bottom_ib_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.bottom_rl_learn_all:
                Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.learning_list), Toast.LENGTH_SHORT).show();
                break;
            case R.id.bottom_ib_add:
                // A new card can be started only when CommonUtil.canCreateCard allows it;
                // otherwise a limit message with a single confirm button is shown.
                if (CommonUtil.canCreateCard()) {
                    startActivity(new Intent(this, AddCardActivity.class));
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_null);
                } else {
                    new AlertDialog.Builder(this).setMessage(CommonUtil.getGlobalizationString(this, R.string.create_card_limit)).setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
                break;
        }
    }

    /**
     * Builds the right-side menu for each view type. Items are added in a fixed order: hide, then
     * finish or relearn, then delete, matching the menuPosition values menuClick reads, so
     * changing one requires changing the other.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int width2 = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int width3 = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                //正在学习的卡片
                case 1:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, width2, -1);
                    menuDeleteCard(rightMenu, width, -1);
                    break;
                case 2:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, width2, -1);
                    menuDeleteCard(rightMenu, width, -1);
                    break;
                case 5:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, width2, -1);
                    break;
                case 6:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, width2, -1);
                    break;
                //已学会的卡片
                case 9:
                    menuHideCard(rightMenu, width, -1);
                    menuReLearnCard(rightMenu, width3, -1);
                    menuDeleteCard(rightMenu, width, -1);
                    break;
                case 10:
                    menuHideCard(rightMenu, width, -1);
                    menuReLearnCard(rightMenu, width3, -1);
                    break;
                default:
                    Log.i("PackageDetailFragment", "ShowType : " + viewType);
            }
        }
    };
    /**
     * Closes the swiped menu, reads the card's show type at that adapter position and passes it
     * with the tapped item index to menuClick.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            int adapterPosition1 = adapterPosition;
            int showType = showCardList.get(adapterPosition1).getShow_type();
            menuClick(showType, menuPosition, adapterPosition1);
            Log.i("PackageLearn", "被点击菜单项点击行 : " + adapterPosition1 + " 点击菜单 : " + menuPosition);
        }
    };

    private void menuHideCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem alterItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this, R.string.hided))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(alterItem);
    }

    private void menuDeleteCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this, R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(deleteItem);
    }

    private void menuQuitCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem quitItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this, R.string.quit_learning))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(quitItem);
    }

    private void menuFinishCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem finishItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this, R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(finishItem);
    }

    private void menuReLearnCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem finishItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this, R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(finishItem);

    }

    /**
     * Types 1, 2 and 9 have three items, ending in delete. Types 5, 6 and 10 have two. Types 9 and
     * 10 use relearn as item 1, the others finish. Any other show type does nothing.
     */
    private void menuClick(int showType, int menuPosition, int adapterPosition) {
        switch (showType) {
            //正在学习的卡片
            case 1:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learnDeleteCard(adapterPosition);
                }
                break;
            case 2:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learnDeleteCard(adapterPosition);
                }
                break;
            case 5:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 6:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            //已学会的卡片
            case 9:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learnDeleteCard(adapterPosition);
                }
                break;
            case 10:
                if (menuPosition == 0) {
                    learnHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                }
                break;
        }
    }

    /**
     * Delete confirmation built on the rounded dialog style. The card's status is captured before
     * any change so changeNumber sees the value the card had when it was counted.
     */
    private void showDialog(final CardBean cardBean, final int adapterPosition) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window dialogWindow = deleteDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowsParams = dialogWindow.getAttributes();
        windowsParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowsParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(windowsParams);
        View view = View.inflate(this, R.layout.dialog_delete, null);
        TextView text = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);

        final int cardStatus = cardBean.getCard_status();

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // Removes the row at once and lowers allNumber for the adapter before the database
                // changes.
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);
                allNumber = allNumber - 1;
                mAdapter.setNewAllNumber(allNumber);
                List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (packageBeanList != null) {
                    PackageBean packageBean = packageBeanList.get(0);
                    // Cards in a package whose packageUpType is 2 are deleted outright. Otherwise
                    // cardUpType 0 or 1 marks the card as type 5 and flags the package with
                    // packageOnlyCard 1, and cardUpType 2 deletes the row. Type 5 is excluded by
                    // countNumber, so a marked card does not come back.
                    if (packageBean.getPackageUpType() == 2) {
                        cardBeanDao.delete(cardBean);
                    } else {
                        if (cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0) {
                            packageBean.setPackageOnlyCard(1);
                            packageBeanDao.update(packageBean);
                            cardBean.setCardUpType(5);
                            cardBeanDao.update(cardBean);
                        } else if (cardBean.getCardUpType() == 2) {
                            cardBeanDao.delete(cardBean);
                        }
                    }
                    // Lowers the learning counter only if the deleted card had status 1.
                    changeNumber(4, cardStatus);
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setView(view);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    private void learnHideCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        // Setting ignore to 1 keeps the card out of countNumber's filter on later loads.
        cardBean.setIgnore(1);
        cardBeanDao.update(cardBean);
        showCardList.remove(adapterPosition);
        mAdapter.notifyItemRemoved(adapterPosition);
        allNumber--;
        mAdapter.setNewAllNumber(allNumber);
        // Records the hide in the learn-period table, then lowers the counter if the card was in
        // status 1.
        changeCardLearnPeriod(cardBean, 0);
        changeNumber(0, cardBean.getCard_status());
    }

    private void learnQuitCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        cardBean.setCard_status(0);
        cardBean.setFinish_period(0);
        cardBean.setInversion_period(0);
        cardBean.setInversion_time(0);
        int show_type = cardBean.getShow_type();
        if (show_type == 2) {
            cardBean.setShow_type(1);
        } else if (show_type == 6) {
            cardBean.setShow_type(5);
        }
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(adapterPosition);
        if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
        learningAllNumber--;
        bottomTvLearnAll.setText("" + learningAllNumber);
    }

    private void learnDeleteCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        showDialog(cardBean, adapterPosition);

    }

    private void finishCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        // The limit dialog appears only for a card whose status is not 1, when the user is not VIP
        // and canNotLearnCard returns true; every other case goes to the finish confirmation.
        if (cardBean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(cardBean)) {
            showLimitedDialog();
        } else {
            showFinishDialog(adapterPosition);
        }
    }

    private void reLearnCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        // DIY cards return to show type 1 and others to 5. Both restart at status 1 with
        // finish_period 0.
        if (CommonUtil.isDIY(cardBean) == 1) {
            cardBean.setCard_status(1);
            cardBean.setFinish_period(0);
            cardBean.setShow_type(1);
        } else {
            cardBean.setCard_status(1);
            cardBean.setFinish_period(0);
            cardBean.setShow_type(5);
        }
        // finish_at is stored in whole seconds since the epoch.
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(adapterPosition);
        PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        if (packageBean != null) {
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            // Bumps the package's rank_number to the current second. A package in status 3 returns
            // to status 2 and is flagged for update, since it now holds a card being learned
            // again.
            if (packageBean.getStatus() == 3) {
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBeanDao.update(packageBean);
        }
        // Writes review action "11" with isSync 2 to the period row. changeNumber type 1 always
        // raises the counter by one.
        changeCardLearnPeriod(cardBean, 1);
        changeNumber(1, cardBean.getCard_status());
    }

    /**
     * 图标沿贝塞尔曲线飞向底部学习数量的动画
     */
    public void playAnimation(int[] startValue) {
        this.startValue = startValue;
        // 在当前屏幕上添加小球
        final ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.icon_join_learnxx);
        //设置小球起点坐标
        int startX = this.startValue[0];
        int startY = this.startValue[1];
        int[] top = new int[2];
        // The start point is in window coordinates, so the parent's window top is subtracted to
        // place the image inside the root layout.
        activityHomeLearning.getLocationInWindow(top);
        img.setX(startX);
        img.setY(startY - top[1]);

        activityHomeLearning.addView(img);

        //获取底部学习数量文字的坐标
        endValue = new int[2];
        bottomTvLearnAll.getLocationInWindow(endValue);
        Log.i(TAG, "playAnimation: EndValue" + endValue[0] + "**" + endValue[1]);
        endPoint = new Point(endValue[0], endValue[1] - 20);
        Log.i(TAG, "playAnimation: EndPoint" + endPoint.x + "**" + endPoint.y + "**" + img.getMeasuredHeight());
        //计算中间控制点的坐标
        int x2 = (startValue[0] + endValue[0]) / 2;
        int y2 = startValue[1] - UiUtil.dip2px(200);
        controlPoint = new Point(x2, y2);
        //绘制贝塞尔曲线
        Path path = new Path();
        path.moveTo(startValue[0], startValue[1]);
        // The first control point equals the start, so the curve's bend comes from controlPoint
        // alone.
        path.cubicTo(startValue[0], startValue[1], controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        // Animates a distance from 0 to the path length over 400 ms with acceleration. Each frame
        // moves the image to the point that lies that distance along the path.
        ValueAnimator anim = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //当插值计算进行时，获取中间的每个值,
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (float) animation.getAnimatedValue();
                //获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                //mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                //移动的动画图片的坐标设置为该中间点的坐标
                img.setTranslationX(mCurrentPosition[0]);
                img.setTranslationY(mCurrentPosition[1]);
            }
        });
        //开始执行动画
        anim.start();
        //动画结束时，将小球所在的布局移除
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //小球到达后移除，并让学习数量文字缩放一下
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //将执行动画的view 从父布局中移除
                        activityHomeLearning.removeView(img);
                        Log.i("image", "动画结束");
                    }
                }, 100); // 延迟0.1秒启动

                ObjectAnimator animatorXX = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleX", 1.0f, 1.5f, 1.0f);
                animatorXX.setDuration(250);
                animatorXX.start();
                ObjectAnimator animatorYY = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleY", 1.0f, 1.5f, 1.0f);
                animatorYY.setDuration(250);
                animatorYY.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Spins the image one full turn over the same 400 ms as the flight.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
        animator.setDuration(400);
        animator.start();
    }

    private void showFinishDialog(final int adapterPosition) {
        final CardBean cardBean = showCardList.get(adapterPosition);
        final AlertDialog finishDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window dialogWindow = finishDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowsParams = dialogWindow.getAttributes();
        windowsParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowsParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(windowsParams);
        // Reuses the delete dialog layout, with its text replaced by the finish prompt and the
        // confirm and cancel labels.
        View view = View.inflate(this, R.layout.dialog_delete, null);
        TextView text = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        text.setText(CommonUtil.getGlobalizationString(this, R.string.easy_to_finish));
        tvNo.setText(CommonUtil.getGlobalizationString(this, R.string.memory_cancel));
        tvYes.setText(CommonUtil.getGlobalizationString(this, R.string.memory_confirm));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cardStatus = cardBean.getCard_status();
                int periodNumber = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int finish_period = cardBean.getFinish_period();
                // Takes the card to its last period or completes it. With 8 periods, a card at
                // finish_period 7 becomes 8 with status 2, and the counter drops through type 2. A
                // card at 3 jumps to 7 and stays in status 1, and type 5 raises the counter only
                // if it was not already in status 1.
                if (finish_period == periodNumber - 1) {
                    cardBean.setFinish_period(periodNumber);
                    cardBean.setCard_status(2);
                    changeNumber(2, cardStatus);
                } else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(periodNumber - 1);
                    changeNumber(5, cardStatus);
                }
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                mAdapter.notifyItemChanged(adapterPosition);
                // Writes review action "13" to the period row, then checks whether the package is
                // complete using the updated finish_period.
                changeCardLearnPeriod(cardBean, 2);
                finishDialog.dismiss();
                packageIsFinish(cardBean.getPackage_uuid(), periodNumber, cardBean.getFinish_period());
            }
        });
        finishDialog.setView(view);
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    private void showLimitedDialog() {
        // Full-window limit dialog; confirm opens MyVIPActivity, while cancel and the close button
        // only dismiss it.
        final AlertDialog vipDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window dialogWindow = vipDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowsParams = dialogWindow.getAttributes();
        windowsParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowsParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(windowsParams);
        View view = View.inflate(this, R.layout.dialog_two_option, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout flClose = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
        flClose.setVisibility(View.VISIBLE);

        title.setText(CommonUtil.getGlobalizationString(this, R.string.learning_card_limit));
        content.setText(CommonUtil.getGlobalizationString(this, R.string.vip_no_limit));
        tvNo.setText(CommonUtil.getGlobalizationString(this, R.string.memory_cancel));
        tvYes.setText(CommonUtil.getGlobalizationString(this, R.string.join_vip));

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeLearningActivity.this, MyVIPActivity.class);
                startActivity(intent);
                vipDialog.dismiss();

            }
        });
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
            }
        });
        vipDialog.setView(view);
        vipDialog.show();
    }

    private void packageIsFinish(String package_uuid, int periodNumber, int finish_period) {
        // Runs only when the card just reached its last period and the package uuid is non-empty.
        if (periodNumber == finish_period) {
            if (!TextUtils.isEmpty(package_uuid)) {
                // The first list holds the package's cards that are not ignored, not drafts, not
                // type 5, and in status 0 or 1. The second holds the non-ignored cards in status
                // 2.
                List<CardBean> finish = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Draft.eq(0)).where(CardBeanDao.Properties.CardUpType.notEq(5)).whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1)).list();
                List<CardBean> unFinish = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Card_status.eq(2)).list();
                // The package is set to status 3, flagged for update and re-ranked only when no
                // card is left in status 0 or 1 and at least one is in status 2.
                if (finish.size() == 0 && unFinish.size() != 0) {
                    PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
                    if (packageBean != null) {
                        packageBean.setStatus(3);
                        packageBean.setIsUpdate(1);
                        packageBean.setRank_number(System.currentTimeMillis() / 1000);
                        packageBeanDao.update(packageBean);
                    }
                }
            }
        }
    }

    private void changeCardLearnPeriod(CardBean cardBean, int operate) {
        String review_action = null;
        int isSync = 0;
        // operate 0 (hide) records only ignore. operate 1 (relearn) sets review action "11" and
        // operate 2 (finish) sets "13", both with isSync 2.
        switch (operate) {
            case 0:

                break;
            case 1:
                review_action = "11";
                isSync = 2;
                break;
            case 2:
                review_action = "13";
                isSync = 2;
                break;
        }
        int isFinished;
        // is_finished is 1 only when the card ends in status 2.
        if (cardBean.getCard_status() == 2) {
            isFinished = 1;
        } else {
            isFinished = 0;
        }
        // Inserts a period row when the card has none, otherwise updates the first match. New rows
        // also get the user's period id, the package version, learn times 0 and add_way 1;
        // existing rows keep those values.
        if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (operate == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (operate == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }

    private void changeNumber(int type, int status) {
        // Type 0 (hide) and type 4 (delete) subtract only for a card in status 1. Type 1 (relearn)
        // always adds. Type 2 (last period) always subtracts. Type 5 (earlier period) adds only
        // when the card was not already in status 1.
        switch (type) {
            case 0:
                if (status == 1) {
                    learningAllNumber--;
                }
                break;
            case 1:
                learningAllNumber++;
                break;
            case 2:
                learningAllNumber--;
                break;
            case 4:
                if (status == 1) {
                    learningAllNumber--;
                }
                break;
            case 5:
                if (status != 1) {
                    learningAllNumber++;
                }
                break;
        }
        bottomTvLearnAll.setText("" + learningAllNumber);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the last recorded top row so the next initView can reload enough pages and scroll
        // back to it.
        savePosition = lastPosition;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // Starts SyncUpDataService as the activity is destroyed, so its uploads follow this
        // activity's database writes.
        startService(new Intent(this, SyncUpDataService.class));
    }

    //接收更改学习数量的广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include the broadcast_type extra, because equals is called on it
            // directly. "learn" adds one, "quit" subtracts one, and other values leave the counter
            // unchanged.
            String stringExtra = intent.getStringExtra("broadcast_type");
            Log.i("BroadCast", "接收到广播" + stringExtra);
            if (stringExtra.equals("learn")) {
                learningAllNumber++;
                bottomTvLearnAll.setText("" + learningAllNumber);
            } else if (stringExtra.equals("quit")) {
                learningAllNumber--;
                bottomTvLearnAll.setText("" + learningAllNumber);
            }
        }
    };
}
