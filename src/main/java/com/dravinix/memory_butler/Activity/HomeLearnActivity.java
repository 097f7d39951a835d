/*
 * Shows the cards still waiting to be learned across every package whose status is 2, lets the
 * user hide, finish, relearn or delete them, and keeps a running count of cards in learning in the
 * bottom bar. A worker thread collects the eligible cards, shuffles them into a pool, and hands
 * off to the UI thread, which builds the list. Cards move from the pool into the displayed list in
 * batches as the user scrolls or the preview dialog reaches its end. Cards in a batch that lack
 * local HTML are fetched from the server, saved to storage and the database, and appended when the
 * reply arrives. Long-press popups and the swipe-menu handlers send card actions through the same
 * methods, which update the card, its learn-period record and the counter.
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
import com.dravinix.memory_butler.View.GuideView;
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
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeLearnActivity extends BaseActivity {

    private static final String TAG = "HomeLearnActivity";

    @BindView(R.id.activity_home_learn)
    RelativeLayout activityHomeLearn;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.home_learn_recycler_view)
    SwipeMenuRecyclerView homeLearnRecyclerView;
    @BindView(R.id.bottom_rl_learn_all)
    RelativeLayout bottomRlLearnAll;
    @BindView(R.id.bottom_ib_add)
    ImageButton bottomIbAdd;
    @BindView(R.id.bottom_tv_learn_all)
    TextView bottomTvLearnAll;
    @BindView(R.id.main_guide_four)
    RelativeLayout mainGuideFour;
    @BindView(R.id.guide_view)
    GuideView guideView;
    @BindView(R.id.main_guide_text_four)
    RelativeLayout mainGuideTextFour;

    /**
     * The three DAOs are set in initData before countNumber starts its thread, so that thread and
     * every card action can rely on them.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;

    /**
     * Pool of eligible cards not yet displayed, shuffled once after loading. Each batch is cut
     * from its front and removed, and a failed download puts its cards back at the front.
     */
    private List<CardBean> learnCardList = new ArrayList<>();
    /**
     * Backs both the adapter and the preview dialog, which receive this same list object, so
     * appending to it and notifying updates both views. Every position passed to a card action
     * indexes into this list.
     */
    private List<CardBean> showCardList = new ArrayList<>();
    /**
     * Cards of the current batch whose front HTML is missing locally. It is cleared at the start
     * of each batch check.
     */
    private List<CardBean> downCardList = new ArrayList<>();
    /**
     * Copy of the latest batch taken from the front of learnCardList, kept separate so the pool
     * can drop those cards with removeAll.
     */
    private List<CardBean> subShowCardList = new ArrayList<>();

    private PackageDetailRecyclerAdapter mAdapter;

    /**
     * Number of eligible cards counted at load time. Hide and delete lower it, and the scroll and
     * preview loaders stop requesting batches once they reach it.
     */
    private int allNumber;
    /**
     * Value shown in the bottom bar. It starts from the application's count of cards in learning,
     * and changeNumber and the broadcast receiver then adjust it step by step.
     */
    private int learningAllNumber;

    /**
     * Adapter position and top offset of the first visible row, captured whenever the scroll state
     * changes.
     */
    private int lastPosition;
    private int lastOffset;
    /**
     * Copied from lastPosition in onPause. A value above zero makes initView restore the scroll,
     * and a value above 20 enlarges every batch cut by subShowCardList.
     */
    private int savePosition;

    /**
     * Set true once loading has reached allNumber, which makes the scroll and preview loaders skip
     * any further batch requests.
     */
    boolean isLoading;
    /**
     * Non-null only while a preview dialog is open. onDismiss clears it, and item clicks check it
     * to avoid opening a second dialog.
     */
    private PreviewDialog previewDialog;

    private RelativeLayout popupRlMain;
    private LinearLayout popupLlMain;
    private PopupWindow longClickPopup;

    /**
     * Main-looper handler created in initView. The flying-icon animation uses it to remove its
     * image after a short delay.
     */
    private Handler mHandler;
    /**
     * State for playAnimation: the curve the icon follows, its end points, and a reusable array
     * that getPosTan fills with the current point.
     */
    private PathMeasure mPathMeasure;
    private int[] startValue;
    private int[] endValue;
    private Point startPoint;
    private Point endPoint;
    private Point controlPoint;
    private float[] mCurrentPosition = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before showGuide and the later steps touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_learn);
        ButterKnife.bind(this);
        Log.i("HomeFragment", "onCreate: 进入待学习界面");

        // The receiver adjusts the bottom counter when another screen sends this action. It is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravinix.memory_butler.change_card_number");
        registerReceiver(broadcastReceiver,filter);

        toolbarTvTitleName.setText("未学习卡片");
        toolbarTvTitleRight.setVisibility(View.GONE);
        // Adds 8 dp of spacing between rows. The decoration is added here once, not in initView,
        // so it does not stack up.
        homeLearnRecyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8),1));
        showGuide();
        initData();
    }

    /**
     * Guide step 4 shows the overlay and passes GuideView a point 40 dp in from the right edge,
     * 215 dp down, and a 38 dp size. While the stored step stays 4, item clicks and the back key
     * are ignored elsewhere in this class.
     */
    private void showGuide() {
        int displayWidth = UiUtil.getDisplayWidth();
        if (SharePrePUtil.readGuide() == 4){
            mainGuideFour.setVisibility(View.VISIBLE);
            guideView.setPiercePosition(displayWidth - UiUtil.dip2px(40), UiUtil.dip2px(215), UiUtil.dip2px(38));
        }
    }

    private void initData() {
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();

        // data
        isLoading = false;
        // Clearing first keeps a repeated load from adding the same cards twice, since countNumber
        // only appends.
        learnCardList.clear();
        countNumber();
    }

    /**
     * Database reads run on a new thread so the UI thread is not blocked. Only the final step
     * returns to the UI thread, because initView touches views.
     */
    private void countNumber() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PackageBean> packageBeentList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Status.eq(2)).list();
                // Clears the greenDAO session's cached entities, so the card lists fetched through
                // each package next are read from the database rather than reused from the cache.
                MyApplication.getApplication().getDaoSession().clear();
                for (PackageBean packageBean : packageBeentList){
                    List<CardBean> cardBeanList = packageBean.getCardBeens();
                    for (CardBean cardBean : cardBeanList){
                        // A card qualifies only if its status is 0, it is not ignored, its upload
                        // type is not 5 and it is not a draft. Deleted own cards are set to type 5
                        // and hidden cards to ignore 1, so neither comes back on the next load.
                        if (cardBean.getCard_status() ==0 && cardBean.getIgnore()==0 && cardBean.getCardUpType()!=5 && cardBean.getDraft() !=1){ // 待掌握 未忽略 未删除 不是草稿
                            learnCardList.add(cardBean);
                        }
                    }
                }
                // The total is taken before shuffling. Shuffling only changes the order, so each
                // batch is a random slice of the eligible cards.
                allNumber = learnCardList.size();
                // 打乱数组序列
                Collections.shuffle(learnCardList);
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

        // The counter comes from the application object, not from this screen's pool, so it also
        // counts cards in learning from other screens.
        learningAllNumber = MyApplication.getApplication().getAllCardLearnNumber();
        bottomTvLearnAll.setText(""+learningAllNumber);

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        homeLearnRecyclerView.setLayoutManager(layoutManager);
        homeLearnRecyclerView.setHasFixedSize(true);
        homeLearnRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the shared showCardList reference plus the full total. Later batches
        // only append to that list and then notify.
        mAdapter = new PackageDetailRecyclerAdapter(this, showCardList, allNumber);
        homeLearnRecyclerView.setAdapter(mAdapter);

        // Item点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Opens the preview only when none is open and the guide is not at step 4, because
                // a guide tap would otherwise also start a preview.
                if (previewDialog==null &&SharePrePUtil.readGuide() != 4) // 防止重复开启和引导
                    showPreviewDialog(position);
            }
        });

        // Item长点击事件
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Chooses the popup layout from two facts. CommonUtil.isDIY equal to 1 gives the
                // own-card types 0 and 2, other cards get 4 and 6, and a card status of 2 picks
                // the finished variant of each.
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

        // 滑动事件
        mHandler = new Handler(getMainLooper());
        // The scroll-state callback records where the list stands, and onScrolled loads the next
        // batch when the last row is reached.
        homeLearnRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change records the top row, so onPause always has a current
                // position to save.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showCardList.size()==0)
                    return;
                // Adding one turns the zero-based index into a count for comparison with the
                // adapter's item count. For example, index 19 with 20 items gives 20, so the next
                // batch loads.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition() + 1;
                if (lastVisiblePosition == mAdapter.getItemCount() && !isLoading) {
                    subShowCardList();

                    // After each load the flag is recomputed: the last position is compared with
                    // allNumber, and once it reaches the total, further loads stop.
                    isLoading = false;
                    if (lastVisiblePosition >= allNumber) {
                        isLoading = true;
                    }
                }
            }
        });

        // When a saved position exists, the first batch is sized by subShowCardList to reach it,
        // and then the list scrolls back to the saved row and offset.
        if (savePosition>0) {
            // 加载到保存的位置后滚动过去
            showCardList.clear();
            subShowCardList();
            scrollToPosition();
        }else {
            // 随机加载20个
            showCardList.clear();
            subShowCardList();
        }

    }

    /**
     * Restores the row and offset that getPositionAndOffset recorded. scrollToPositionWithOffset
     * places that row's top at the stored offset, which can be negative.
     */
    private void scrollToPosition() {
        if (homeLearnRecyclerView.getLayoutManager() != null) {
            if (lastPosition >= 0) {
                ((LinearLayoutManager) homeLearnRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        }
    }

    // 滑动时候的位置信息
    private void getPositionAndOffset() {
        // The first child is the topmost row that is laid out. Its top can be negative when the
        // row is partly scrolled off, which keeps the restore exact.
        LinearLayoutManager layoutManager
                = (LinearLayoutManager) homeLearnRecyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    // 截取数据，随机加载
    private void subShowCardList() {
        // Batch sizing works as follows. With a pool of 20 or fewer, the whole pool is taken.
        // Otherwise, with savePosition at 20 or below, the first 20 are taken. Above 20 it is
        // rounded up; for example, 45 gives 45 % 20 = 5, then 20 - 5 = 15, so 60 cards are taken,
        // or the whole pool if it holds 60 or fewer.
        if (learnCardList.size()>20) {
            if (savePosition > 20){
                int proFinish = savePosition % 20;
                int endPosition = 20 - proFinish ; // 补齐到20的整数倍
                if ((savePosition + endPosition)< learnCardList.size()) {
                    subShowCardList = new ArrayList<>(learnCardList.subList(0, savePosition + endPosition));
                    findDownCardList(subShowCardList);
                }else {
                    subShowCardList = new ArrayList<>(learnCardList.subList(0, learnCardList.size()));
                    findDownCardList(subShowCardList);
                }
            }else {
                subShowCardList = new ArrayList<>(learnCardList.subList(0, 20));
                findDownCardList(subShowCardList);
            }
        } else {
            // An empty pool gives an empty batch, which then only triggers a refresh.
            subShowCardList = new ArrayList<>(learnCardList.subList(0, learnCardList.size()));
            findDownCardList(subShowCardList);
        }
        // Removes the batch from the pool so the next batch starts after it. On failure, downCard
        // puts the cards it could not fetch back at the front.
        learnCardList.removeAll(subShowCardList);
    }


    // 找到没有下载到本地的卡片
    private void findDownCardList(List<CardBean> cards) {
        // A card needs a download when its front_html file is absent from storage or its
        // front_html field is empty. Downloaded cards set both, so they pass this check next time.
        downCardList.clear();
        for (CardBean cardBean : cards) {
            if (!TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", HomeLearnActivity.this, cardBean.getPackage_uuid())
                    || TextUtils.isEmpty(cardBean.getFront_html())) {
                downCardList.add(cardBean);
            }
        }
        // Cards reach showCardList either here, when none of them needs a download, or in the
        // download callback. On that path the cards already stored locally are added here and the
        // cards returned by the server are added when the download finishes.
        if (downCardList.size() == 0) {
            showCardList.addAll(cards); // 都不需要下载，则显示所有
            refreshView();
        } else {
            // After removeAll, only the batch's cards whose content is already on the device
            // remain, so they can be shown without waiting for the server.
            List<CardBean> localCards = new ArrayList<>(cards);
            localCards.removeAll(downCardList);
            showCardList.addAll(localCards);
            downCard(downCardList);
        }
    }


    //更新卡的 front_html, back_html, detail
    private void downCard(List<CardBean> cards) {

        // The request body is built from the cards to fetch. The token comes from the saved login
        // info, and the last argument names the fields the server should return.
        RequestBody requestBody = DownCardUtils.createValue(cards);
        // A failed download puts its cards back at the front of learnCardList, so a later load
        // requests them again.
        final List<CardBean> pending = new ArrayList<>(cards);
        String token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call call =
                RetroUtil.getMemoryService().getCardById(token,
                        requestBody,
                        "uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing body counts as a failure. The cards are queued again at the front of
                // the pool, the view refreshes so local cards appear, and a retry message is
                // shown.
                if (response.body() == null) {
                    learnCardList.addAll(0, pending);
                    Log.e(TAG, "onResponse: 返回错误码 ：" + response.code());
                    refreshView();
                    Toast.makeText(HomeLearnActivity.this, CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.network_retry), Toast.LENGTH_SHORT).show();
                    return;
                }
                String responseContent = response.body().toString();
                // The status is read from the body text, not the HTTP code. Only 200 is parsed,
                // and any other value takes the same requeue path as a missing body.
                int code = RetroUtil.getStatus(responseContent);
                if (code == 200) {
                    DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(responseContent, DownSelfCardContentBean.class);
                    List<CardBean> saveCards = new ArrayList<>();
                    List<DownSelfCardContentBean.DataEntity> dataEntities = downSelfCardContentBean.getData();
                    for (DownSelfCardContentBean.DataEntity dataEntity : dataEntities) {
                        // Each returned uuid is matched to its local row, and the first match is
                        // used, so a local row must exist for every uuid the server sends. Only
                        // cards the server returns are added to the display.
                        List<CardBean> cards = cardBeanDao.queryBuilder()
                                .where(CardBeanDao.Properties.Card_uuid.eq(dataEntity.getUuid()))
                                .list();
                        CardBean cardBean = cards.get(0);

                        cardBean.setTitle(dataEntity.getTitle());
                        cardBean.setContent(dataEntity.getContent());
                        cardBean.setRefer_url(dataEntity.getRefer_url());
                        cardBean.setImage(dataEntity.getImage());
                        cardBean.setAudio(dataEntity.getAudio());
                        cardBean.setVideo(dataEntity.getVideo());
                        cardBean.setVideo_preview(dataEntity.getVideo_preview());
                        cardBean.setBack_image(dataEntity.getBack_image());
                        cardBean.setBack_audio(dataEntity.getBack_audio());
                        cardBean.setBack_video(dataEntity.getBack_video());
                        cardBean.setBack_video_preview(dataEntity.getBack_video_preview());

                        // The database fields hold the card uuid as a file key, and the HTML
                        // itself goes to storage. Detail is written only when the server sent a
                        // non-empty one.
                        cardBean.setFront_html(cardBean.getCard_uuid());
                        cardBean.setBack_html(cardBean.getCard_uuid());
                        if (!TextUtils.isEmpty(dataEntity.getDetail())) {
                            cardBean.setDetail(cardBean.getCard_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),
                                    dataEntity.getDetail(), "detail", HomeLearnActivity.this, cardBean.getPackage_uuid());
                        }
                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),
                                dataEntity.getFront_html(),"front_html", HomeLearnActivity.this, cardBean.getPackage_uuid());
                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(),
                                dataEntity.getBack_html(),"back_html", HomeLearnActivity.this, cardBean.getPackage_uuid());
                        saveCards.add(cardBean);
                    }

                    // 保存数据库
                    cardBeanDao.updateInTx(saveCards);
                    // Downloaded cards are appended after the batch's local cards, so display
                    // order can differ from the shuffled pool order.
                    showCardList.addAll(saveCards);

                    refreshView();
                } else {
                    learnCardList.addAll(0, pending);
                    Log.e(TAG, "onResponse: 返回错误码 ：" + RetroUtil.getStatus(responseContent));
                    refreshView();
                    Toast.makeText(HomeLearnActivity.this, CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.network_retry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                learnCardList.addAll(0, pending);
                Log.e(TAG, "onFailure: " + t);
                Toast.makeText(HomeLearnActivity.this, CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.network_retry), Toast.LENGTH_SHORT).show();
                refreshView();
            }
        });
    }

    // 刷新界面
    private void refreshView() {
        // The notify is posted to run later, because subShowCardList can be reached from inside
        // onScrolled, where the adapter cannot be changed during layout.
        homeLearnRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
        });
        // An open preview dialog shares showCardList, so it must also learn that cards were
        // appended.
        if (previewDialog != null)
            previewDialog.notifyDataSetChanged();
    }

    // 点击显示PreviewDialog
    private void showPreviewDialog(int position) {
        // The dialog works on the same list and total as the adapter. When its last item shows, it
        // loads the next batch and stops once showCardList holds allNumber cards or more.
        // Dismissing it clears the reference so a later click can open it again.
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
                previewDialog = null;
            }
        });
        previewDialog.show();
    }

    // 实现长点击弹窗
    private void showLongClickPopup(final int optionType, final int position) {
        // The popup fills the screen, and its backdrop doubles as the close area. The option texts
        // depend on optionType, and the third option is made visible only for own cards, types 0
        // and 2.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_long_click_options, null, false);
        longClickPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(contentView);

        popupRlMain = (RelativeLayout) contentView.findViewById(R.id.popup_rl_main);
        popupLlMain = (LinearLayout) contentView.findViewById(R.id.popup_long_click_options_ll_main);
        final TextView tvEdit = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_edit);
        final TextView tvSecond = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_delete);
        final TextView tvThird = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_three);
        View viewLine = contentView.findViewById(R.id.popup_long_click_options_view);

        //显示动画
        ObjectAnimator translationLeftX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1f);
        ObjectAnimator translationLeftY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1f);
        ObjectAnimator alphaLeft = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0.f, 1f);
        ObjectAnimator alphaRight = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0.f, 1f);
        // Opening plays all four animations together over 200 ms: the menu scales from half size
        // while the menu and backdrop fade in.
        AnimatorSet animatorOpen = new AnimatorSet();
        animatorOpen.play(translationLeftX).with(translationLeftY).with(alphaLeft).with(alphaRight);
        animatorOpen.setDuration(200);
        animatorOpen.start();

        // Tapping the backdrop plays the reverse animation and dismisses only when it ends, so the
        // popup stays visible until it has faded.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭PopupWindow
                ObjectAnimator translationLeft = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1f, 0.6f);
                ObjectAnimator translationRight = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1f, 0.6f);
                ObjectAnimator alphaLeftClose = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1.f, 0.f);
                ObjectAnimator alphaRightClose = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1.f, 0f);
                AnimatorSet animatorClose = new AnimatorSet();
                animatorClose.play(translationLeft).with(translationRight).with(alphaLeftClose).with(alphaRightClose);
                animatorClose.setDuration(200);
                animatorClose.start();
                animatorClose.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        longClickPopup.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });

        // Types 4 and 6 never change the third option's visibility, so it keeps whatever the
        // inflated layout gives it.
        switch (optionType) {
            case 0:
                // 自己未完成的卡
                tvEdit.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.finished_yi_xue_hui));
                viewLine.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.delete));
                break;
            case 2:
                // 自己已完成的卡
                tvEdit.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.relearn));
                viewLine.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.delete));
                break;
            case 4:
                // 他人未完成的卡
                tvEdit.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.finished_yi_xue_hui));
                break;
            case 6:
                // 他人已完成的卡
                tvEdit.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.relearn));
                break;
            default:
                break;
        }

        // Each option closes the popup before acting on the card. The position was captured when
        // the popup opened, so it must still match showCardList.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                learnHideCard(position);
            }
        });

        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish or relearn is chosen by comparing the label text with the localized
                // "finished" string, so the labels set in the switch above decide the action.
                String twoText = tvSecond.getText().toString();
                if (twoText.equals(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.finished_yi_xue_hui))) {
                    longClickPopup.dismiss();
                    finishCard(position);
                } else {
                    longClickPopup.dismiss();
                    reLearnCard(position);
                }
            }
        });

        tvThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                learnDeleteCard(position);
            }
        });

    }

    // SwipeMenuRecyclerView 两个菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The menu is built per view type. Item order sets menuPosition in menuClick: hide at
            // 0, finish or relearn at 1, delete at 2. Types 1, 2 and 9 get three items, types 5, 6
            // and 10 get two, and other types get none and are only logged.
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int widthPlus = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int widthPlusPlus = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                case 1:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 2:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 5:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 6:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 9:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(swipeRightMenu, widthPlusPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 10:
                    menuHideCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(swipeRightMenu, widthPlusPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                default:
                    Log.i("PackageDetailFragment", "ShowType : " + viewType);

            }
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the action, because that action may remove the row or
            // change it in place.
            closeable.smoothCloseMenu();
            // The show type is read from the card, not the view, and must match the type that
            // built the menu so that menuPosition means the same item.
            int showType = showCardList.get(adapterPosition).getShow_type();
            menuClick(showType, menuPosition, adapterPosition);
            Log.i("PackageLearn", "被点击菜单项点击行 : " + adapterPosition + " 点击菜单 : " + menuPosition);
        }
    };

    /**
     * The second parameter is used as the item height, and every caller passes MATCH_PARENT so the
     * item spans the row.
     */
    private void menuHideCard(SwipeMenu swipeRightMenu, int width, int widthPlus) {
        // 隐藏
        SwipeMenuItem hide = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.hided))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(widthPlus);
        swipeRightMenu.addMenuItem(hide);
    }

    private void menuDeleteCard(SwipeMenu swipeRightMenu, int width, int widthPlus) {
        // 删除
        SwipeMenuItem delete = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(widthPlus);
        swipeRightMenu.addMenuItem(delete);
    }

    /**
     * Builds a "quit learning" item in the close color, with the same width and height parameters
     * as the other builders.
     */
    private void menuQuitCard(SwipeMenu swipeRightMenu, int width, int widthPlus) {
        // 退出
        SwipeMenuItem quit = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.quit_learning))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(widthPlus);
        swipeRightMenu.addMenuItem(quit);
    }

    private void menuFinishCard(SwipeMenu swipeRightMenu, int width, int widthPlus) {
        // 学会了
        SwipeMenuItem finish = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(widthPlus);
        swipeRightMenu.addMenuItem(finish);
    }

    private void menuReLearnCard(SwipeMenu swipeRightMenu, int width, int widthPlus) {
        // 重新学习
        SwipeMenuItem reLearn = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(widthPlus);
        swipeRightMenu.addMenuItem(reLearn);
    }

    // 菜单点击事件
    private void menuClick(int cardShowType, int menuPosition, int position) {

        switch (cardShowType) {
            case 1:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 学会了
                    finishCard(position);
                } else if (menuPosition == 2) { // 删除
                    learnDeleteCard(position);
                }
                break;
            case 2:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 学会了
                    finishCard(position);
                } else if (menuPosition == 2) { // 删除
                    learnDeleteCard(position);
                }
                break;
            case 5:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 学会了
                    finishCard(position);
                }
                break;
            case 6:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 学会了
                    finishCard(position);
                }
                break;
            case 9:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 重新学习
                    reLearnCard(position);
                } else if (menuPosition == 2) { // 删除
                    learnDeleteCard(position);
                }
                break;
            case 10:
                if (menuPosition == 0) { // 隐藏
                    learnHideCard(position);
                } else if (menuPosition == 1) { // 重新学习
                    reLearnCard(position);
                }
                break;
            default:
                break;
        }

    }

    //点击删除按钮后的提示框
    private void showDialog(final CardBean cardBean, final int adapterPosition) {
        // Delete confirmation, using a rounded, wrap-content dialog. Tapping outside cannot
        // dismiss it, so the user must pick yes or no.
        final AlertDialog deleteDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View inflate = View.inflate(this, R.layout.dialog_delete, null);
        TextView text = (TextView) inflate.findViewById(R.id.dialog_delete_text);
        TextView yes = (TextView) inflate.findViewById(R.id.dialog_delete_tv_yes);
        TextView no = (TextView) inflate.findViewById(R.id.dialog_delete_tv_no);

        // The status is captured when the dialog opens, so changeNumber can tell whether the
        // deleted card was counted in learning.
        final int oldCardStatus = cardBean.getCard_status();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The row goes before any database work, and allNumber drops so the loaders' end
                // condition still matches the remaining cards.
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);

                allNumber = allNumber - 1;
                mAdapter.setNewAllNumber(allNumber);

                List<PackageBean> packageBeen = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                        .list();
                if (packageBeen!=null) {
                    PackageBean packageBean = packageBeanDao.queryBuilder()
                            .where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid()))
                            .list().get(0);
                    // How a card is removed depends on its origin. Cards in a package with upload
                    // type 2, and cards with upload type 2, are deleted. Cards with upload type 0
                    // or 1 are kept, set to upload type 5 and their package flagged with
                    // setPackageOnlyCard(1); type 5 keeps them out of countNumber and
                    // packageIsFinish.
                    if (packageBean.getPackageUpType() == 2) { // 云端包
                        cardBeanDao.delete(cardBean);
                    } else if (cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0) { // 自建包
                        packageBean.setPackageOnlyCard(1);
                        packageBeanDao.update(packageBean);
                        cardBean.setCardUpType(5);
                        cardBeanDao.update(cardBean);
                    } else if (cardBean.getCardUpType() == 2) { // 云端包的自建卡
                        cardBeanDao.delete(cardBean);
                    }
                    // Delete lowers the counter only when the card had status 1.
                    changeNumber(4, oldCardStatus);
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setView(inflate);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    // 隐藏卡片
    private void learnHideCard(int position) {
        // Setting ignore to 1 keeps the card out of countNumber's filter on later loads. It is
        // saved before the row is removed, while the index still points to it.
        CardBean cardBean = showCardList.get(position);
        cardBean.setIgnore(1);
        cardBeanDao.update(cardBean);
        showCardList.remove(position);
        mAdapter.notifyItemRemoved(position);
        allNumber = allNumber - 1;
        mAdapter.setNewAllNumber(allNumber);

        // 修改数据库
        changeCardLearnPeriod(cardBean, 0);
        // 更改数字
        changeNumber(0, cardBean.getCard_status());

    }

    // 退出学习
    private void learnQuitCard(int position) {
        // Resets the card to not started: status 0, all periods and the inversion time zeroed, and
        // show type 2 back to 1 and 6 back to 5. Its learn-period row, created if absent, is
        // marked with sync state 3.
        CardBean cardBean = showCardList.get(position);
        cardBean.setCard_status(0);
        cardBean.setFinish_period(0);
        cardBean.setInversion_period(0);
        cardBean.setInversion_time(0);
        switch (cardBean.getShow_type()) {
            case 2:
                cardBean.setShow_type(1);
                break;
            case 6:
                cardBean.setShow_type(5);
                break;
            default:
                break;
        }
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(position);

        List<CardLearnPeriod> periods = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list();
        // A new row gets only the card uuid and sync state 3. Otherwise the first row found for
        // the card has its sync state changed.
        if (periods.size() == 0) {
            // new 一个，保存到数据库
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list().get(0);
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }

    }

    // 删除卡片
    private void learnDeleteCard(final int position) {
        showDialog(showCardList.get(position), position);
    }

    // 完成卡片
    private void finishCard(final int position) {
        // The finish dialog is allowed when the card is already in learning (status 1), the user
        // is VIP, or CommonUtil.canNotLearnCard returns false. Otherwise the VIP limit dialog
        // appears instead.
        CardBean cardBean = showCardList.get(position);

        if (cardBean.getCard_status() == 1 || CommonUtil.isVIP() ||
                !CommonUtil.canNotLearnCard(cardBean)) {
            showFinishDialog(position);
        } else {
            showLimitedDialog(); // 超过限定，提示开通VIP
        }
    }


    // 复习卡片
    private void reLearnCard(int position) {

        // Puts the card back in learning at period 0, with finish_at set to the current Unix time
        // in seconds cast to int.
        CardBean cardBean = showCardList.get(position);
        cardBean.setCard_status(1);
        cardBean.setFinish_period(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis()/1000));
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(position);

        // 获取对应的包
        PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        if (packageBean != null) {
            packageBean.setRank_number(System.currentTimeMillis()/1000); // 刷新这个包的时间
            // A package with status 3, which packageIsFinish sets once every card is done, returns
            // to status 2 with isUpdate set, because one of its cards is in learning again.
            if (packageBean.getStatus()==3){
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBeanDao.update(packageBean);
        }

        // 标记学习该卡为未完成
        changeCardLearnPeriod(cardBean, 1);

        // 更改数字
        changeNumber(1, cardBean.getCard_status());

    }

    @OnClick({R.id.toolbar_tv_left, R.id.bottom_rl_learn_all, R.id.bottom_ib_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.bottom_rl_learn_all: // 查看所有的标记卡片
                startActivity(new Intent(this, HomeLearningActivity.class));
                break;
            case R.id.bottom_ib_add: // 添加新卡片
                // Card creation is gated by CommonUtil.canCreateCard. When it refuses, a dialog
                // explains the limit, and its confirm button only closes it.
                if (CommonUtil.canCreateCard()) {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_null);
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.create_card_limit))
                            .setNegativeButton(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.memory_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .create().show();
                }
                break;
            default:
                break;
        }
    }


    //布局上用数组表示，集合计算用point对象
    public void playAnimation(int[] location) {
        // Takes the window x and y of the starting point. A temporary icon is added to the root
        // layout, flies along a curve to just above the bottom counter over 400 ms while rotating,
        // and is then removed. Afterwards the counter pulses, and at guide step 4 the guide moves
        // on and the screen closes.
        startValue = location;

        final ImageView img = new ImageView(HomeLearnActivity.this);
        img.setImageResource(R.mipmap.icon_join_learnxx);
        int clickX = startValue[0];
        int clickY = startValue[1];

        int[] mapLocation = new int[2];
        activityHomeLearn.getLocationInWindow(mapLocation);
        img.setX(clickX);
        // Subtracting the root's window top turns the window y into a y inside the root layout.
        img.setY(clickY - mapLocation[1]);

        activityHomeLearn.addView(img);
        endValue = new int[2];
        bottomTvLearnAll.getLocationInWindow(endValue);

        endPoint = new Point(endValue[0], endValue[1] - 20); // y轴-20

        //计算其控制点
        //控制点为抛物线顶点，保证在起始点的上方
        int middleX = (startValue[0] + endValue[0]) / 2;
        // The control point lies halfway across and 200 dp above the start. For example, a start
        // of (100, 900), an end x of 600, and a screen where 200 dp is 600 px give a control point
        // of (350, 300), so the icon arcs upward.
        int controllY = startValue[1] - UiUtil.dip2px(200);
        controlPoint = new Point(middleX, controllY);

        Path path = new Path();
        path.moveTo(startValue[0], startValue[1]);
        // The curve starts with its first control point on the start itself, so the bend comes
        // from controlPoint alone.
        path.cubicTo(startValue[0], startValue[1], controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        mPathMeasure = new PathMeasure(path, false);

        // The animator runs over distance along the curve, from zero to its length. getPosTan
        // turns each distance into the point used as the icon's translation, and
        // AccelerateInterpolator makes it speed up toward the counter.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, mPathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                //利用mPathMeasure去获取到此时坐标点的具体位置
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                img.setTranslationX(mCurrentPosition[0]);
                img.setTranslationY(mCurrentPosition[1]);
            }
        });

        //启动动画
        valueAnimator.start();
        //监听动画的结束
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The icon is removed 100 ms after arrival, while the counter scales to 1.5 times
                // and back over 250 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activityHomeLearn.removeView(img);
                        Log.i("image", "动画结束");
                    }
                }, 100);

                //TextView做一个比例动画
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleX", 1.0f, 1.5f, 1.0f);
                scaleX.setDuration(250);
                scaleX.start();
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleY", 1.0f, 1.5f, 1.0f);
                scaleY.setDuration(250);
                scaleY.start();
                if (SharePrePUtil.readGuide() == 4){
                    // At guide step 4, the guide moves to step 5 and the screen closes 500 ms
                    // later, ending the guided tour.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrePUtil.saveGuide(5);
                            finish();
                        }
                    },500);
                }


            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 创建旋转动画。
        ObjectAnimator rotate = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
        rotate.setDuration(400);
        rotate.start();

    }

    // 完成卡片Dialog
    private void showFinishDialog(final int position) {
        // Reuses the delete dialog's layout with finish texts. Yes either completes the card or
        // moves it to the last period; both paths then save the card, refresh its row, record the
        // change and check the package.
        final CardBean cardBean = showCardList.get(position);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View inflate = View.inflate(this, R.layout.dialog_delete, null);
        TextView text = (TextView) inflate.findViewById(R.id.dialog_delete_text);
        TextView yes = (TextView) inflate.findViewById(R.id.dialog_delete_tv_yes);
        TextView no = (TextView) inflate.findViewById(R.id.dialog_delete_tv_no);
        text.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.easy_to_finish));
        no.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.memory_cancel));
        yes.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.memory_confirm));

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldStatus = cardBean.getCard_status();
                // Example with 8 periods: finish_period 7 equals 8 - 1, so the card becomes status
                // 2 at period 8 and the counter drops. Finish_period 3 instead becomes 7 with
                // status 1, and the counter rises only if the card was not already in learning.
                int allperiod = QueryUtil.getAllPeriod(cardBean.getCard_period_id()); // 获取周期
                int oldPeriod = cardBean.getFinish_period();
                if (oldPeriod == allperiod - 1){ // 倒数第二个周期
                    // 改成已完成，更改完成周期
                    cardBean.setFinish_period(allperiod);
                    cardBean.setCard_status(2);
                    changeNumber(2,oldStatus);
                }else {
                    // 改完成周期到这个周期之前的
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(allperiod-1);
                    changeNumber(5,oldStatus);
                }
                // 修改完成时间
                int finishTime = (int) (System.currentTimeMillis()/1000);
                cardBean.setFinish_at(finishTime);

                // 保存数据库
                cardBeanDao.update(cardBean);
                // 动画刷新
                mAdapter.notifyItemChanged(position);
                // 修改数据库LearnPeriod 没有就添加，有就修改状态
                changeCardLearnPeriod(cardBean, 2);
                // 判断包是否完成
                packageIsFinish(cardBean.getPackage_uuid(),allperiod,cardBean.getFinish_period());

                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(inflate);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * Full-screen limit dialog with a close button. Confirm opens the VIP screen, while cancel and
     * close only dismiss it.
     */
    private void showLimitedDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        View inflate = View.inflate(this, R.layout.dialog_two_option, null);
        final TextView title = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_content);
        TextView yes = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_yes);
        TextView no = (TextView) inflate.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout flClose = (FrameLayout) inflate.findViewById(R.id.dialog_two_option_fl_close);

        flClose.setVisibility(View.VISIBLE);
        title.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.learning_card_limit));
        content.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.vip_no_limit));
        no.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.memory_cancel));
        yes.setText(CommonUtil.getGlobalizationString(HomeLearnActivity.this,R.string.join_vip));

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeLearnActivity.this, MyVIPActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(inflate);
        alertDialog.show();
    }


    // 判断包是否完成：周期完成且该包未隐藏的卡片都已完成
    private void packageIsFinish(String package_uuid, int all, int now) {

        // The check runs only after a card reaches its final period, and only with a non-empty
        // package uuid.
        if (all == now && !TextUtils.isEmpty(package_uuid)) {
            // Remaining cards: not ignored, not drafts, upload type not 5, and status 0 or 1. The
            // whereOr group is ANDed with the other conditions.
            List<CardBean> learnCards = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Draft.eq(0))
                    .where(CardBeanDao.Properties.CardUpType.notEq(5))
                    .whereOr(CardBeanDao.Properties.Card_status.eq(0),
                            CardBeanDao.Properties.Card_status.eq(1))
                    .list();
            List<CardBean> finishCards = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Card_status.eq(2))
                    .list();
            // The package is finished only when no card remains and at least one is finished. For
            // example, 0 remaining and 5 finished sets status 3, marks it for upload and refreshes
            // its rank time. A package whose cards are all ignored stays as it is.
            if (learnCards.size() == 0 && finishCards.size() != 0) { // 所有卡都被标记完成了。把包标记为完成
                PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
                if (packageBean != null) {
                    packageBean.setStatus(3);
                    packageBean.setIsUpdate(1); // 上传确认
                    packageBean.setRank_number(System.currentTimeMillis()/1000);
                    packageBeanDao.update(packageBean);
                }
            }
        }

    }

    // 记录学习操作，等待同步
    private void changeCardLearnPeriod(CardBean cardBean, int operate) {
        // Operation codes: 0 marks the record ignored, 1 stores relearn action "11", and 2 stores
        // finish action "13". Both 1 and 2 set sync state 2. The finished flag is 1 only when the
        // card's status is 2.
        String reviewAction = null;
        int isSync = 0;
        if (operate == 1) {
            // 重新学习：动作：11
            reviewAction = "11";
            isSync = 2;
        } else if (operate == 2) {
            // 完成：动作：13
            reviewAction = "13";
            isSync = 2;
        }

        int isFinish = 0;
        if (cardBean.getCard_status() == 2) {
            isFinish = 1;
        }

        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list();

        // A new record also gets the user's period id, the package version number, a learn-times
        // count of 0 and add way 1. For a hide, only the ignore flag is set.
        if (cardLearnPeriodList.size() == 0) { // 之前没有创建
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
                cardLearnPeriod.setReview_action(reviewAction);
                cardLearnPeriod.setIs_finished(isFinish);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);
            }
            //更新到数据库
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else { // 之前已经创建
            // An existing record always gets the current package uuid, and otherwise only the
            // fields that this operation changes.
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                    .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                    .list().get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (operate == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinish);
                cardLearnPeriod.setReview_action(reviewAction);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }

    }

    // 更改数字
    private void changeNumber(int operate, int oldCardStatus) {
        // Operation codes: 0 hide and 4 delete subtract only if the old status was 1. Code 2
        // (finished) always subtracts, 1 (relearn) always adds, and 5 (moved to last period) adds
        // unless the card was already in learning. For example, hiding a card with status 0 leaves
        // the counter unchanged.
        switch (operate) {
            case 4:
                if (oldCardStatus == 1) {
                    learningAllNumber -= 1;
                }
                break;
            case 0:
                if (oldCardStatus == 1) {
                    learningAllNumber -= 1;
                }
                break;
            case 2:
                learningAllNumber -= 1;
                break;
            case 1:
                learningAllNumber += 1;
                break;
            case 5:
                if (oldCardStatus != 1) {
                    learningAllNumber += 1;
                }
                break;
            default:
                break;
        }
        bottomTvLearnAll.setText(""+learningAllNumber);
    }

    // 保存position
    @Override
    public void onPause() {
        super.onPause();
        // The saved position is used by both initView and every later subShowCardList call, which
        // sizes its batches from it.
        savePosition = lastPosition;
    }

    // 引导时屏蔽返回键
    @Override
    public void onBackPressed() {
        // During guide step 4 the back key does nothing. Super is not called, so when the guide is
        // not active the screen just finishes.
        if (SharePrePUtil.readGuide() != 4)
            finish();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, then starts SyncUpDataService.
        super.onDestroy();
        // 解绑广播接收器
        unregisterReceiver(broadcastReceiver);
        Intent intent = new Intent(HomeLearnActivity.this, SyncUpDataService.class);
        startService(intent); // 重新开启服务
    }

    /**
     * The "learn" message raises the counter by one and "quit" lowers it by one, and both update
     * the bar. Any other value is logged and ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("broadcast_type");
            Log.i("BroadCast","接收到广播" + message);
            if (message.equals("learn")){
                learningAllNumber += 1;
                bottomTvLearnAll.setText(""+learningAllNumber);
            }else if (message.equals("quit")){
                learningAllNumber -=1;
                bottomTvLearnAll.setText(""+learningAllNumber);
            }
        }
    };

}
