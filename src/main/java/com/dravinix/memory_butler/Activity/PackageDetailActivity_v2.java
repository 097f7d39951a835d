/*
 * Shows one package's cards as a grouped list of one status at a time: to-learn, learning,
 * finished or hidden. The package is loaded by id from the launching intent. initData queries the
 * four status lists on a worker thread, then on the UI thread flattens the chosen list into
 * dataList as group rows (type 0) and card rows (type 1), builds the adapter and wires the
 * listeners. A floating header mirrors the group of the first visible row, and batch mode adds
 * select boxes and a bar to delete, move or start learning the selection. Long presses open
 * per-card and per-group option popups, edits go through the greenDAO DAOs, and an upload service
 * starts on destroy.
 */
package com.dravinix.memory_butler.Activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Adapter.GroupCardAdapter;
import com.dravinix.memory_butler.Adapter.SelectCardTypeAdapter;
import com.dravinix.memory_butler.Beans.CardTypeBean;
import com.dravinix.memory_butler.Beans.GroupCardBean;
import com.dravinix.memory_butler.Beans.GroupGroupBean;
import com.dravinix.memory_butler.Beans.SavePackageSelectBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CardLearnPeriodUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.PackageUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.DeleteCardDialog;
import com.dravinix.memory_butler.View.DeleteDialog;
import com.dravinix.memory_butler.View.FinishDialog;
import com.dravinix.memory_butler.View.LongClickCardPopupWindow;
import com.dravinix.memory_butler.View.PreviewDialog;
import com.dravinix.memory_butler.View.SharePopupWindow;
import com.dravinix.memory_butler.View.TipDialog;
import com.dravinix.memory_butler.View.VIPDialog;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailActivity_v2 extends BanHorizontalScreenActivity {
    private static final String TAG = "PackageDetailActivity_v";
    /**
     * Which status list is shown. The value is kept in showCardType and drives every switch that
     * picks among the four cached status lists and the four show lists.
     */
    public static final int NO_LEARN_LIST = 0;
    public static final int LEARNING_LIST = 1;
    public static final int LEARN_FINISH_LIST = 2;
    public static final int IGNORE_LIST = 3;

    //页面跳转请求码
    public static final int MOVE_GROUP = 1;
    public static final int DELETE_GROUP = 2;
    public static final int ADD_CARD = 3;
    public static final int EDIT_CARD = 4;
    public static final int NOTIFY = 5;

    private static final int BATCH_ADD = 0;
    private static final int NO_BATCH_ADD = 1;

    //选择状态标志
    public static final int SELECT_ALL = 0;
    public static final int SELECT_ALL_NO = 1;
    public static final int SELECT_OTHER = 2;
    public static final int SELECT_BATCH = 3;
    public static final int SELECT_BATCH_NO = 4;

    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.item_group_group_iv_select)
    ImageView itemGroupGroupIvSelect;
    @BindView(R.id.item_group_group_iv_more)
    ImageView itemGroupGroupIvMore;
    @BindView(R.id.item_group_group_tv_name)
    TextView itemGroupGroupTvName;
    @BindView(R.id.item_group_group_tv_count)
    TextView itemGroupGroupTvCount;
    @BindView(R.id.package_detail_v2_rl_card_type)
    RelativeLayout packageDetailV2RlCardType;
    @BindView(R.id.package_detail_v2_iv_drop)
    ImageView packageDetailV2IvDrop;
    @BindView(R.id.package_detail_v2_iv_group_expand)
    ImageView packageDetailV2IvGroupExpand;
    @BindView(R.id.package_detail_v2_iv_group_add)
    ImageView packageDetailV2IvGroupAdd;
    @BindView(R.id.package_detail_v2_iv_select_batch)
    ImageView packageDetailV2IvSelectBatch;
    @BindView(R.id.item_group_group_rv_select)
    RelativeLayout itemGroupGroupRvSelect;
    @BindView(R.id.package_detail_v2)
    RelativeLayout packageDetailV2;
    @BindView(R.id.package_detail_v2_group_menu)
    RelativeLayout packageDetailV2GroupMenu;
    @BindView(R.id.package_detail_v2_recycler_view)
    RecyclerView packageDetailV2RecyclerView;
    @BindView(R.id.package_detail_v2_fl_mask)
    FrameLayout packageDetailV2FlMask;
    @BindView(R.id.bottom_batch_action_ll_delete)
    LinearLayout bottomBatchActionLlDelete;
    @BindView(R.id.bottom_batch_action_ll_move)
    LinearLayout bottomBatchActionLlMove;
    @BindView(R.id.bottom_batch_action_ll_learn)
    LinearLayout bottomBatchActionLlLearn;
    @BindView(R.id.bottom_tv_learn_all)
    TextView bottomTvLearnAll;
    @BindView(R.id.bottom_rl_learn_all)
    RelativeLayout bottomRlLearnAll;
    @BindView(R.id.bottom_ib_add)
    ImageButton bottomIbAdd;
    @BindView(R.id.bottom_rl_bottom)
    RelativeLayout bottomRlBottom;
    @BindView(R.id.package_detail_v2_tv_card_type)
    TextView packageDetailV2TvCardType;
    @BindView(R.id.package_detail_v2_tv_card_count)
    TextView packageDetailV2TvCardCount;

    /**
     * Floating group header laid over the list. Its name, count, arrow and select box are the
     * item_group_group_* views bound above, which showSuspensionView fills from the current first
     * row.
     */
    private View packageDetailV2Suspension;
    /**
     * packageDetailV2BottomGroup holds the batch action bar and packageDetailV2BottomCard the
     * normal bar; showSelectBottom and initBottomView always show exactly one of the two.
     */
    private View packageDetailV2BottomGroup;
    private View packageDetailV2BottomCard;
    private GroupCardAdapter groupCardAdapter;
    private WrapContentLinearLayoutManager linearLayoutManager;

    //悬浮View的高度
    private int suspensionHeight;

    //悬浮View所在ViewHolder的position
    private int suspensionPosition;

    private PopupWindow switchCardListPopup;
    private PopupWindow titlePopup;
    private PopupWindow referPopup;

    boolean isLoading;
    private int position;

    private PackageBean packageBean;
    /**
     * Flat list of rows the adapter draws. GroupGroupBean rows report item type 0 and
     * GroupCardBean rows type 1, which the casts throughout rely on. A group's cards live in its
     * sub-items and become rows only while the group is expanded. The list object is never
     * reassigned, only cleared and refilled.
     */
    private List<MultiItemEntity> dataList = new ArrayList<>();
    private List<MultiItemEntity> oldDataList = new ArrayList<>();

    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    private GroupBeanDao groupBeanDao;

    /**
     * Sizes of the four status lists as of the last initStatusCardList. They feed the count label
     * and the type picker; changeNumber writes fresh counts straight to the labels without
     * updating these fields.
     */
    private int noLearnCardNumber;
    private int learningCardNumber;
    private int ignoreCardNumber;
    private int finishCardNumber;
    private int learningAllNumber;
    private int showCardNumber;

    /**
     * Cards of each status for the whole package, replaced by new lists on each
     * initStatusCardList. getDataList and the public notify methods rebuild rows from these cached
     * lists without querying again.
     */
    private List<CardBean> noLearnList = new ArrayList<>();
    private List<CardBean> learningList = new ArrayList<>();
    private List<CardBean> finishList = new ArrayList<>();
    private List<CardBean> ignoreList = new ArrayList<>();

    /**
     * True while batch selection is on. It blocks the type picker and the group-add button;
     * initData, the finish text, the batch toggle and cardAddLearn clear it.
     */
    private boolean inBatchAction;

    private LongClickCardPopupWindow longClickCardPopupWindow;
    private View rootView;

    /**
     * showCardBeanList points at one of the four show lists below, chosen by showCardType in
     * initTopMenuView or changeShowCardList. clearList empties those lists in place, so the alias
     * stays valid across rebuilds; it supplies the preview dialog's pages and the select-all
     * count.
     */
    private int showCardType;
    private List<CardBean> showCardBeanList = new ArrayList<>();
    private List<CardBean> showCardBeanNoLearnList = new ArrayList<>();
    private List<CardBean> showCardBeanLearningList = new ArrayList<>();
    private List<CardBean> showCardBeanFinishList = new ArrayList<>();
    private List<CardBean> showCardBeanIgnoreList = new ArrayList<>();
    /**
     * Handler on the main looper, used to remove the flying image in playAnimation 100 ms after it
     * lands.
     */
    private Handler mHandler;
    /**
     * Receives the x and y of the current point on the flight path from PathMeasure.getPosTan
     * during playAnimation.
     */
    private float mCurrentPosition[] = new float[2];
    private Point startPoint;
    private Point endPoint;
    private Point controlPoint;
    private PathMeasure mPathMeasure;
    private int[] startValue;
    private int[] endValue;
    /**
     * Non-null while a preview is open. A tap on a card opens a new preview only when this is
     * null, and the dialog's onDismiss callback sets it back to null.
     */
    private PreviewDialog previewDialog;
    /**
     * Created once and reused by showLimitedDialog, which replaces its confirm listener on each
     * call.
     */
    private VIPDialog vipDialog;


    /**
     * Binds the views before anything touches them, registers the card-count receiver that
     * onDestroy unregisters, loads the package and builds the screen. getPackageInfo must run
     * before initData, which only shows an error toast when no package was found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail_v2);
        ButterKnife.bind(this);

        //输入法遮挡
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //沉浸式，改变状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //添加Flag把状态栏设置为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.titleColor));
        }

        packageDetailV2BottomGroup = findViewById(R.id.package_detail_v2_bottom_group);
        packageDetailV2BottomCard = findViewById(R.id.package_detail_v2_bottom_card);
        packageDetailV2Suspension = findViewById(R.id.package_detail_v2_suspension);
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        // Used only as the anchor view passed to the long-press popups' showAsDropDown calls.
        rootView = LayoutInflater.from(this).inflate(R.layout.popup_long_click_options, null, false);


        mHandler = new Handler(getMainLooper());

        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Other screens report a card change with this action and the row position as a string
        // extra; the receiver then refreshes the counts for that row.
        intentFilter.addAction("com.dravinix.memory_butler.change_card_number");
        registerReceiver(broadcastReceiver, intentFilter);

        //获取intent传递过来的包的信息
        getPackageInfo();
        //默认展示待学习卡组
        showCardType = NO_LEARN_LIST;
        initData();

    }

    /**
     * Looks up the package by the long "id" in the "package" bundle extra; a missing id reads as
     * 0. When the intent, bundle or matching row is absent, packageBean stays null and initData
     * shows only an error toast.
     */
    private void getPackageInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getBundleExtra("package");
            if (extras != null) {
                long id = extras.getLong("id");
                List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Id.eq(id)).list();
                if (list.size() != 0)
                    packageBean = list.get(0);
            }
        }
    }


    /**
     * Acts only when resultCode is not 0 (RESULT_CANCELED), so RESULT_OK and any other non-zero
     * code count. MOVE_GROUP moves the selected cards; every other known request code just
     * rebuilds the screen with initData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ");
        if (resultCode != 0) {
            switch (requestCode) {
                //移动选中卡片到目标卡组
                case MOVE_GROUP:
                    if (data != null) {
                        if (data.getBundleExtra("moveGroup") != null) {
                            Bundle extras = data.getBundleExtra("moveGroup");
                            long package_id = extras.getLong("packageId");
                            long group_id = extras.getLong("groupId");
                            //获取目标卡组uuid
                            String new_package_uuid = CommonUtil.getPackageUuidById(package_id);
                            if (!TextUtils.isEmpty(new_package_uuid)) {
                                // The selection is read from the current dataList, set up in batch
                                // mode before SelectGroupActivity opened; it has to be read before
                                // initData resets the rows.
                                List<CardBean> list = getSelectCardList();
                                for (CardBean bean : list) {
                                    bean.setPackage_uuid(new_package_uuid);

                                    // getGroupUuid turns the picked group id into the value stored
                                    // as card_group_id. A result of 0 puts the card in the package
                                    // without a group, with card_group_id 0 and IsChangePackage 2;
                                    // otherwise the group value is stored along with a CardRemove
                                    // flag.
                                    int uuid = CommonUtil.getGroupUuid(group_id);
                                    //移动到目标卡组中，所以变换cardGroup
                                    if (uuid != 0) {
                                        bean.setCard_group_id(uuid);
                                        //上传标志，这里已经是目标卡组了
                                        if (bean.getCard_group_id() == null || (bean.getCard_group_id() == 0)) {
                                            bean.setCardRemove(2);
                                        } else {
                                            bean.setCardRemove(3);
                                        }
                                    } else {
                                        //设置上传标识
                                        bean.setIsChangePackage(2);
                                        bean.setCard_group_id(0);
                                    }
                                    // Each card is saved on its own; initData runs once after the
                                    // loop to re-query every status list and rebuild the rows.
                                    cardBeanDao.update(bean);
                                }
                                initData();
                            }
                        }
                    }
                    break;
                case DELETE_GROUP:
                    //解组后
                    initData();
                    break;
                case ADD_CARD:
                    //添加卡片后
                    initData();
                    break;
                case EDIT_CARD:
                    //修改卡片后
                    initData();
                    break;
                case NOTIFY:
                    //从卡组管理返回后，更新布局
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets batch mode and rebuilds the whole screen. The status queries run on a worker thread,
     * and the list rebuild and view setup then run on the UI thread, in that order.
     */
    private void initData() {
        //重置状态
        inBatchAction = false;
        // Without a package none of the views or listeners below are set up.
        if (packageBean == null) {
            Toast.makeText(this, "数据出错，请重试", Toast.LENGTH_SHORT).show();
        } else {
            initTitleView(packageBean.getName());//初始化标题布局
            //开启新线程，执行耗时操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // initStatusCardList runs four database queries, so it runs off the UI thread;
                    // the block posted with runOnUiThread starts only after those fields are
                    // written. The notifyDataSetChanged after start() does not wait for the
                    // worker, so it redraws whatever dataList holds at that moment, and it is
                    // skipped on the first call because no adapter exists yet.
                    initStatusCardList();
                    //耗时操作完成后，需要回到主线程，来更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Order matters: getDataList fills dataList and the show lists,
                            // initTopMenuView then points showCardBeanList at one of them, and
                            // initRecyclerView must create the adapter before the sticky header
                            // and click setups, which all use groupCardAdapter.
                            getDataList(false, false, showCardType);
                            initTopMenuView();
                            initBottomView();
                            initRecyclerView();
                            initStickyRecyclerView();
                            initTopMenuClick();
                            initBottomClick();
                            initClick();
                            initRecyclerViewClick();
                        }
                    });
                }
            }).start();
            //防止无法更新布局
            if (groupCardAdapter != null)
                groupCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the toolbar in its normal state: back and more buttons shown, the batch-mode select-all
     * and finish texts hidden.
     */
    private void initTitleView(String title) {
        toolbarTvLeftText.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.GONE);
        toolbarTvTitleName.setText(title);
        toolbarTvLeft.setVisibility(View.VISIBLE);
        toolbarTvTitleRight.setVisibility(View.VISIBLE);
        toolbarTvTitleRight.setBackgroundResource(R.mipmap.anv_more);
    }

    /**
     * Replaces the four status lists with new query results and records their sizes. It runs on
     * the worker thread from initData and on the UI thread from getCardTypeList.
     */
    private void initStatusCardList() {
        //获取各状态包卡片列表
        noLearnList = QueryUtil.getPackageNoLearnCardList(packageBean);
        learningList = QueryUtil.getPackageLearningCardList(packageBean);
        ignoreList = QueryUtil.getPackageIgnoreCardList(packageBean);
        finishList = QueryUtil.getPackageFinishCardList(packageBean);

        //获取各状态包卡片数量
        noLearnCardNumber = noLearnList.size();
        learningCardNumber = learningList.size();
        ignoreCardNumber = ignoreList.size();
        finishCardNumber = finishList.size();
    }

    /**
     * Rebuilds dataList for the given status from the cached lists: groups whose GroupUpType is
     * not 4, in Rank order, then the ungrouped cards. The two flags are copied onto every row
     * built; every caller here passes false. The header changes go through runOnUiThread, which
     * runs them at once when called on the UI thread, as from initData and changeShowCardList.
     */
    private void getDataList(boolean select, boolean showSelect, int showCardType) {
        clearList(); //每次使用前清空list,防止数据累积,刷新布局

        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder()
                .where(GroupBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                .orderAsc(GroupBeanDao.Properties.Rank)
                .list();
        // With no groups the header has nothing to show and is hidden; with groups it is shown,
        // but its select box stays hidden until batch mode.
        if (groupBeanList.size() == 0) {
            //没有组别
            dataListNoGroup(select, showSelect, showCardType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    packageDetailV2Suspension.setVisibility(View.GONE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    packageDetailV2Suspension.setVisibility(View.VISIBLE);
                    itemGroupGroupRvSelect.setVisibility(View.GONE);
                }
            });
            //有组别
            dataListGroup(groupBeanList, select, showSelect, showCardType);
        }
    }

    /**
     * With no groups every card of the chosen status becomes a top-level row with an empty group
     * name and count 0, which showSuspensionView treats as ungrouped. An unknown showCardType
     * leaves the list empty and adds no rows.
     */
    private void dataListNoGroup(boolean select, boolean showSelect, int showCardType) {
        List<CardBean> list = new ArrayList<>();
        switch (showCardType) {
            case NO_LEARN_LIST:
                list = noLearnList;
                showCardBeanNoLearnList.addAll(noLearnList);
                break;
            case LEARNING_LIST:
                list = learningList;
                showCardBeanLearningList.addAll(learningList);
                break;
            case LEARN_FINISH_LIST:
                list = finishList;
                showCardBeanFinishList.addAll(finishList);
                break;
            case IGNORE_LIST:
                list = ignoreList;
                showCardBeanIgnoreList.addAll(ignoreList);
                break;
        }
        for (CardBean bean : list) {
            GroupCardBean groupCardBean = new GroupCardBean(bean, select, showSelect, "", 0, false);
            dataList.add(groupCardBean);
        }
    }

    /**
     * For each group the chosen status list is filtered to that group; the group row's count is
     * the filtered size, and each card becomes a sub-item carrying the group title. Only group
     * rows enter dataList here, and ungrouped cards are appended last as top-level rows. Example:
     * groups A with 2 cards and B with none plus 1 ungrouped card give dataList [A, B, card] until
     * the adapter expands A.
     */
    private void dataListGroup(List<GroupBean> groupBeanList, boolean select, boolean showSelect, int showCardType) {
        //真正显示的卡片列表
        List<CardBean> showList = new ArrayList<>();
        //无组别的卡片列表
        List<CardBean> noGroupList = new ArrayList<>();
        //遍历组别
        for (GroupBean groupBean : groupBeanList) {
            int group_id = groupBean.getGroup_id();//获取组别id
            switch (showCardType) {
                case NO_LEARN_LIST:
                    showList = QueryUtil.getGroupCardList(noLearnList, group_id);
                    showCardBeanNoLearnList.addAll(showList);
                    break;
                case LEARNING_LIST:
                    showList = QueryUtil.getGroupCardList(learningList, group_id);
                    showCardBeanLearningList.addAll(showList);
                    break;
                case LEARN_FINISH_LIST:
                    showList = QueryUtil.getGroupCardList(finishList, group_id);
                    showCardBeanFinishList.addAll(showList);
                    break;
                case IGNORE_LIST:
                    showList = QueryUtil.getGroupCardList(ignoreList, group_id);
                    showCardBeanIgnoreList.addAll(showList);
                    break;
            }
            GroupGroupBean groupGroupBean = new GroupGroupBean(groupBean, select, showSelect, showList.size());
            for (CardBean bean : showList) {
                // Keeps only cards whose card_group_id equals this group's id before adding them
                // as sub-items of the group row.
                if (bean.getCard_group_id() == group_id) {
                    GroupCardBean cardBean;
                    cardBean = new GroupCardBean(bean, select, showSelect, groupBean.getTitle(), showList.size(), showSelect);
                    groupGroupBean.addSubItem(cardBean);
                }
            }
            dataList.add(groupGroupBean);
        }

        //无组别卡片
        switch (showCardType) {
            case NO_LEARN_LIST:
                noGroupList = QueryUtil.getNoGroupList(noLearnList);
                showCardBeanNoLearnList.addAll(noGroupList);
                break;
            case LEARNING_LIST:
                noGroupList = QueryUtil.getNoGroupList(learningList);
                showCardBeanLearningList.addAll(noGroupList);
                break;
            case LEARN_FINISH_LIST:
                noGroupList = QueryUtil.getNoGroupList(finishList);
                showCardBeanFinishList.addAll(noGroupList);
                break;
            case IGNORE_LIST:
                noGroupList = QueryUtil.getNoGroupList(ignoreList);
                showCardBeanIgnoreList.addAll(noGroupList);
                break;
        }
        for (CardBean bean : noGroupList) {
            GroupCardBean groupCardBean = new GroupCardBean(bean, select, showSelect, "", 0, false);
            dataList.add(groupCardBean);
        }

    }

    /**
     * Empties the lists in place instead of replacing them, so showCardBeanList, which aliases one
     * of the show lists, stays valid; without it each rebuild would append a second copy of every
     * row.
     */
    private void clearList() {
        dataList.clear();

        showCardBeanIgnoreList.clear();
        showCardBeanNoLearnList.clear();
        showCardBeanLearningList.clear();
        showCardBeanFinishList.clear();
    }

    /**
     * Sets the type label, the count and showCardBeanList for the current showCardType, and turns
     * the batch toggle off. The count is the full status size from initStatusCardList, covering
     * grouped and ungrouped cards.
     */
    private void initTopMenuView() {
        String name = CommonUtil.getGlobalizationString(this, R.string.package_detail_daixuexi);
        switch (showCardType) {
            case NO_LEARN_LIST:
                name = CommonUtil.getGlobalizationString(this, R.string.package_detail_daixuexi);
                showCardNumber = noLearnCardNumber;
                showCardBeanList = showCardBeanNoLearnList;
                break;
            case LEARNING_LIST:
                name = CommonUtil.getGlobalizationString(this, R.string.package_detail_learning);
                showCardNumber = learningCardNumber;
                showCardBeanList = showCardBeanLearningList;
                break;
            case LEARN_FINISH_LIST:
                name = CommonUtil.getGlobalizationString(this, R.string.package_detail_yiwancheng);
                showCardNumber = finishCardNumber;
                showCardBeanList = showCardBeanFinishList;
                break;
            case IGNORE_LIST:
                name = CommonUtil.getGlobalizationString(this, R.string.package_detail_hide);
                showCardNumber = ignoreCardNumber;
                showCardBeanList = showCardBeanIgnoreList;
                break;
        }
        packageDetailV2TvCardType.setText(name);
        packageDetailV2IvSelectBatch.setSelected(false);
        packageDetailV2TvCardCount.setText(String.valueOf(showCardNumber));
    }

    /**
     * Shows the normal bottom bar with the total learning count that the application object
     * returns.
     */
    private void initBottomView() {
        packageDetailV2BottomGroup.setVisibility(View.GONE);
        packageDetailV2BottomCard.setVisibility(View.VISIBLE);

        //获取全部在学卡片数量
        learningAllNumber = MyApplication.getApplication().getAllCardLearnNumber();
        bottomTvLearnAll.setText(String.valueOf(learningAllNumber));
    }

    /**
     * Creates a new adapter over dataList each time initData runs, then expands every group so its
     * cards become rows. setHasFixedSize tells the RecyclerView that content changes do not change
     * its own size.
     */
    private void initRecyclerView() {
        //自定义LayoutManager，预先绘制RecyclerView高度
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        packageDetailV2RecyclerView.setLayoutManager(linearLayoutManager);
        packageDetailV2RecyclerView.setHasFixedSize(true);
        groupCardAdapter = new GroupCardAdapter(dataList, packageBean.getPackage_uuid());
        packageDetailV2RecyclerView.setAdapter(groupCardAdapter);
        //展开全部卡组
        groupCardAdapter.expandAll();
    }

    /**
     * Fills the header for the current first row, then keeps it in step while scrolling.
     * suspensionHeight is measured only when the scroll state changes, so it is 0 until the first
     * such change.
     */
    private void initStickyRecyclerView() {
        showSuspensionView();
        packageDetailV2RecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                suspensionHeight = packageDetailV2Suspension.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the row after the first visible one is a group row (type 0), the header
                // slides up by the overlap. Example: header height 120 px and next group top at 80
                // px give setY(-40), so the incoming group pushes it off; at top 130 px it stays
                // at 0.
                super.onScrolled(recyclerView, dx, dy);
                //下一项为组别布局时，把悬浮View往上顶
                if (groupCardAdapter.getItemViewType(suspensionPosition + 1) == 0) {
                    View firstView = linearLayoutManager.findViewByPosition(suspensionPosition + 1);
                    if (firstView != null) {
                        if (firstView.getTop() <= suspensionHeight) {
                            //向上移动
                            packageDetailV2Suspension.setY(-(suspensionHeight - firstView.getTop()));
                        } else {
                            //不移动
                            packageDetailV2Suspension.setY(0);
                        }
                    }
                }
                // When the first visible row changes, the header's Y is reset to 0 and it is
                // refilled for the new row.
                if (suspensionPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    suspensionPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //位置改变需要设置Y值
                    packageDetailV2Suspension.setY(0);
                    showSuspensionView();
                }
            }
        });
        initSuspensionClick();
    }

    /**
     * Wires the header: a tap folds or unfolds the group it shows, its select box toggles
     * selection of that group in batch mode, and a long press opens the group popup. In every case
     * the group is found by the title shown on the header.
     */
    private void initSuspensionClick() {
        //悬浮View点击事件
        packageDetailV2Suspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到TopItemGroupEntity
                GroupGroupBean topBean = getTopGroupItemEntity();
                //得到position
                final int position = dataList.indexOf(topBean);
                if (topBean != null && position >= 0) {
                    // The arrow turns first and the adapter changes only in onAnimationEnd, 100 ms
                    // later; 0 degrees marks folded and 90 unfolded. After folding, the list
                    // scrolls to the group row so it stays in view.
                    if (topBean.isExpanded()) {
                        //更改更多图标旋转角度
                        ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
                        oa.setDuration(100);
                        oa.start();
                        oa.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                groupCardAdapter.collapse(position);
                                packageDetailV2RecyclerView.scrollToPosition(position);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    } else {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
                        oa.setDuration(100);
                        oa.start();
                        oa.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                groupCardAdapter.expand(position);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
            }
        });
        itemGroupGroupRvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换选择状态
                if (itemGroupGroupIvSelect.isSelected()) {
                    itemGroupGroupIvSelect.setSelected(false);
                } else {
                    itemGroupGroupIvSelect.setSelected(true);
                }
                // changeGroupSelected toggles from the group's own select flag, not from the box
                // set just above, and showSuspensionView inside it resets the box from that flag;
                // the title count is then recomputed from all selected cards.
                GroupGroupBean topBean = getTopGroupItemEntity();
                changeGroupSelected(topBean);
                changeTitleText(SELECT_OTHER);
            }
        });

        packageDetailV2Suspension.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //得到TopItemGroupEntity
                GroupGroupBean topBean = getTopGroupItemEntity();
                //得到position
                int position = dataList.indexOf(topBean);
                if (topBean != null && position >= 0) {
                    GroupBean groupBean = ((GroupGroupBean) dataList.get(position)).getGroupBean();
                    showGroupPopup(groupBean, position);
                }
                return true;
            }
        });
    }

    /**
     * Maps the header back to a row by comparing its title text with each group row's title. With
     * two groups of the same title the first in dataList wins, and null comes back when none
     * matches.
     */
    private GroupGroupBean getTopGroupItemEntity() {
        String topItemGroupName = itemGroupGroupTvName.getText().toString();
        for (MultiItemEntity entity : dataList) {
            if (entity.getItemType() == 0) {
                GroupGroupBean groupBean = (GroupGroupBean) entity;
                String groupName = groupBean.getGroupBean().getTitle();
                if (groupName.equals(topItemGroupName)) {
                    return groupBean;
                }
            }
        }
        return null;
    }

    /**
     * Fills the header from the row at suspensionPosition: a group row shows itself, a card row in
     * a group shows its parent, and an ungrouped card row or any other type hides the header. The
     * arrow snaps with duration 0 to 90 degrees for an unfolded group or 0 for a folded one, and
     * the select box mirrors the group's select flag.
     */
    private void showSuspensionView() {
        if (groupCardAdapter.getItemViewType(suspensionPosition) == 0) {
            //Item是Group
            //取得当前GroupItemEntity
            GroupGroupBean groupItemEntity = (GroupGroupBean) groupCardAdapter.getItem(suspensionPosition);
            String name = groupItemEntity.getGroupBean().getTitle();
            int count = groupItemEntity.getGroupCardCount();

            itemGroupGroupTvName.setText(name);
            itemGroupGroupTvCount.setText(String.valueOf(count));
            if (groupItemEntity.isSelect()) {
                itemGroupGroupIvSelect.setSelected(true);
            } else {
                itemGroupGroupIvSelect.setSelected(false);
            }

            if (groupItemEntity.isExpanded()) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
                oa.setDuration(0);
                oa.start();
            } else {
                ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
                oa.setDuration(0);
                oa.start();
            }
        } else if (groupCardAdapter.getItemViewType(suspensionPosition) == 1) {
            //Item是Child
            //取得当前ChildCardEntity
            GroupCardBean childCardEntity = (GroupCardBean) groupCardAdapter.getItem(suspensionPosition);
            //若当前ChildCardEntity是无组别数据
            if (TextUtils.isEmpty(childCardEntity.getGroupName())) {
                packageDetailV2Suspension.setVisibility(View.GONE);
            } else {
                //取得childCardEntity所属于的groupPosition
                int groupPosition = groupCardAdapter.getParentPosition(childCardEntity);
                if (groupPosition >= 0) {
                    GroupGroupBean groupItemEntity = (GroupGroupBean) dataList.get(groupPosition);
                    String name = groupItemEntity.getGroupBean().getTitle();
                    int count = groupItemEntity.getGroupCardCount();

                    if (TextUtils.isEmpty(name)) {
                        packageDetailV2Suspension.setVisibility(View.GONE);
                    } else {
                        packageDetailV2Suspension.setVisibility(View.VISIBLE);
                        itemGroupGroupTvName.setText(name);
                        itemGroupGroupTvCount.setText(String.valueOf(count));
                        if (groupItemEntity.isExpanded()) {
                            ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
                            oa.setDuration(0);
                            oa.start();
                        } else {
                            ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
                            oa.setDuration(0);
                            oa.start();
                        }
                    }

                    if (groupItemEntity.isSelect()) {
                        itemGroupGroupIvSelect.setSelected(true);
                    } else {
                        itemGroupGroupIvSelect.setSelected(false);
                    }
                } else {
                    packageDetailV2Suspension.setVisibility(View.GONE);
                }
            }
        } else {
            packageDetailV2Suspension.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the top-menu listeners: the type picker (ignored in batch mode), the group button (only
     * when getDIY is 1 and not in batch mode), expand-all, and the batch toggle. The toggle reads
     * its own selected state: off enters batch mode, on leaves it and clears every selection.
     */
    private void initTopMenuClick() {
        packageDetailV2RlCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inBatchAction) {
                    if (switchCardListPopup != null && switchCardListPopup.isShowing()) {
                        //如果已经显示了，就隐藏起来
                        switchCardListPopup.dismiss();
                    } else {
                        //显示卡片列表选择弹窗
                        showSwitchCardListPopup();
                    }
                }
            }
        });

        packageDetailV2IvGroupAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (packageBean.getDIY() == 1) {
                    if (!inBatchAction) {
                        enterPackageManager();
                    }
                } else {
                    ToastUtil.show(PackageDetailActivity_v2.this, R.string.cannot_create_group);
                }
            }
        });

        packageDetailV2IvGroupExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展开全部 或者收回全部
                expandAndCollapseGroup();
            }
        });

        packageDetailV2IvSelectBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!packageDetailV2IvSelectBatch.isSelected()) {
                    //进入多选模式
                    inBatchAction = true;
                    showSelectView();
                    changeTitleText(SELECT_BATCH);
                } else {
                    //退出多选模式
                    inBatchAction = false;
                    // Leaving batch mode hides the select title, the batch bar and the header box,
                    // resets every row's select flags, redraws, and puts the package name back as
                    // the title.
                    showSelectTitle(false);
                    showSelectBottom(false);
                    showSuspensionSelectView(false);
                    getBatchDataList(false);
                    groupCardAdapter.notifyDataSetChanged();
                    changeTitleText(SELECT_BATCH_NO);
                }
            }
        });
    }

    /**
     * Opens the group manager with the package uuid and the id as a string; NOTIFY makes
     * onActivityResult rebuild the screen on a non-cancelled return.
     */
    public void enterPackageManager() {
        Intent intent = new Intent(this, PackageManagerActivity.class);
        intent.putExtra("Package_uuid", packageBean.getPackage_uuid());
        intent.putExtra("Package_id", packageBean.getId().toString());
        startActivityForResult(intent, NOTIFY);
    }

    /**
     * Builds a full-screen popup listing the four types with their counts. On API 24 and above it
     * is placed at the bottom edge of the group menu by window coordinates, and on API 28 and
     * above its content also moves down by 48 dp plus the menu height; older versions use
     * showAsDropDown. Tapping a type or the background closes it and turns the drop arrow back to
     * 0 degrees.
     */
    private void showSwitchCardListPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_switch_card_list, null, false);
        switchCardListPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switchCardListPopup.setAnimationStyle(R.style.reviewPopup);
        if (Build.VERSION.SDK_INT >= 24) {
            //Android 7.0及以上版本
            int[] a = new int[2];
            packageDetailV2GroupMenu.getLocationInWindow(a);

            switchCardListPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0, a[1] + packageDetailV2GroupMenu.getHeight());
            if (Build.VERSION.SDK_INT >= 28) {
                //Android 9.0及以上版本再把弹窗内容下移
                ObjectAnimator animator = ObjectAnimator.ofFloat(popView, "translationY", UiUtil.dip2px(48) + packageDetailV2GroupMenu.getHeight());
                animator.start();
            }

        } else {
            switchCardListPopup.showAsDropDown(packageDetailV2GroupMenu);
        }

        LinearLayout popupSwitchCardListLlMain
                = popView.findViewById(R.id.popup_switch_card_list_ll_main);
        ListView listView = popView.findViewById(R.id.popup_switch_card_list_list_view);

        final List<CardTypeBean> cardTypeBeanList = getCardTypeList();
        SelectCardTypeAdapter adapter = new SelectCardTypeAdapter(cardTypeBeanList, this);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.lineColor)));
        listView.setDividerHeight(UiUtil.dip2px(0.5));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchCardListPopup.dismiss();
                //切换按钮箭头方向
                ObjectAnimator oa = ObjectAnimator.ofFloat(packageDetailV2IvDrop, "rotation", 0);
                oa.setDuration(100);
                oa.start();
                // The picked type is passed by its label, so changeShowCardList compares it with
                // the same localized strings getCardTypeList used.
                CardTypeBean cardTypeBean = cardTypeBeanList.get(position);
                changeShowCardList(cardTypeBean.getTypeName());
            }
        });
        popupSwitchCardListLlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCardListPopup.dismiss();
                //切换按钮箭头方向
                ObjectAnimator oa = ObjectAnimator.ofFloat(packageDetailV2IvDrop, "rotation", 0);
                oa.setDuration(100);
                oa.start();
            }
        });
    }

    /**
     * Switches the shown status by matching the label against the four localized names. A label
     * matching none leaves showCardType as it was but still rewrites the label and count text. The
     * rows are rebuilt from the cached lists, then the adapter refreshes, the header is refilled
     * and every group expanded.
     */
    private void changeShowCardList(String typeName) {
        packageDetailV2TvCardType.setText(typeName);
        if (typeName.equals(CommonUtil.getGlobalizationString(this, R.string.package_detail_daixuexi))) {
            getDataList(false, false, NO_LEARN_LIST);
            showCardNumber = noLearnCardNumber;
            showCardType = NO_LEARN_LIST;
            showCardBeanList = showCardBeanNoLearnList;
        } else if (typeName.equals(CommonUtil.getGlobalizationString(this, R.string.package_detail_learning))) {
            getDataList(false, false, LEARNING_LIST);
            showCardNumber = learningCardNumber;
            showCardType = LEARNING_LIST;
            showCardBeanList = showCardBeanLearningList;
        } else if (typeName.equals(CommonUtil.getGlobalizationString(this, R.string.package_detail_hide))) {
            getDataList(false, false, IGNORE_LIST);
            showCardNumber = ignoreCardNumber;
            showCardType = IGNORE_LIST;
            showCardBeanList = showCardBeanIgnoreList;
        } else if (typeName.equals(CommonUtil.getGlobalizationString(this, R.string.package_detail_yiwancheng))) {
            getDataList(false, false, LEARN_FINISH_LIST);
            showCardNumber = finishCardNumber;
            showCardType = LEARN_FINISH_LIST;
            showCardBeanList = showCardBeanFinishList;
        }
        packageDetailV2TvCardCount.setText(String.valueOf(showCardNumber));

        //刷新RecyclerView
        groupCardAdapter.notifyDataSetChanged();
        showSuspensionView();
        groupCardAdapter.expandAll();
    }

    /**
     * Re-queries the status lists on the UI thread so the picker shows current counts, then pairs
     * names and counts by index in the order to-learn, learning, hidden, finished. The entry whose
     * name equals the current label is flagged as selected.
     */
    private List<CardTypeBean> getCardTypeList() {
        initStatusCardList();
        List<CardTypeBean> list = new ArrayList<>();
        String[] name = {CommonUtil.getGlobalizationString(this, R.string.package_detail_daixuexi),
                CommonUtil.getGlobalizationString(this, R.string.package_detail_learning),
                CommonUtil.getGlobalizationString(this, R.string.package_detail_hide),
                CommonUtil.getGlobalizationString(this, R.string.package_detail_yiwancheng)};
        int[] count = {noLearnCardNumber, learningCardNumber, ignoreCardNumber, finishCardNumber};
        for (int i = 0; i < name.length; i++) {
            if (name[i].equals(packageDetailV2TvCardType.getText().toString())) {
                list.add(new CardTypeBean(name[i], count[i], true));
            } else {
                list.add(new CardTypeBean(name[i], count[i], false));
            }
        }
        return list;
    }

    /**
     * Folds all groups when every group row is unfolded, otherwise unfolds all; with no group rows
     * allExpanded stays true and closeAll is called. The header arrow follows with a 50 ms turn.
     */
    private void expandAndCollapseGroup() {
        boolean allExpanded = true;
        for (MultiItemEntity entity : dataList) {
            if (entity instanceof GroupGroupBean) {
                GroupGroupBean groupBean = (GroupGroupBean) entity;
                if (!groupBean.isExpanded()) {
                    allExpanded = false;
                    break;
                }
            }
        }
        if (allExpanded) {
            //全部展开状态，执行收回操作
            groupCardAdapter.closeAll();
            //切换按钮箭头方向
            ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 0);
            oa.setDuration(50);
            oa.start();
        } else {
            //未完全展开状态，执行展开操作
            groupCardAdapter.openAll();
            //切换按钮箭头方向
            ObjectAnimator oa = ObjectAnimator.ofFloat(itemGroupGroupIvMore, "rotation", 90);
            oa.setDuration(50);
            oa.start();
        }
    }

    /**
     * Enters batch mode: select title and batch bar appear, every row shows an empty select box,
     * the header box appears and the batch child-click listener is installed. The redraw comes
     * after the flags change so rows draw with their boxes.
     */
    private void showSelectView() {
        showSelectTitle(true);
        showSelectBottom(true);
        getBatchDataList(true);
        showSuspensionSelectView(true);
        groupCardAdapter.notifyDataSetChanged();
        initSelectClick();
    }

    /**
     * Sets showSelect to flag and clears select on every row, including sub-items of folded groups
     * that are not rows in dataList. Null or empty sub-item lists are skipped.
     */
    private void getBatchDataList(boolean flag) {
        for (MultiItemEntity entity : dataList) {
            //若为分组布局
            if (entity.getItemType() == 0) {
                GroupGroupBean groupBean = (GroupGroupBean) entity;
                groupBean.setShowSelect(flag);
                groupBean.setSelect(false);
                List<GroupCardBean> cardBeanList = groupBean.getSubItems();
                //若该组别无卡片，下面代码不执行
                if (cardBeanList != null && cardBeanList.size() != 0) {
                    for (GroupCardBean cardBean : cardBeanList) {
                        cardBean.setShowSelect(flag);
                        cardBean.setSelect(false);
                    }
                }
            } else if (entity.getItemType() == 1) {
                GroupCardBean cardBean = (GroupCardBean) entity;
                cardBean.setShowSelect(flag);
                cardBean.setSelect(false);
            }
        }
    }

    /**
     * Shows or hides the header's select box; either way the box starts unchecked.
     */
    private void showSuspensionSelectView(boolean show) {
        if (show) {
            itemGroupGroupRvSelect.setVisibility(View.VISIBLE);
            itemGroupGroupIvSelect.setSelected(false);
        } else {
            itemGroupGroupRvSelect.setVisibility(View.GONE);
            itemGroupGroupIvSelect.setSelected(false);
        }
    }

    /**
     * Called each time batch mode starts. The finish text leaves batch mode as the toggle does;
     * the left text acts as select-all or cancel depending on whether it currently reads the
     * localized select-all string. The adapter keeps one child-click listener, so this one
     * replaces the edit-only listener from initClick and also handles card and group select boxes.
     */
    private void initSelectClick() {
        toolbarTvTitleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出多选模式
                inBatchAction = false;
                showSelectTitle(false);
                showSelectBottom(false);
                showSuspensionSelectView(false);
                getBatchDataList(false);
                groupCardAdapter.notifyDataSetChanged();
                changeTitleText(SELECT_BATCH_NO);
            }
        });
        toolbarTvLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolbarTvLeftText.getText().toString().equals(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.group_select_all))) {
                    //全选
                    getSelectAll(true);
                    changeTitleText(SELECT_ALL);
                } else {
                    //取消全选
                    getSelectAll(false);
                    changeTitleText(SELECT_ALL_NO);
                }
            }
        });
        groupCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the card editor with the card's database id; EDIT_CARD makes
                    // onActivityResult rebuild the screen on return.
                    case R.id.item_group_card_ib_edit:
                        if (dataList.get(position) instanceof GroupCardBean) {
                            Intent intent = new Intent(PackageDetailActivity_v2.this, EditCardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", ((GroupCardBean) dataList.get(position)).getCardBean().getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, EDIT_CARD);
                        }
                        break;
                    case R.id.item_group_card_fl_click:
                        if (dataList.get(position) instanceof GroupCardBean) {
                            GroupCardBean groupCardBean = (GroupCardBean) dataList.get(position);
                            changeCardSelected(groupCardBean);
                            changeTitleText(SELECT_OTHER);
                        }
                        break;
                    case R.id.item_group_group_rv_select:
                        if (dataList.get(position) instanceof GroupGroupBean) {
                            GroupGroupBean groupGroupBean = (GroupGroupBean) dataList.get(position);
                            changeGroupSelected(groupGroupBean);
                            changeTitleText(SELECT_OTHER);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets or clears select on every row and on every group's sub-items, then flips the left text.
     * changeSelectAllText sets a title itself, but the caller's changeTitleText right after this
     * decides the final title. The header box is shown when selecting and hidden when clearing.
     */
    private void getSelectAll(boolean select) {
        for (MultiItemEntity entity : dataList) {
            //若为分组布局
            if (entity.getItemType() == 0) {
                GroupGroupBean groupBean = (GroupGroupBean) entity;
                groupBean.setSelect(select);
                List<GroupCardBean> cardBeanList = groupBean.getSubItems();
                //若该组别无卡片，下面代码不执行
                if (cardBeanList != null && cardBeanList.size() != 0) {
                    for (GroupCardBean cardBean : cardBeanList) {
                        cardBean.setSelect(select);
                    }
                }
            } else if (entity.getItemType() == 1) {
                GroupCardBean cardBean = (GroupCardBean) entity;
                cardBean.setSelect(select);
            }
        }
        groupCardAdapter.notifyDataSetChanged();
        changeSelectAllText(!select);
        showSuspensionSelectView(select);
        //改变悬浮View状态
        showSuspensionView();
    }

    /**
     * Toggles one card. Unchecking a card also unchecks its parent group if that group was checked
     * and refreshes the header; checking the last unchecked card of a group does not check the
     * group.
     */
    private void changeCardSelected(GroupCardBean cardBean) {
        if (cardBean.isSelect()) {
            cardBean.setSelect(false);
            int groupPosition = groupCardAdapter.getParentPosition(cardBean);
            if (groupPosition >= 0) {
                if ((dataList.get(groupPosition).getItemType() == 0) && ((GroupGroupBean) dataList.get(groupPosition)).isSelect()) {
                    //如果待修改卡片的父类组别全选，取消组别的选择
                    ((GroupGroupBean) dataList.get(groupPosition)).setSelect(false);
                    groupCardAdapter.notifyDataSetChanged();
                    showSuspensionView();
                }
            }
            groupCardAdapter.notifyDataSetChanged();
        } else {
            cardBean.setSelect(true);
            //同步布局
            groupCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inverts the group's flag and copies the new value to select and groupSelect of every
     * sub-item, so a group selection reaches its cards whether the group is folded or not.
     */
    private void changeGroupSelected(GroupGroupBean groupBean) {
        //取反
        boolean select = !groupBean.isSelect();
        groupBean.setSelect(select);
        List<GroupCardBean> cardBeanList = groupBean.getSubItems();
        //若该组别无卡片，下面代码不执行
        if (cardBeanList != null && cardBeanList.size() != 0) {
            for (GroupCardBean cardBean : cardBeanList) {
                cardBean.setSelect(select);
                cardBean.setGroupSelect(select);
            }
        }
        groupCardAdapter.notifyDataSetChanged();
        //改变悬浮View状态
        showSuspensionView();
    }

    /**
     * true shows the select-all text for the next tap and false shows the cancel text, each paired
     * with a title reset.
     */
    private void changeSelectAllText(boolean selectAll) {
        if (selectAll) {
            //显示全选
            toolbarTvLeftText.setText(CommonUtil.getGlobalizationString(this, R.string.group_select_all));
            changeTitleText(SELECT_BATCH);
        } else {
            //显示取消全选
            toolbarTvLeftText.setText(CommonUtil.getGlobalizationString(this, R.string.group_select_all_cancel));
            changeTitleText(SELECT_BATCH_NO);
        }
    }

    /**
     * Derives the title from a selected-card count: SELECT_ALL uses the size of showCardBeanList,
     * SELECT_OTHER counts getSelectCardList, SELECT_ALL_NO and SELECT_BATCH use 0. SELECT_BATCH_NO
     * gives -1, which makes the title the package name. Example: 3 selected cards format the
     * selected-card string with 3.
     */
    private void changeTitleText(int changeType) {
        //选中的卡片数量
        int selectCardCount = 0;
        switch (changeType) {
            case SELECT_ALL:
                //全部选中
                selectCardCount = showCardBeanList.size();
                break;
            case SELECT_OTHER:
                //只选择其它卡
                selectCardCount = getSelectCardList().size();
                break;
            case SELECT_ALL_NO:
                //全不选中
                selectCardCount = 0;
                break;
            case SELECT_BATCH:
                //启动多选模式，尚未选择卡片
                selectCardCount = 0;
                break;
            case SELECT_BATCH_NO:
                //退出多选模式，标题为卡组名称
                selectCardCount = -1;
            default:
                break;
        }
        String titleText;
        if (selectCardCount < 0) {
            titleText = packageBean.getName();
        } else {
            titleText = String.format(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.title_name_selected_card), selectCardCount);
        }
        toolbarTvTitleName.setText(titleText);
    }

    /**
     * Swaps the bottom bars; delete and move are shown only when the package's getDIY is 1, while
     * learn is not hidden here.
     */
    private void showSelectBottom(boolean b) {
        if (b) {
            packageDetailV2BottomCard.setVisibility(View.GONE);
            packageDetailV2BottomGroup.setVisibility(View.VISIBLE);
            if (packageBean.getDIY() == 1) {
                bottomBatchActionLlDelete.setVisibility(View.VISIBLE);
                bottomBatchActionLlMove.setVisibility(View.VISIBLE);
            } else {
                //只在DIYpackage中开放删除和移动功能
                bottomBatchActionLlDelete.setVisibility(View.GONE);
                bottomBatchActionLlMove.setVisibility(View.GONE);
            }
        } else {
            packageDetailV2BottomCard.setVisibility(View.VISIBLE);
            packageDetailV2BottomGroup.setVisibility(View.GONE);
        }
    }

    /**
     * In batch mode the toolbar swaps its back and more buttons for the select-all and finish
     * texts and marks the batch toggle selected, the state the toggle's listener reads.
     */
    private void showSelectTitle(boolean b) {
        if (b) {
            //显示全选/完成文字
            toolbarTvLeftText.setVisibility(View.VISIBLE);
            toolbarTvTitleRightText.setVisibility(View.VISIBLE);
            toolbarTvLeft.setVisibility(View.GONE);
            toolbarTvTitleRight.setVisibility(View.GONE);
            toolbarTvLeftText.setText(CommonUtil.getGlobalizationString(this, R.string.group_select_all));
            toolbarTvTitleRightText.setText(CommonUtil.getGlobalizationString(this, R.string.group_finish));
            packageDetailV2IvSelectBatch.setSelected(true);
        } else {
            toolbarTvLeftText.setVisibility(View.GONE);
            toolbarTvTitleRightText.setVisibility(View.GONE);
            toolbarTvLeft.setVisibility(View.VISIBLE);
            toolbarTvTitleRight.setVisibility(View.VISIBLE);
            packageDetailV2IvSelectBatch.setSelected(false);
        }
    }

    /**
     * Back finishes the activity, more opens the menu popup and a tap on the mask dismisses it.
     * The child-click listener set here handles only the edit button until batch mode replaces it.
     */
    private void initClick() {
        toolbarTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup();
            }
        });
        packageDetailV2FlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titlePopup != null) {
                    dismissAnimation();
                }
            }
        });

        groupCardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_group_card_ib_edit:
                        if (dataList.get(position) instanceof GroupCardBean) {
                            Intent intent = new Intent(PackageDetailActivity_v2.this, EditCardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", ((GroupCardBean) dataList.get(position)).getCardBean().getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, EDIT_CARD);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the dim mask first, then picks the menu: status 4 (closed) gets the reopen menu, a
     * package with getDIY 1 the DIY menu, any other the shop menu.
     */
    private void showMorePopup() {
        showAnimation();
        if (packageBean.getStatus() == 4) {
            //关闭的package
            showTitlePopupClosed();
        } else if (packageBean.getDIY() == 1) {
            showTitlePopupDIY();
        } else {
            showTitlePopupShop();
        }
    }

    /**
     * Menu for a non-DIY package, anchored under the more button and shifted 60 dp left and 10 dp
     * up. Feedback passes the package uuid, version and name; close stores status 4 and finishes;
     * settings opens the package editor by id; share opens a share popup.
     */
    private void showTitlePopupShop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more_shop, null, false);
        titlePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));
        TextView feedback = (TextView) popupView.findViewById(R.id.popup_detail_title_shop_tv_feedback);
        TextView close = (TextView) popupView.findViewById(R.id.popup_detail_title_shop_tv_close);
        TextView setting = (TextView) popupView.findViewById(R.id.popup_detail_title_shop_tv_setting);
        TextView share = (TextView) popupView.findViewById(R.id.popup_detail_title_shop_tv_share);

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
                Intent intent = new Intent(PackageDetailActivity_v2.this, FeedbackActivity.class);
                intent.putExtra("feedbackType", "2");
                intent.putExtra("packageId", packageBean.getPackage_uuid());
                intent.putExtra("packageVersionNo", String.valueOf(packageBean.getVersion_no()));
                intent.putExtra("packageName", String.valueOf(packageBean.getName()));
                startActivity(intent);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageBean.setStatus(4);
                packageBeanDao.update(packageBean);
                dismissAnimation();
                finish();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
                Intent intent = new Intent(PackageDetailActivity_v2.this, EditPackageActivity_v2.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", packageBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
                new SharePopupWindow<PackageBean>(PackageDetailActivity_v2.this, packageBean, "packageBean");
            }
        });
    }

    /**
     * Same placement as the shop menu. The share entry is made visible here and passes its own
     * type tag to SharePopupWindow; close stores status 4 and finishes.
     */
    private void showTitlePopupDIY() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more, null, false);
        titlePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));

        TextView share = (TextView) view.findViewById(R.id.popup_detail_title_tv_share);
        TextView close = (TextView) view.findViewById(R.id.popup_detail_title_tv_close);
        TextView setting = (TextView) view.findViewById(R.id.popup_detail_title_tv_setting);

        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
                new SharePopupWindow<PackageBean>(PackageDetailActivity_v2.this, packageBean, "diy_package_share");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageBean.setStatus(4);
                packageBeanDao.update(packageBean);
                finish();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimation();
                Intent intent = new Intent(PackageDetailActivity_v2.this, EditPackageActivity_v2.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", packageBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * For a closed package the only action reopens it by storing status 2, then finishes the
     * screen.
     */
    private void showTitlePopupClosed() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more_close, null, false);
        titlePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));

        TextView open = (TextView) view.findViewById(R.id.popup_detail_title_tv_open);

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageBean.setStatus(2);
                packageBeanDao.update(packageBean);
                dismissAnimation();
                finish();
            }
        });
    }

    /**
     * Closes the title popup if one exists and attaches the fade-out to the mask while setting it
     * GONE.
     */
    private void dismissAnimation() {
        if (titlePopup != null) {
            titlePopup.dismiss();
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.review_popup_out);
        packageDetailV2FlMask.setAnimation(animation);
        packageDetailV2FlMask.setVisibility(View.GONE);
    }

    /**
     * Shows the dim mask behind the title popup with a fade-in.
     */
    private void showAnimation() {
        packageDetailV2FlMask.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.review_popup_in);
        packageDetailV2FlMask.setAnimation(animation);
    }

    /**
     * A tap on a card row opens the preview at that card's index in showCardBeanList unless one is
     * open. If the row's update dot is visible, the card's sequence is negated and hasUpdate set
     * to 0 before saving; example: sequence 7 becomes -7. Long presses send group rows to the
     * group popup and card rows to the card popup.
     */
    private void initRecyclerViewClick() {
        groupCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 1) {
                    CardBean cardBean = (((GroupCardBean) dataList.get(position)).getCardBean());
                    if (previewDialog == null) {
                        int cardPosition = showCardBeanList.indexOf(cardBean);
                        showPreviewDialog(cardPosition);
                    }

                    //更新卡片
                    ImageView iv = view.findViewById(R.id.item_group_card_iv_point);
                    if (iv != null && iv.getVisibility() == View.VISIBLE) {
                        cardBean.setSequence(-cardBean.getSequence());
                        cardBean.setHasUpdate(0);
                        cardBeanDao.update(cardBean);
                    }
                }
            }
        });
        groupCardAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 0) {
                    groupLongClick((GroupGroupBean) dataList.get(position), position);
                } else if (adapter.getItemViewType(position) == 1) {
                    cardLongClick((GroupCardBean) dataList.get(position), position);
                }
                return true;
            }
        });
    }

    private void groupLongClick(GroupGroupBean groupBean, int position) {
        GroupBean bean = groupBean.getGroupBean();
        showGroupPopup(bean, position);

    }


    /**
     * Shows the group option popup built with the value 1 and anchored on rootView; this popup is
     * a local object, not the longClickCardPopupWindow field.
     */
    private void showGroupPopup(GroupBean groupBean, int position) {
        LongClickCardPopupWindow longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 1);
        longClickCardPopupWindow.showAsDropDown(rootView);
        longClickCardPopupWindow.setSingleEntry();
    }

    private void showGroupDeleteDialog(GroupBean groupBean, int position) {
        DeleteDialog groupDeleteDialog = new DeleteDialog(this, 0, groupBean, null);
        groupDeleteDialog.show();
        if (groupDeleteDialog.dialogTwoOptionTvYes != null) {
            groupDeleteDialog.dialogTwoOptionTvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    groupDeleteDialog.dismiss();
                    dataList.remove(position);
                    groupCardAdapter.notifyDataSetChanged();
                    if (groupBean.getGroupUpType() == 2) {
                        groupBeanDao.delete(groupBean);
                    } else {
                        groupBean.setGroupUpType(4);
                        groupBeanDao.update(groupBean);
                        showSuspensionView();
                    }
                }
            });
        }
    }

    /**
     * Builds the card popup for a self-made or shop card into longClickCardPopupWindow, shows it
     * and wires its three buttons to this card and row.
     */
    private void cardLongClick(GroupCardBean cardBean, int position) {
        CardBean bean = cardBean.getCardBean();
        if (CommonUtil.isDIY(bean) == 1) {
            //自制
            createDIYPopupWindow(bean, position);
        } else {
            createSHOPopupWindow(bean, position);
        }
        if (longClickCardPopupWindow != null) {
            longClickCardPopupWindow.showAsDropDown(rootView);
            popupWindowClick(longClickCardPopupWindow, bean, position);
        }
    }

    /**
     * Picks the popup's third argument from two card fields: card_status 2 with ignore 1 gives 13,
     * status 2 alone 11, ignore 1 alone 12, neither 10.
     */
    private void createDIYPopupWindow(CardBean bean, int position) {
        if (bean.getCard_status() == 2) {
            if (bean.getIgnore() == 1) {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 13);
            } else {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 11);
            }
        } else {
            if (bean.getIgnore() == 1) {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 12);
            } else {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 10);
            }
        }
    }

    /**
     * Same choice as createDIYPopupWindow with shop values: status 2 with ignore 1 gives 17,
     * status 2 alone 15, ignore 1 alone 16, neither 14.
     */
    private void createSHOPopupWindow(CardBean bean, int position) {
        if (bean.getCard_status() == 2) {
            if (bean.getIgnore() == 1) {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 17);
            } else {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 15);
            }
        } else {
            if (bean.getIgnore() == 1) {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 16);
            } else {
                longClickCardPopupWindow = new LongClickCardPopupWindow(this, position, 14);
            }
        }
    }

    /**
     * Each button decides its action from its current label: the first hides the card when it
     * reads the localized hide string and unhides otherwise; the second finishes the card when it
     * reads the learned string and relearns otherwise; the third asks to delete. The popup closes
     * before the action runs.
     */
    private void popupWindowClick(LongClickCardPopupWindow longClickCardPopupWindow, CardBean bean, int position) {
        longClickCardPopupWindow.popupLongClickOptionsTvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickCardPopupWindow.dismiss();
                if (longClickCardPopupWindow.popupLongClickOptionsTvFirst.getText().toString().equals(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.hided))) {
                    //隐藏
                    hideCard(position, bean);
                } else {
                    //取消隐藏
                    unHideCard(position, bean);
                }
            }
        });
        longClickCardPopupWindow.popupLongClickOptionsTvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickCardPopupWindow.dismiss();
                if (longClickCardPopupWindow.popupLongClickOptionsTvSecond.getText().toString().equals(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.finished_yi_xue_hui))) {
                    finishCard(position, bean);
                } else {
                    reLearnCard(position, bean);
                }
            }
        });
        longClickCardPopupWindow.popupLongClickOptionsTvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickCardPopupWindow.dismiss();
                learningDeleteCard(position, bean);
            }
        });
    }

    /**
     * Marks the card ignored and saves it, then updates counts before removing the row, because
     * changeNumber reads the card row at position and would see the next row after removal.
     */
    private void hideCard(int position, CardBean bean) {
        //修改ignore 属性
        bean.setIgnore(1);
        cardBeanDao.update(bean);
        //修改数量维护数据
        changeNumber(position);
        //在dataList中去除，adapter刷新
        removeCardRow(position);
        // The second argument tells CardLearnPeriodUtil which change happened: hide passes 0,
        // unhide 3, relearn 1 and finish 2.
        CardLearnPeriodUtil.changeCardLearnPeriod(bean, 0);
    }

    /**
     * Removes a card row from dataList and from its group's sub-items, so the card does not come
     * back when the group is folded and unfolded.
     */
    private void removeCardRow(int position) {
        int groupPosition = groupCardAdapter.getParentPosition(dataList.get(position));
        if (groupPosition >= 0 && dataList.get(groupPosition) instanceof GroupGroupBean) {
            List<GroupCardBean> subItems = ((GroupGroupBean) dataList.get(groupPosition)).getSubItems();
            if (subItems != null) {
                subItems.remove(dataList.get(position));
            }
        }
        dataList.remove(position);
        groupCardAdapter.notifyItemRemoved(position);
    }

    /**
     * Clears ignore, updates counts, removes the row and sets the package's rank number to the
     * current time in seconds, for example 1,700,000,000,123 ms gives 1,700,000,000. A package
     * with status 3 moves to 2 and is flagged for update unless the card's status is 2. The
     * package query expects a row for the card's uuid; an empty result makes get(0) throw.
     */
    private void unHideCard(int position, CardBean bean) {
        //修改ignore属性
        PackageBean bean2 = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(bean.getPackage_uuid())).list().get(0);
        bean.setIgnore(0);
        cardBeanDao.update(bean);
        //修改数量数据
        changeNumber(position);
        removeCardRow(position);
        CardLearnPeriodUtil.changeCardLearnPeriod(bean, 3);
        //改变packageBean
        bean2.setRank_number(System.currentTimeMillis() / 1000);
        if (bean2.getStatus() == 3 && bean.getCard_status() != 2) {
            bean2.setStatus(2);
            bean2.setIsUpdate(1);
        }
        packageBeanDao.update(bean2);
    }

    /**
     * A card not already in learning (status 1) opens the VIP dialog for non-VIP users when
     * canNotLearnCard says so. Otherwise the card restarts at period 0, unhidden, in status 1; its
     * row stays and is only redrawn, and its package is ranked now and moved from status 3 to 2.
     */
    private void reLearnCard(int position, CardBean bean) {
        if (bean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(bean)) {
            showLimitedDialog(1);
        } else {
            //修改card_status 属性
            bean.setCard_status(1);
            bean.setFinish_period(0);
            bean.setIgnore(0);
            cardBeanDao.update(bean);
            groupCardAdapter.notifyItemChanged(position);
            //保存learn_period的信息
            CardLearnPeriodUtil.changeCardLearnPeriod(bean, 1);
            //更新卡组排序及状态
            PackageBean bean2 = CommonUtil.getPackageBean(bean.getPackage_uuid());
            if (bean2 != null) {
                bean2.setRank_number(System.currentTimeMillis() / 1000);
                if (bean2.getStatus() == 3) {
                    bean2.setStatus(2);
                    bean2.setIsUpdate(1);
                }
                packageBeanDao.update(bean2);
            }
            changeNumber(position);
        }
    }

    private void learningDeleteCard(int position, CardBean bean) {
        showDialog(bean, position);
    }

    /**
     * On confirm the card is removed by sync state: when its package has PackageUpType 2 it is
     * deleted at once; CardUpType 0 or 1 marks it 5 and sets PackageOnlyCard 1 on the package for
     * upload; CardUpType 2 deletes it at once. Other CardUpType values leave the database
     * unchanged but still update counts and remove the row. Nothing changes when no package
     * matches the card's uuid.
     */
    private void showDialog(CardBean cardBean, int position) {
        DeleteCardDialog deleteCardDialog = new DeleteCardDialog(this);
        deleteCardDialog.show();

        deleteCardDialog.dialogDeleteTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package is updated only when its row exists.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    if (packageBean.getPackageUpType() == 2) {
                        //直接删除
                        cardBeanDao.delete(cardBean);
                    } else if (cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0) {
                        //标记为待删除，等待同步
                        packageBean.setPackageOnlyCard(1);
                        packageBeanDao.update(packageBean);

                        cardBean.setCardUpType(5);
                        cardBeanDao.update(cardBean);
                    } else if (cardBean.getCardUpType() == 2) {
                        cardBeanDao.delete(cardBean);
                    }
                    changeNumber(position);
                    removeCardRow(position);
                }
                deleteCardDialog.dismiss();
            }
        });

    }

    /**
     * Uses the same VIP gate as reLearnCard before asking for confirmation.
     */
    private void finishCard(int position, CardBean bean) {
        if (bean.getCard_status() != 1 && !CommonUtil.isVIP() && CommonUtil.canNotLearnCard(bean)) {
            showLimitedDialog(1);
        } else {
            showFinishDialog(position, bean);
        }
    }

    /**
     * On confirm a card one period short of the end becomes finished; any other card jumps to the
     * last period and stays in learning. Example: with 5 periods, finish_period 4 becomes 5 with
     * status 2, while finish_period 1 becomes 4 with status 1. PackageUtil then checks the whole
     * package using those period values.
     */
    private void showFinishDialog(int position, CardBean bean) {
        FinishDialog finishDialog = new FinishDialog(this);
        finishDialog.show();
        finishDialog.dialogTwoOptionTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int all_period = QueryUtil.getAllPeriod(bean.getCard_period_id());
                //查看卡片当前完成阶段
                if (bean.getFinish_period() == all_period - 1) {
                    //则将卡片状态修改为完成
                    bean.setFinish_period(all_period);
                    bean.setCard_status(2);
                } else {
                    //否则将卡片阶段更改为最后一个阶段
                    bean.setCard_status(1);
                    bean.setFinish_period(all_period - 1);
                }
                cardBeanDao.update(bean);
                groupCardAdapter.notifyItemChanged(position);
                //保存learn_period信息
                CardLearnPeriodUtil.changeCardLearnPeriod(bean, 2);
                //检测整个包是否已完成
                PackageUtil.packageIsFinish(bean.getPackage_uuid(), all_period, bean.getFinish_period());
                finishDialog.dismiss();
                changeNumber(position);
            }
        });
    }

    /**
     * Reuses one VIP dialog and shows it only if hidden. Confirm opens the VIP screen; for vipType
     * 0, passed by the batch add path, the screen is also rebuilt, while vipType 1 from
     * single-card actions leaves it as is.
     */
    private void showLimitedDialog(final int vipType) {
        if (vipDialog == null) {
            vipDialog = new VIPDialog(this);
        }
        if (!vipDialog.isShowing()) {
            vipDialog.show();
        }

        vipDialog.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageDetailActivity_v2.this, MyVIPActivity.class);
                startActivity(intent);
                vipDialog.dismiss();
                if (vipType == 0) {
                    initData();
                }
            }
        });
    }

    /**
     * Refreshes counts after a change to the card row at position: re-queries the current status
     * list, recounts the parent group's cards via the group title and redraws that group row, and
     * writes the all-learning total and status count to the labels. position must point at a
     * GroupCardBean row still in dataList, so callers run this before removing the row.
     */
    private void changeNumber(int position) {
        List<CardBean> list = new ArrayList<>();
        switch (showCardType) {
            case NO_LEARN_LIST:
                list = QueryUtil.getPackageNoLearnCardList(packageBean);
                break;
            case LEARNING_LIST:
                list = QueryUtil.getPackageLearningCardList(packageBean);
                break;
            case LEARN_FINISH_LIST:
                list = QueryUtil.getPackageFinishCardList(packageBean);
                break;
            case IGNORE_LIST:
                list = QueryUtil.getPackageIgnoreCardList(packageBean);
                break;
        }
        int currentNumber = list.size();
        int allNumber = QueryUtil.getAllLearningCardList().size();

        GroupCardBean groupCardBean = (GroupCardBean) dataList.get(position);
        //修改卡组数量，若其有父类组别
        if (!TextUtils.isEmpty(groupCardBean.getGroupName())) {
            int group_position = groupCardAdapter.getParentPosition(groupCardBean);
            GroupGroupBean groupBean = (GroupGroupBean) dataList.get(group_position);
            String groupName = groupBean.getGroupBean().getTitle();
            int group_id = QueryUtil.getGroupId(groupName);
            //得到最新组下的卡片数量
            int groupCardListSize = QueryUtil.getGroupCardList(list, group_id).size();
            groupBean.setGroupCardCount(groupCardListSize);
            dataList.set(group_position, groupBean);
            groupCardAdapter.notifyItemChanged(group_position);
        }
        bottomTvLearnAll.setText(allNumber + "");
        packageDetailV2TvCardCount.setText(currentNumber + "");
        // Rebuilding the sticky header while it is visible makes it pick up the new group count.
        if (packageDetailV2Suspension != null && packageDetailV2Suspension.getVisibility() == View.VISIBLE) {
            initStickyRecyclerView();
        }
    }

    /**
     * Opens the preview over the whole shown list starting at position; onDismiss clears
     * previewDialog so the next tap can open another.
     */
    private void showPreviewDialog(int position) {
        previewDialog = new PreviewDialog(this, showCardBeanList, showCardBeanList.size(), position, new PreviewDialog.Callback() {
            @Override
            public void onLastItemVisible() {

            }

            @Override
            public void onDismiss() {
                previewDialog = null;
            }
        });
        previewDialog.show();
    }

    /**
     * Flies a learn icon from startValue, a window position, to just above the learn-all counter.
     * The path is a cubic curve whose first control point equals the start and whose second lies
     * midway in x and 200 dp above the start. Example: start (100, 900) and counter at (500, 1600)
     * give end (500, 1580) and second control (300, 900 minus 200 dp).
     */
    public void playAnimation(int[] startValue) {
        this.startValue = startValue;
        final ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.icon_join_learnxx);

        int startX = this.startValue[0];
        int startY = this.startValue[1];
        int[] location = new int[2];
        packageDetailV2.getLocationInWindow(location);
        img.setX(startX);
        // Y is made relative to packageDetailV2 by subtracting that layout's top in the window.
        img.setY(startY - location[1]);
        packageDetailV2.addView(img);
        //初始化动画
        endValue = new int[2];
        bottomTvLearnAll.getLocationInWindow(endValue);
        endPoint = new Point(endValue[0], endValue[1] - 20);
        int endX = (this.startValue[0] + endValue[0]) / 2;
        int endY = this.startValue[1] - UiUtil.dip2px(200);
        controlPoint = new Point(endX, endY);

        Path path = new Path();
        path.moveTo(this.startValue[0], this.startValue[1]);
        path.cubicTo(this.startValue[0], this.startValue[1], controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        mPathMeasure = new PathMeasure(path, false);

        // Animates the distance along the path from 0 to its full length over 400 ms, speeding up;
        // each frame copies the point at that distance into the image's translation.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                img.setTranslationX(mCurrentPosition[0]);
                img.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The image is removed 100 ms after landing, and the counter pulses from scale 1 to
            // 1.5 and back over 250 ms.
            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        packageDetailV2.removeView(img);
                        Log.i("image", "动画结束");
                    }
                }, 100);
                //数字弹性动画
                ObjectAnimator an1 = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleX", 1f, 1.5F, 1f);
                an1.setDuration(250);
                an1.start();
                ObjectAnimator an2 = ObjectAnimator.ofFloat(bottomTvLearnAll, "scaleY", 1f, 1.5F, 1f);
                an2.setDuration(250);
                an2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The image spins one full turn during the same 400 ms as the flight.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(img, "rotation", 0, 360);
        rotate.setDuration(400);
        rotate.start();
    }

    /**
     * Batch bar: delete needs at least one selected card and asks first, move opens the group
     * picker, learn adds the selection to learning. Normal bar: learn-all opens the learning
     * screen, and add opens the card editor when canCreateCard allows, otherwise a limit notice.
     */
    private void initBottomClick() {
        bottomBatchActionLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSelectCardList().size() <= 0) {
                    ToastUtil.show(PackageDetailActivity_v2.this, R.string.no_select_card);
                } else {
                    final DeleteCardDialog deleteDialog = new DeleteCardDialog(PackageDetailActivity_v2.this);
                    deleteDialog.show();
                    deleteDialog.dialogDeleteTvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteCard();
                            deleteDialog.dismiss();
                        }
                    });
                }

            }
        });

        bottomBatchActionLlMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSelectCardList().size() != 0) {
                    moveToGroup();
                } else {
                    Toast.makeText(PackageDetailActivity_v2.this, CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.no_select_card), Toast.LENGTH_SHORT).show();
                }
            }
        });

        bottomBatchActionLlLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addLearn();
            }
        });
        bottomRlLearnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackageDetailActivity_v2.this, HomeLearningActivity.class);
                startActivity(intent);
            }
        });
        bottomIbAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到 添加卡片 页面
                if (CommonUtil.canCreateCard()) {
                    //设置默认卡组，选择该卡片所属卡组，所属package
                    String firstGroupName = getFristGroupName();

                    // The default group sent to AddCardActivity is the oldest live group by
                    // creation time, not the first in display order, or an empty string when there
                    // is none.
                    final Intent intent = new Intent(PackageDetailActivity_v2.this, AddCardActivity.class);
                    intent.putExtra("addType", "PackageDetailActivity");
                    intent.putExtra("packageName", packageBean.getName());
                    intent.putExtra("firstGroupName", firstGroupName);
                    startActivityForResult(intent, ADD_CARD);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_null);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PackageDetailActivity_v2.this);
                    builder.setMessage(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.create_card_limit));
                    builder.setNegativeButton(CommonUtil.getGlobalizationString(PackageDetailActivity_v2.this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //点击确定按钮没有任何操作
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * If any selected card is already learning (status 1) or finished (status 2), a confirm tip
     * comes before the limit check; otherwise the check runs at once. An empty selection skips the
     * tip and goes straight to the limit check.
     */
    private void addLearn() {
        boolean haveLearnCard = false;
        List<CardBean> selectedCardList = getSelectCardList();
        for (CardBean bean : selectedCardList) {
            if (bean.getCard_status() == 2 || bean.getCard_status() == 1) {
                haveLearnCard = true;
                break;
            }
        }
        if (haveLearnCard) {
            showHaveLearnCard(selectedCardList);
        } else {
            checkCanAddLearn(selectedCardList);
        }
    }

    /**
     * Non-VIP users may hold at most 50 limited learning cards after the add: 48 in use plus 3
     * selected is 51, so the VIP dialog opens, while 47 plus 3 is 50 and passes.
     */
    private void checkCanAddLearn(List<CardBean> selectedCardList) {
        int selectCardNumber = selectedCardList.size();
        if ((CommonUtil.getLimitedLearningCardCount() + selectCardNumber) > 50 && !CommonUtil.isVIP()) {
            showLimitedDialog(0);
        } else {
            cardAddLearn(selectedCardList);
        }
    }

    /**
     * Puts each card into learning at period 0, unhidden, with finish_at set to the current time
     * in seconds, saves it and records its learning period. Then batch mode ends and the
     * all-learning counter is re-queried; the rows stay in dataList.
     */
    private void cardAddLearn(List<CardBean> selectedCardList) {
        for (CardBean bean : selectedCardList) {
            bean.setCard_status(1);
            bean.setFinish_period(0);
            bean.setIgnore(0);
            bean.setFinish_at((int) (System.currentTimeMillis() / 1000));
            cardBeanDao.update(bean);
            //保存period信息
            CommonUtil.saveCardLearnPeriod(bean, "9");
        }
        getBatchDataList(false);
        groupCardAdapter.notifyDataSetChanged();

        //结束多选并更新页面
        inBatchAction = false;
        showSelectTitle(false);
        showSelectBottom(false);
        showSuspensionSelectView(false);
        getBatchDataList(false);

        //更新下方在学数量
        int allLearningNumber = QueryUtil.getAllLearningCardList().size();
        bottomTvLearnAll.setText("" + allLearningNumber);
    }

    /**
     * Warns that some selected cards are already in learning; confirming continues with the limit
     * check for the whole selection.
     */
    private void showHaveLearnCard(final List<CardBean> selectedCardList) {
        final TipDialog cardLearnDialog = new TipDialog(this);
        cardLearnDialog.show();
        cardLearnDialog.tipDialogTvMessage.setText(CommonUtil.getGlobalizationString(this, R.string.dialog_card_learn_title));
        cardLearnDialog.tipDialogTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardLearnDialog.dismiss();
                checkCanAddLearn(selectedCardList);
            }
        });
    }

    /**
     * Collects selected cards: checked card rows in dataList, plus all sub-items of checked groups
     * that are folded, since those cards are not rows. Cards of a checked unfolded group are
     * counted through their own rows, which changeGroupSelected checked too.
     */
    private List<CardBean> getSelectCardList() {
        List<CardBean> selectCardList = new ArrayList<>();
        for (MultiItemEntity entity : dataList) {
            if (entity.getItemType() == 1) {
                GroupCardBean cardBean = (GroupCardBean) entity;
                if (cardBean.isSelect()) {
                    selectCardList.add(cardBean.getCardBean());
                }
            } else if (entity.getItemType() == 0) {
                GroupGroupBean groupBean = (GroupGroupBean) entity;
                //收起的组别，其卡片不在dataList中，需从子项中取得
                if (groupBean.isSelect()) {
                    if (!groupBean.isExpanded()) {
                        List<GroupCardBean> groupCardBeanList = groupBean.getSubItems();
                        if (groupCardBeanList != null) {
                            for (int i = 0; i < groupCardBeanList.size(); i++) {
                                selectCardList.add(groupCardBeanList.get(i).getCardBean());
                            }
                        }
                    }
                }
            }
        }
        return selectCardList;
    }

    /**
     * Opens the group picker with the package id under move_card; the MOVE_GROUP result then moves
     * the current selection.
     */
    private void moveToGroup() {
        Intent intent = new Intent(PackageDetailActivity_v2.this, SelectGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("package_id", packageBean.getId());
        intent.putExtra("move_card", bundle);
        startActivityForResult(intent, MOVE_GROUP);
    }

    /**
     * Gathers selected card rows first and removes them together, since removing inside the index
     * loop would skip the row after each removal. Each card is marked CardUpType 5 rather than
     * deleted and the package gets PackageOnlyCard 1; initData then re-queries and rebuilds. Cards
     * held only as sub-items of a folded group are not gathered here.
     */
    private void deleteCard() {
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MultiItemEntity entity = dataList.get(i);
            if (entity instanceof GroupCardBean) {
                GroupCardBean groupCardBean = (GroupCardBean) entity;
                if (groupCardBean.isSelect()) {
                    list.add(dataList.get(i));
                }
            }
        }
        dataList.removeAll(list);
        for (MultiItemEntity bean : list) {
            GroupCardBean cardBean = (GroupCardBean) bean;
            cardBean.getCardBean().setCardUpType(5);
            cardBeanDao.update(cardBean.getCardBean());
        }
        packageBean.setPackageOnlyCard(1);
        packageBeanDao.update(packageBean);
        initData();
        groupCardAdapter.notifyDataSetChanged();
    }

    /**
     * Skips groups with GroupUpType 4, like getDataList, but orders by Create_at instead of Rank.
     */
    private String getFristGroupName() {
        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder()
                .where(GroupBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                .orderAsc(GroupBeanDao.Properties.Create_at)
                .list();
        if (groupBeanList.size() > 0) {
            return groupBeanList.get(0).getTitle();
        } else {
            return "";
        }
    }

    /**
     * Lets other objects redraw one row and refresh the header to match it.
     */
    public void notifyItemChanged(int position) {
        groupCardAdapter.notifyItemChanged(position);
        showSuspensionView();
    }

    /**
     * Rebuilds rows for the current type from the cached status lists without querying the
     * database, then redraws, refills the header and expands every group.
     */
    public void notifyDataSetChanged() {
        getDataList(false, false, showCardType);
        groupCardAdapter.notifyDataSetChanged();
        showSuspensionView();
        groupCardAdapter.expandAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receiver registered in onCreate, starts the upload service so local changes
     * are sent, and clears the last package and group names in the saved selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        //同步新数据到服务器
        Intent intentSyncUpDataService = new Intent(this, SyncUpDataService.class);
        startService(intentSyncUpDataService);
        //清空保存的选择信息
        SavePackageSelectBean bean = SharePrePUtil.readSelectPackageInfo();
        bean.setLastPackageName("");
        bean.setLastGroupName("");
        SharePrePUtil.saveSelectPackageInfo(bean);
    }

    /**
     * Handles the card-count broadcast: the position extra is a string parsed into a row index for
     * changeNumber, and a value that is not a decimal integer makes Integer.valueOf throw.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("broadcast_type");
            if (intent.getStringExtra("position") != null) {
                int position = Integer.valueOf(intent.getStringExtra("position"));
                changeNumber(position);
            }
        }
    };
}
