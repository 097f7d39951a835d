/*
 * Shows the hidden cards of one card package (rows with Ignore 1 that are neither marked deleted
 * nor drafts) and lets the user unhide, finish, relearn or delete them. On each resume or
 * visibility change, initData reloads hideCardList from greenDAO. initView then rebuilds the list
 * and moves the first chunk into showCardList, and initNumber recounts cards by status; initView
 * depends on the allNumber and hideCardList that initData fills, so initData must run first.
 * Reaching the end of the list moves more chunks across, and cards without a local front_html file
 * are first fetched on a background HandlerThread and appended once saved. showCardList is shared
 * by the main adapter and the full-screen preview adapter; the unhide, finish and relearn actions
 * also record a CardLearnPeriod row, and these actions and delete ask the host activity to update
 * its counts.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
import com.dravinix.memory_butler.Adapter.OnItemClickListener;
import com.dravinix.memory_butler.Adapter.OnItemLongClickListener;
import com.dravinix.memory_butler.Adapter.PackageDetailRecyclerAdapter_v2;
import com.dravinix.memory_butler.Adapter.PreViewAdapter;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.SpaceItemDecoration;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Must be created with a "package_id" argument, and its host must be a PackageDetailedActivity,
 * since changeNumber and the 403 branch of downCard cast getActivity() to that class.
 */
public class PackageHideFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView; every list method below assumes that binding has
     * already happened.
     */
    @BindView(R.id.package_detail_fragment_swipe)
    RecyclerView packageDetailFragmentSwipe;

    /**
     * Hidden-card total set by initData before chunking; each unhide, relearn or delete lowers it
     * by one and hands it to the adapter, and paging stops once the last visible row reaches it.
     */
    private int allNumber; // 所有卡片
    /**
     * The same list object is given to both adapters, so adds and removes here show in both after
     * a notify. Cards with local files are appended when their chunk is taken and downloaded ones
     * only later, so the order can differ from Sequence.
     */
    private List<CardBean> showCardList = new ArrayList<>(); // 展示在页面上的卡片
    private String package_id;  // 卡包 id
    private List<CardBean> downCardList = new ArrayList<>();    // 下载卡片
    /**
     * Most recent chunk cut from the front of hideCardList.
     */
    private List<CardBean> subShowCardList = new ArrayList<>(); // 截取展示的卡片
    /**
     * Hidden cards not yet moved to showCardList; initData reloads it in full and subShowCardList
     * shrinks it.
     */
    private List<CardBean> hideCardList; // 所有隐藏的卡片
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;

    private PackageDetailRecyclerAdapter_v2 mAdapter;
    /**
     * Written on the download thread around each downCard run.
     */
    private boolean isDowning = false;
    /**
     * Created lazily by getDownHandler and quit in onDestroy; all downloads of this fragment run
     * on this one thread.
     */
    private HandlerThread downThread;
    private Handler downHandler;

    /**
     * Set when a preview opens and kept after it closes; refreshView notifies it whenever both it
     * and rvPreview are non-null.
     */
    private PreViewAdapter preViewAdapter;
    private RecyclerView rvPreview;
    private CardLearnPeriodDao cardLearnPeriodDao;
    /**
     * Package row for package_id, loaded in initData; hideCancelLearnCard reads its DIY flag and
     * writes the package status through it.
     */
    private PackageBean packageBean;
    /**
     * Created once per fragment in onCreate, shared with each preview adapter and released when a
     * preview closes.
     */
    private ExoPlayerManagerImpl exoPlayerManager;

    // UI
    private PopupWindow longClickPopup;// 长按展示  删除 完成 取消隐藏 的卡片
    private LinearLayout popupLlMain; // 弹窗主布局
    private RelativeLayout popupRlMain;
    /**
     * Non-null while the preview is showing; the item click checks it so a second tap cannot stack
     * another preview.
     */
    private AlertDialog previewDialog;

    // 统计个数
    private int hide_number;
    /**
     * Filled by initNumber on every reload.
     */
    private int learn_number;
    private int learning_number;
    private int learning_all_number;
    private int finish_number;

    private static final String TAG = "PackageHideFragment";


    /**
     * Inflates the list layout without a parent and binds the view fields. The spacing decoration
     * is added here, once per view, because initView runs again on every resume and adding it
     * there would stack the spacing.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_learn, null, false);
        ButterKnife.bind(this, view);
        packageDetailFragmentSwipe.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
        return view;
    }

    /**
     * Becomes true in onCreate; setUserVisibleHint can be called before the fragment is created,
     * and this flag keeps the reload from running then.
     */
    boolean isCreate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        exoPlayerManager = new ExoPlayerManagerImpl(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads fully each time the page becomes visible, in the same order as onResume.
        if (isVisibleToUser && isCreate) {
            initData();
            initView();
            initNumber();
        }
        Log.i(TAG, "onHiddenChanged: 切换  " + isVisibleToUser + "  111");

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: 执行Resume");
        super.onResume();
        // Each resume reloads from the database, so changes made on other screens show up here;
        // initData comes first because initView and initNumber read the DAOs, package_id,
        // hideCardList and allNumber that it sets.
        initData();
        initView();
        initNumber();
    }

    private void initData() {
        // The DAOs come from the application's shared greenDAO session.
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();

        // Clears the paging stop flag so scrolling can load chunks of the freshly loaded list.
        isLoading = false;
        Bundle arguments = getArguments();
        // Throws a NullPointerException if the fragment was created without arguments.
        package_id = (String) arguments.get("package_id");

        QueryBuilder<CardBean> cardBeanQueryBuilder = cardBeanDao.queryBuilder();
        // Conditions on one builder are ANDed: this package, Ignore 1, CardUpType other than 5
        // (the value showDialog sets on deleted cards) and Draft other than 1.
        cardBeanQueryBuilder.where(CardBeanDao.Properties.Package_uuid.eq(package_id));
        cardBeanQueryBuilder.where(CardBeanDao.Properties.Ignore.eq(1));//1 隐藏
        cardBeanQueryBuilder.where(CardBeanDao.Properties.CardUpType.notEq(5));
        cardBeanQueryBuilder.where(CardBeanDao.Properties.Draft.notEq(1));
        hideCardList = cardBeanQueryBuilder.list();
        // get(0) throws IndexOutOfBoundsException when no package row matches package_id.
        packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list().get(0);
        // The sort is added to the same builder, so the filters stay; the sorted list read on the
        // next line replaces the one read above.
        cardBeanQueryBuilder.orderAsc(CardBeanDao.Properties.Sequence);
        hideCardList = cardBeanQueryBuilder.list();
        // Counted before any chunk is removed, e.g. 45 hidden cards give allNumber 45.
        allNumber = hideCardList.size();
    }

    /**
     * Adapter position and top pixel offset of the first attached row, updated by
     * getPositionAndOffset on every scroll state change.
     */
    private int lastPosition;// 最后的position
    private int lastOffset; // 最后的偏移量
    /**
     * Copy of lastPosition taken in onPause; initView restores the scroll when it is above zero,
     * and subShowCardList uses it to size chunks.
     */
    private int savePosition;

    private void initView() {
        //创建布局管理
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        // A new layout manager and adapter are built on every call, so initView can be run again
        // after initData.
        packageDetailFragmentSwipe.setLayoutManager(layoutManager);
        packageDetailFragmentSwipe.setHasFixedSize(true);
        packageDetailFragmentSwipe.setItemAnimator(new DefaultItemAnimator());
        // 设置 Adapter
        mAdapter = new PackageDetailRecyclerAdapter_v2(getActivity(), showCardList, allNumber);
        packageDetailFragmentSwipe.setAdapter(mAdapter);
        //设置 item 点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 预览卡片
                if (previewDialog == null) {
                    // The preview opens at the tapped position.
                    showPreviewDialog(position);
                }
            }
        });// 点击监听 结束
        // item 长按事件
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Popup type: DIY and finished (status 2) gives 3, other DIY cards 1, finished
                // non-DIY cards 7, other non-DIY cards 5. showLongClickPopup shows a delete button
                // only for 1 and 3, and offers finish or relearn depending on whether the card is
                // finished.
                CardBean cardBean = showCardList.get(position);
                if (CommonUtil.isDIY(cardBean) == 1) {
                    if (cardBean.getCard_status() == 2) {// 完成
                        showLongClickPopup(3, position);
                    } else {
                        showLongClickPopup(1, position);
                    }
                } else {
                    if (cardBean.getCard_status() == 2) {
                        showLongClickPopup(7, position);
                    } else {
                        showLongClickPopup(5, position);
                    }
                }
            }
        });// 长按监听 结束

        // 滚动监听
        packageDetailFragmentSwipe.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saves the top row and its offset on each state change, so onPause always has the
                // latest position.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With nothing shown there is no end to page from.
                if (showCardList.size() == 0) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                Log.i(TAG, "onScrolled: lastVisibleItemPosition : " + lastVisibleItemPosition);
                // Paging fires when the last visible row is the adapter's last item; with 20 rows
                // shown, a last visible position of 19 gives 20 and loads the next chunk.
                if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {//加载更多显示
                    if (!isLoading) {
                        Log.i(TAG, "onScrolled: 下滑加载数据");
                        // Runs on the UI thread; cards with local files appear at once, the rest
                        // only after their download.
                        subShowCardList();

                        // The flag is cleared and then set only once the end of all hidden cards
                        // is visible; with allNumber 45, last visible positions 19 and 39 keep
                        // paging, while 44 gives 45 and stops it.
                        isLoading = false;
                        //最后可见位置等于所有加载
                        if (lastVisibleItemPosition + 1 >= allNumber) {
                            isLoading = true;
                        }
                    }
                }
            }
        });// 滚动监听 结束
        // initData reloaded the full hidden list, so both branches clear showCardList first to
        // avoid duplicates. With a saved position, subShowCardList takes a first chunk large
        // enough to reach it, and the view is then scrolled back.
        if (savePosition>0){
            showCardList.clear();
            subShowCardList();
            // Uses lastPosition and lastOffset, which still hold the values recorded before the
            // pause.
            scrollToPosition();
        }else {
            showCardList.clear();
            subShowCardList();
        }
    }

    private void scrollToPosition() {
        // The cast needs a LinearLayoutManager; a negative position is not scrolled to.
        if (packageDetailFragmentSwipe.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) packageDetailFragmentSwipe.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 获取当前页面应该位于的偏置快 view.top 保存顶部 view 偏置量
     */
    private void getPositionAndOffset() {
        // getChildAt(0) is the topmost attached row. Its getTop is negative when the row is partly
        // scrolled off, so passing the pair to scrollToPositionWithOffset restores the same pixel
        // position.
        LinearLayoutManager layoutManager = (LinearLayoutManager) packageDetailFragmentSwipe.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);

        // With no children the list is empty, and the saved values are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
            Log.i(TAG, "getPositionAndOffset: " + lastOffset + " " + lastPosition);
        }
    }

    /**
     * Four counts over this package, each leaving out CardUpType 5: visible cards (Ignore 0) at
     * status 0, 1 and 2, and hidden cards of any status. hide_number has no Draft filter, so it
     * exceeds allNumber when hidden drafts exist.
     */
    private void initNumber() {
        //待学习卡片数量
        learn_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(0))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();
        //学习中卡片数量
        learning_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();
        //完成卡片数量
        finish_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(2))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();
        //隐藏中卡片数量
        hide_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Ignore.eq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();


    }


    private void subShowCardList() {
        // A chunk takes at most 20 of the remaining cards. When more than 20 remain and
        // savePosition is past 20, the chunk instead ends past savePosition at the next multiple
        // of 20: 45 adds 15 to give 60, and 40 also gives 60. savePosition is not reset, so later
        // calls use the same bound; with 100 cards and savePosition 45, the first call takes 60
        // and the second takes the last 40.
        if (hideCardList.size() > 20) {
            // 20位嵌分
            if (savePosition > 20) {
                int sub = 20 - savePosition % 20;
                if (savePosition + sub < hideCardList.size()) {
                    subShowCardList = new ArrayList<>(hideCardList.subList(0, savePosition + sub));
                    findDownCardList(subShowCardList);
                } else {
                    subShowCardList = new ArrayList<>(hideCardList.subList(0, hideCardList.size()));
                    findDownCardList(subShowCardList);
                }
            } else {
                subShowCardList = new ArrayList<>(hideCardList.subList(0, 20));
                findDownCardList(subShowCardList);
            }
        } else {
            // With twenty or fewer left, all of them are taken; an empty list gives an empty
            // chunk, so only a refresh follows.
            subShowCardList = new ArrayList<>(hideCardList.subList(0, hideCardList.size()));
            findDownCardList(subShowCardList);
        }
        // Drops the chunk from the pending list so the next call starts right after it.
        hideCardList.removeAll(subShowCardList);
    }


    /*
     *   获取要下载的卡片   记录下载卡片;
     * */
    private void findDownCardList(List<CardBean> list) {
        // downCardList is rebuilt for every chunk. The worker gets its own copy.
        downCardList.clear();
        for (CardBean s : list) {
            // A card counts as present when its front_html file exists under its card and package
            // uuids; back_html and detail are not checked.
            boolean haveFile = TextReadWriteUtil.haveFile(s.getCard_uuid(), "front_html", getActivity(), s.getPackage_uuid());
            if (!haveFile) {
                downCardList.add(s);
            }
        }
        // Cards with all files present are appended directly here. Downloaded cards are
        // appended by downCard after they are saved.
        if (downCardList.size() == 0)// 不存在要下载的卡片
        {
            // Keeps chunk order when nothing needs fetching.
            showCardList.addAll(list);
            refreshView();
        } else { // 存在要下载的卡片
            // Cards that have files are shown now; the rest are appended after them by downCard
            // once saved.
            List<CardBean> haveFileList = new ArrayList<>(list);
            haveFileList.removeAll(downCardList);
            showCardList.addAll(haveFileList);
            refreshView();
            // Downloads run one after another on a single looper thread, so Toast can be used there.
            final List<CardBean> toDownList = new ArrayList<>(downCardList);
            // Jobs queue on the single download thread, so chunks are fetched one at a time in the
            // order they were taken.
            getDownHandler().post(new Runnable() {
                @Override
                public void run() {
                    isDowning = true;
                    downCard(toDownList);
                }
            });
        }
    }

    /**
     * Starts the thread on first use; after onDestroy clears the fields, a later call starts a new
     * one.
     */
    private Handler getDownHandler() {
        if (downHandler == null) {
            downThread = new HandlerThread(TAG);
            downThread.start();
            downHandler = new Handler(downThread.getLooper());
        }
        return downHandler;
    }

    /**
     * *请求下载
     *
     * @param uuidList 需要下载 的卡片列表
     * * 下载本地没有 html 文件的卡片, 更新卡片内容并保存 html
     */
    private void downCard(final List<CardBean> uuidList) {
        // Runs on the download thread: the request body is built from the chunk's cards, and the
        // blocking call below holds this thread, not the UI.
        RequestBody requestBody = DownCardUtils.createValue(uuidList);
        // Sends the saved access token and the list of fields to return.
        Call<JsonObject> queryCard = RetroUtil.getMemoryService().getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"),
                requestBody, "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");
        try {
            Response<JsonObject> jsonObjectResponse = queryCard.execute();
            // Retrofit sets errorBody only for unsuccessful HTTP responses, so this branch handles
            // a 2xx reply; the JSON also carries its own status, which is checked next.
            if (jsonObjectResponse.errorBody() == null) {
                String requestContent = jsonObjectResponse.body().toString();
                if (RetroUtil.getStatus(requestContent) == 200) {
                    //解析数据 更新数据
                    DownSelfCardContentBean allCardBean = GsonUtil.parseJsonWithGson(requestContent, DownSelfCardContentBean.class);
                    final List<CardBean> cardBeanList = new ArrayList<CardBean>();
                    for (DownSelfCardContentBean.DataEntity cardBeen : allCardBean.getData()) {
                        // Each returned card must already exist locally by uuid. Otherwise get(0)
                        // throws an IndexOutOfBoundsException, which is not an IOException, so the
                        // catch below does not handle it.
                        List<CardBean> cardBeanList1 = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardBeen.getUuid())).list();
                        CardBean cardBean = cardBeanList1.get(0);
                        cardBean.setTitle(cardBeen.getTitle());
                        cardBean.setContent(cardBeen.getContent());
                        cardBean.setRefer_url(cardBeen.getRefer_url());
                        cardBean.setImage(cardBeen.getImage());
                        cardBean.setAudio(cardBeen.getAudio());
                        cardBean.setVideo(cardBeen.getVideo());
                        cardBean.setVideo_preview(cardBeen.getVideo_preview());
                        cardBean.setBack_image(cardBeen.getBack_image());
                        cardBean.setBack_audio(cardBeen.getBack_audio());
                        cardBean.setBack_video(cardBeen.getBack_video());
                        cardBean.setBack_video_preview(cardBeen.getBack_video_preview());
                        cardBean.setSequence(cardBeen.getSequence());
                        // The html fields hold the card uuid as a file key. The html itself is
                        // written to files below, under the same key that findDownCardList checks.
                        cardBean.setFront_html(cardBean.getCard_uuid());
                        cardBean.setBack_html(cardBean.getCard_uuid());
                        // Detail is saved and keyed only when the server sent non-empty text.
                        if (!TextUtils.isEmpty(cardBeen.getDetail())) {
                            cardBean.setDetail(cardBean.getCard_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBeen.getDetail(), "detail", getActivity(), cardBean.getPackage_uuid());
                        }
                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBeen.getFront_html(), "front_html", getActivity(), cardBean.getPackage_uuid());
                        TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), cardBeen.getBack_html(), "back_html", getActivity(), cardBean.getPackage_uuid());
                        cardBeanList.add(cardBean);

                    }
                    // All updated rows are written in one transaction.
                    cardBeanDao.updateInTx(cardBeanList);
                    // showCardList is appended on the UI thread, through the list view's queue,
                    // rather than from this thread.
                    packageDetailFragmentSwipe.post(new Runnable() {
                        @Override
                        public void run() {
                            showCardList.addAll(cardBeanList);
                            refreshView();
                        }
                    });
                    isDowning = false;
                } else {
                    Log.e(TAG, "onResponse: 返回错误码 ：" + RetroUtil.getStatus(requestContent));
                    // A 403 status asks the host activity to show its dialog; this is skipped when
                    // the fragment is detached.
                    if (RetroUtil.getStatus(requestContent) == 403 && getActivity() != null) {
                        ((PackageDetailedActivity) getActivity()).showDialog();
                    }
                    // On any failure, the chunk's cards that needed fetching were already taken
                    // off hideCardList and are not added, so they stay out of view until the next
                    // reload.
                    isDowning = false;
                    refreshView();
                    // Uses the application context, so the toast does not depend on the fragment
                    // still being attached.
                    Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(MyApplication.getContext(), R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                }
            } else {
                isDowning = false;
                refreshView();
                Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(MyApplication.getContext(), R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // A network failure is handled the same way as an error status.
            e.printStackTrace();
            isDowning = false;
            refreshView();
            Toast.makeText(MyApplication.getContext(), CommonUtil.getGlobalizationString(MyApplication.getContext(), R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the main list and, if a preview has been opened, its list. While the fragment is
     * attached, the notify is posted to the RecyclerView so it runs on the UI thread even when
     * called from the download thread.
     */
    private void refreshView() {
        if (getActivity() == null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
        } else {
            packageDetailFragmentSwipe.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                }
            });
        }
        // preViewAdapter and rvPreview stay set after the preview closes, so the last preview list
        // is also posted to.
        if (preViewAdapter != null && rvPreview != null) {
            rvPreview.post(new Runnable() {
                @Override
                public void run() {
                    preViewAdapter.notifyItemRangeChanged(preViewAdapter.getItemCount(), allNumber);
                }
            });
        }
    }

    /**
     * 预览弹窗
     */
    private void showPreviewDialog(int position) {
        // Order matters: initPreviewDialog creates and shows the dialog and sets previewDialog,
        // the close handler wired next dismisses it, and the list is then built inside the shown
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_preview_all, null, false);

        initPreviewDialog(view);
        closePreviewDialog(view);
        initPreViewRecyclerView(view, position);
    }

    /**
     * Paging stop flag shared by the main list and the preview; both scroll listeners reset it,
     * and initData clears it.
     */
    boolean isLoading;

    // 预览界面卡片 RecyclerView
    private void initPreViewRecyclerView(View view, int position) {
        // The preview pages through the same showCardList, so paging here also adds rows to the
        // main list, which is refreshed when the preview closes.
        rvPreview = view.findViewById(R.id.dialog_preview_rv);
        CardSizeUtil.initCardListLayoutParams(rvPreview);
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // Horizontal layout; the PagerSnapHelper below snaps to one card per swipe.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPreview.setLayoutManager(linearLayoutManager);
        preViewAdapter = new PreViewAdapter(showCardList, getActivity(), position, "", allNumber, exoPlayerManager);
        rvPreview.setAdapter(preViewAdapter);
        rvPreview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvPreview);
        // Starts centred on the tapped card.
        CardListCommonUtil.scrollToCenter(rvPreview, position);

        // setOnScrollListener replaces any earlier listener on this list instead of adding one.
        rvPreview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the adapter is told the last visible position, and the
                // card before it is rebound with payload 0; for example, last visible 6 rebinds 5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    preViewAdapter.setShowPosition(lastVisibleItemPosition);
                    rvPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            preViewAdapter.notifyItemChanged((lastVisibleItemPosition - 1), 0);
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showCardList.size() == 0) {
                    return;
                }
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Uses the same chunk paging as the main list, triggered at the preview's last
                // item.
                if (lastVisibleItemPosition + 1 == preViewAdapter.getItemCount()) {//加载更多显示
                    if (!isLoading) {
                        subShowCardList();

                        isLoading = false;
                        if (lastVisibleItemPosition - 1 >= allNumber) {
                            isLoading = true;
                        }
                    }
                }
            }
        });// 滑动监听

    }

    /**
     * Close is the only way out of the preview. It refreshes the main list for chunks paged in the
     * preview, clears previewDialog so the next tap opens a new one, and stops audio and releases
     * all players.
     */
    private void closePreviewDialog(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_preview_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.notifyDataSetChanged();
                previewDialog.dismiss();
                previewDialog = null;
                CardAudioPlayer.getInstance().stopAudio();
                exoPlayerManager.releaseAllPlayers();
            }
        });


    }

    private void initPreviewDialog(View view) {
        // Applies the PreviewDialog style, full-screen size and no decor padding.
        // setCancelable(false) keeps the back key from dismissing it, which is why the close icon
        // is wired separately.
        previewDialog = new AlertDialog.Builder(getActivity(), R.style.PreviewDialog).create();
        Window window = previewDialog.getWindow();
        // 去掉dialog的默认padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        previewDialog.setView(view);
        previewDialog.setCancelable(false);
        previewDialog.show();
    }

    /**
     * 长按弹窗
     */
    private void showLongClickPopup(final int type, final int position) {
        // Full-screen focusable popup over the list; its buttons are filled in according to type.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_long_click_options, null, false);
        longClickPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(view);

        popupRlMain = view.findViewById(R.id.mainrl);
        popupLlMain = (LinearLayout) view.findViewById(R.id.popup_long_click_options_ll_main);
        TextView tvEdit = (TextView) view.findViewById(R.id.popup_long_click_options_tv_edit);
        final TextView tvSecond = (TextView) view.findViewById(R.id.popup_long_click_options_tv_delete);
        TextView tvThird = (TextView) view.findViewById(R.id.popup_long_click_options_tv_three);
        View view_center = view.findViewById(R.id.popup_long_click_options_view);
        // Entrance: the panel scales up from half size while both layers fade in over 200 ms.
        ObjectAnimator oaX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1.0f);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1.0f);
        ObjectAnimator alphaLL = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0f, 1.0f);
        ObjectAnimator alphaRL = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaX).with(oaY).with(alphaLL).with(alphaRL);
        animatorSet.setDuration(200);
        animatorSet.start();
        // Tapping the dimmed background plays the reverse animation and dismisses only at its end;
        // the option buttons below dismiss at once.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator oaX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1.0f, 0.6f);
                ObjectAnimator oaY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1.0f, 0.6f);
                ObjectAnimator alphaLL = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1.0f, 0f);
                ObjectAnimator alphaRL = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1.0f, 0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(oaX).with(oaY).with(alphaLL).with(alphaRL);
                animatorSet.setDuration(200);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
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
        // Types 1 and 3 (DIY) show the separator and a third delete button, while 5 and 7 leave
        // those views as the layout sets them. The second button reads finish for 1 and 5 and
        // relearn for 3 and 7.
        switch (type) {
            case 1: // diy未完成
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.un_hide));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                view_center.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 3:   // diy已完成
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.un_hide));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                view_center.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 5: // 非diy未完成
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.un_hide));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                break;
            case 7: // 非diy已完成
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.un_hide));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                break;
        }
        // The first button always unhides.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                hideCancelLearnCard(position);
            }
        });

        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the shown text with the localized finish
                // string, so it must stay in step with the switch above.
                if (tvSecond.getText().toString().equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))) {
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
                hideDeleteCard(position);
            }
        });

    }

    /**
     * 滑动才会出现二级菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds the right-side menu items for each show_type. The order in which items are added
        // sets the menuPosition that menuClick maps back, e.g. type 3 gives unhide 0, finish 1 and
        // delete 2. Types 11 and 12 offer relearn instead of finish, and any other type gets no
        // items.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int widthPlus = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int widthPlusPlus = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                case 3:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 4:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 7:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 8:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 11:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(swipeRightMenu, widthPlusPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 12:
                    menuCancelCard(swipeRightMenu, widthPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(swipeRightMenu, widthPlusPlus, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(swipeRightMenu, width, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
            }
        }
    };

    /**
     * Builds a white quit-learning item on the item_close colour and adds it to the given menu.
     */
    private void menuQuitCard(SwipeMenu swipeMenu, int width, int height) {
        SwipeMenuItem quitItem = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.quit_learning))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        swipeMenu.addMenuItem(quitItem); // 添加一个按钮到右侧
    }

    /**
     * Delete item; it is menuPosition 2 wherever it is added.
     */
    private void menuDeleteCard(SwipeMenu swipeMenu, int width, int height) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(height);
        swipeMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧
    }

    /**
     * Unhide item; it is always added first, so it is menuPosition 0.
     */
    private void menuCancelCard(SwipeMenu swipeMenu, int width, int height) {
        SwipeMenuItem hideItem = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.un_hide))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);
        swipeMenu.addMenuItem(hideItem);// 添加一个按钮到右侧
    }

    /**
     * Finish item; it is menuPosition 1 for types 3, 4, 7 and 8.
     */
    private void menuFinishCard(SwipeMenu swipeMenu, int width, int height) {
        SwipeMenuItem finishItem = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(height);
        swipeMenu.addMenuItem(finishItem); // 添加一个按钮到右侧
    }

    /**
     * Relearn item; it is menuPosition 1 for types 11 and 12 and uses the widest width.
     */
    private void menuReLearnCard(SwipeMenu swipeMenu, int width, int height) {
        SwipeMenuItem studyItem = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(height);
        swipeMenu.addMenuItem(studyItem); // 添加一个按钮到右侧
    }


    /**
     * 滑动状态下的item点击 菜单接口
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Closes the swiped menu, then dispatches on the card's show_type; the position must
            // still be valid in showCardList.
            closeable.smoothCloseMenu();
            int viewType = showCardList.get(adapterPosition).getShow_type();
            menuClick(viewType, menuPosition, adapterPosition);
        }
    };

    private void menuClick(int viewType, int menuPosition, int adapterPosition) {
        // menuPosition maps back to the item order swipeMenuCreator used for the same type;
        // unknown types and positions do nothing.
        switch (viewType) {
            case 3: // (有取消隐藏, 有完成, 有删除)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    hideDeleteCard(adapterPosition);
                }
                break;
            case 4: // (有取消隐藏, 有完成, 有删除)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    hideDeleteCard(adapterPosition);
                }
                break;
            case 7: // (有取消隐藏, 有完成)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 8: // (有取消隐藏, 有完成)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 11: // (有取消隐藏, 有重新学习)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                }
                break;
            case 12: // (有取消隐藏, 有重新学习, 有删除)
                if (menuPosition == 0) {
                    hideCancelLearnCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                } else if (menuPosition == 2) {
                    hideDeleteCard(adapterPosition);
                }
                break;
        }
    }


    private void showDialog(final CardBean cardBean, final int adapterPosition) {
        // Delete confirmation; the title keeps the layout's own text.
        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        // 去掉dialog的默认padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View view = View.inflate(getContext(), R.layout.dialog_delete, null);
        TextView delete_title = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView delete_yes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView delete_no = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                // The row is removed from the view and the total before any database change, even
                // when no package row matches, in which case the card row is left untouched.
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);
                allNumber = allNumber - 1;
                mAdapter.setNewAllNumber(allNumber);
                // 卡包管理的卡包更新
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    // PackageUpType 2 on the package deletes the card row outright. Otherwise,
                    // CardUpType 0 or 1 keeps the row, flags the package with PackageOnlyCard 1
                    // and marks the card CardUpType 5, which the queries here filter out;
                    // CardUpType 2 deletes the row, and any other value leaves it.
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    //更新卡包管理 卡包内的卡片修改数量和卡包管理的更新状态
                    if (packageBean.getPackageUpType() == 2) {
                        // 卡包新建的卡片
                        cardBeanDao.delete(cardBean);
                    } else if (cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0) {
                        // 卡包删除的卡片--有更新
                        packageBean.setPackageOnlyCard(1);
                        packageBeanDao.update(packageBean);
                        // 卡片删除状态
                        cardBean.setCardUpType(5);
                        cardBeanDao.update(cardBean);
                    } else if (cardBean.getCardUpType() == 2) {
                        cardBeanDao.delete(cardBean);
                    }
                }
                // Asks the host activity to recount.
                changeNumber();
            }
        });

        delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setView(view);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

    }


    /**
     * 取消隐藏
     */
    private void hideCancelLearnCard(int adapterPosition) {
        // Unhides the card by setting Ignore 0, then picks a show_type from its status and the
        // package DIY flag; for example, a finished card in a DIY package gets 9 and an unfinished
        // one gets 1. isDIY stays 0 when the card has no package uuid, and a DIY value other than
        // 0 or 1 leaves show_type unchanged.
        CardBean cardBean = showCardList.get(adapterPosition);
        cardBean.setIgnore(0);
        int isDIY = 0;
        if (cardBean.getPackage_uuid() != null) {
            // Reads the fragment's packageBean from initData, not a row fetched for the card
            // itself.
            isDIY = packageBean.getDIY(); //是否diy 1diy 0非diy
        }
        if (cardBean.getCard_status() == 2) {//已完成
            if (isDIY == 0) {//非diy
                cardBean.setShow_type(10);
            } else if (isDIY == 1) {//自定义
                cardBean.setShow_type(9);
            }

        } else {//学习中
            if (isDIY == 0) {//非自定义
                cardBean.setShow_type(5);
            } else if (isDIY == 1) {//自定义
                cardBean.setShow_type(1);
            }
        }
        // The row is saved before it leaves the list, so a reload will not show it here again.
        cardBeanDao.update(cardBean);
        showCardList.remove(adapterPosition);
        mAdapter.notifyItemRemoved(adapterPosition);
        allNumber = allNumber - 1;
        mAdapter.setNewAllNumber(allNumber);
        // Type 3 leaves the action code null and is_sync 0 in changeCardLearnPeriod.
        changeCardLearnPeriod(cardBean, 3);
        changeNumber();
        // rank_number becomes the current time in seconds.
        packageBean.setRank_number(System.currentTimeMillis() / 1000);
        // A package at status 3 drops to status 2 with isUpdate 1 only when the unhidden card is
        // not finished.
        if (packageBean.getStatus() == 3 && cardBean.getCard_status() != 2) {//从已完成状态改变为学习中
            packageBean.setStatus(2);
            packageBean.setIsUpdate(1);
        }
        packageBeanDao.update(packageBean);
    }

    /**
     * delete
     */
    private void hideDeleteCard(int adapterPosition) {
        // Only opens the confirmation; nothing changes until the user taps yes.
        showDialog(showCardList.get(adapterPosition), adapterPosition);// 弹删除框
    }

    /**
     * finish
     */
    private void finishCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        // Non-VIP users can be blocked by canNotLearnCard, except for cards already at status 1,
        // which skip the check; a blocked user gets the limit dialog instead of the confirmation.
        if (cardBean.getCard_status() != 1) {
            if (!CommonUtil.isVIP()) {
                if (CommonUtil.canNotLearnCard(cardBean)) {
                    showLimitedDialog();
                    return;
                }
            }
        }
        showFinishDialog(adapterPosition);
    }

    /**
     * relearn
     */
    private void reLearnCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        // The same VIP gate as finishCard.
        if (cardBean.getCard_status() != 1) {
            if (!CommonUtil.isVIP()) {
                if (CommonUtil.canNotLearnCard(cardBean)) {
                    showLimitedDialog();
                    return;
                }
            }
        }

        // Resets the card to status 1 at stage 0, with show_type 1 for DIY or 5 otherwise. It then
        // unhides the card and stamps finish_at in seconds as an int; because it is no longer
        // hidden, it leaves this list.
        if (CommonUtil.isDIY(cardBean) == 1) {
            cardBean.setCard_status(1); //学习中状态
            cardBean.setFinish_period(0); //完成阶段
            cardBean.setShow_type(1);
        } else {
            cardBean.setCard_status(1); //学习中状态
            cardBean.setFinish_period(0); //完成阶段
            cardBean.setShow_type(5);
        }
        cardBean.setIgnore(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));

        cardBeanDao.update(cardBean);
        showCardList.remove(adapterPosition);
        mAdapter.notifyItemRemoved(adapterPosition);
        allNumber = allNumber - 1;
        mAdapter.setNewAllNumber(allNumber);
        // The package comes from CommonUtil by the card's uuid and may be null, in which case only
        // the card changes.
        PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        if (packageBean != null) {
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            if (packageBean.getStatus() == 3) {//从已完成状态改变为学习中
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBeanDao.update(packageBean);
        }
        // Type 1 records action code "11" with is_sync 2.
        changeCardLearnPeriod(cardBean, 1);
        changeNumber();
    }

    /**
     * 完成确认弹框
     */
    private void showFinishDialog(final int adapterPosition) {
        // Confirm dialog that reuses the delete layout with its texts replaced.
        final CardBean cardBean = showCardList.get(adapterPosition);

        final AlertDialog finishDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = finishDialog.getWindow();
        // 去掉dialog的默认padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View view = View.inflate(getContext(), R.layout.dialog_delete, null);
        TextView delete_title = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView delete_yes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView delete_no = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        delete_title.setText(CommonUtil.getGlobalizationString(getContext(), R.string.easy_to_finish));
        delete_no.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        delete_yes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm));
        delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishDialog.dismiss();
            }
        });
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int period = cardBean.getFinish_period();
                // Confirm moves the card to its last stage. With allPeriod 8, finish_period 7
                // becomes 8 with status 2 and show_type 12 or 11, while any other value, such as
                // 3, becomes 7 with status 1, so a second confirm completes it. The card stays
                // hidden and in the list and is only rebound.
                if (period == allPeriod - 1) {
                    cardBean.setFinish_period(allPeriod);
                    cardBean.setCard_status(2); //完成状态
                    if (CommonUtil.isDIY(cardBean) == 1) {
                        cardBean.setShow_type(12);
                    } else {
                        cardBean.setShow_type(11);
                    }
                } else {
                    cardBean.setCard_status(1); //学习中状态
                    cardBean.setFinish_period(allPeriod - 1);
                }
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                mAdapter.notifyItemChanged(adapterPosition);
                // Type 2 records action code "13" with is_sync 2.
                changeCardLearnPeriod(cardBean, 2);
                changeNumber();
                finishDialog.dismiss();
            }
        });
        finishDialog.setView(view);
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    /**
     * VIP 超过限制弹窗
     */
    private void showLimitedDialog() {
        // Full-screen VIP limit dialog: cancel and the close frame dismiss it, and join opens
        // MyVIPActivity before dismissing.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = dialog.getWindow();
        // 去掉dialog的默认padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        View view = View.inflate(getActivity(), R.layout.dialog_two_option, null);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fl_close = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
        fl_close.setVisibility(View.VISIBLE);
        tv_title.setText(CommonUtil.getGlobalizationString(getContext(), R.string.learning_card_limit));
        tv_content.setText(CommonUtil.getGlobalizationString(getContext(), R.string.vip_no_limit));
        tv_no.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        tv_yes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.join_vip));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyVIPActivity.class);
                getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * 点击二级菜单---后向CardLearnPeriod表中记录
     *
     * @param cardBean
     * @param groupPosition 1为重新学习   2为完成  3为取消隐藏
     */
    private void changeCardLearnPeriod(CardBean cardBean, int groupPosition) {
        CardLearnPeriod cardLearnPeriod;
        // Action codes: 1 gives "11" and 2 gives "13", both with is_sync 2, while 3 keeps null and
        // 0. is_finished follows whether the card is at status 2.
        String review_action = null;
        int is_sync = 0;
        if (groupPosition == 1) {
            review_action = "11";
            is_sync = 2;
        } else if (groupPosition == 2) {
            review_action = "13";
            is_sync = 2;
        }
        int is_finished = 0;
        if (cardBean.getCard_status() == 2) {
            is_finished = 1;
        }
        //判断是否添加过
        if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
            // Keeps one row per card uuid: a new row is inserted when none exists, otherwise the
            // first match is updated.
            cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            // A new row for unhide gets only the uuids and Ignore 2. Relearn also gets Ignore 2
            // plus the timing, period and version fields, and finish gets the same fields without
            // Ignore.
            if (groupPosition == 3) {//取消隐藏
                cardLearnPeriod.setIgnore(2);
            } else if (groupPosition == 1) {//重新学习
                cardLearnPeriod.setIgnore(2);
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(is_sync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(is_sync);
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            // Updating an existing row touches only the package uuid and the action's fields; the
            // period id, learn times, version number and add_way set at insert stay as they were.
            cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (groupPosition == 3) {//取消隐藏
                cardLearnPeriod.setIgnore(2);
            } else if (groupPosition == 1) {
                cardLearnPeriod.setIgnore(2);
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(is_sync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(is_sync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }

    }

    /**
     * 判断卡片状态是否全部完成
     *
     * @param package_uuid
     */
    private void packageIsFinish(String package_uuid, int is_finished, int arg1) {
        // Runs only when is_finished equals arg1 and the uuid is non-empty. The package becomes
        // status 3 with isUpdate 1 and a new rank when no visible, non-draft, non-deleted card is
        // at status 0 or 1 and at least one visible card is at status 2. greenDAO's whereOr adds
        // the two status checks as one OR group, ANDed with the rest.
        if (is_finished == arg1) {
            if (!TextUtils.isEmpty(package_uuid)) {
                List<CardBean> studying_list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.Draft.eq(0))
                        .where(CardBeanDao.Properties.CardUpType.notEq(5))
                        .whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1)).list();
                List<CardBean> finish_list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.Card_status.eq(2)).list();
                if (studying_list.size() == 0 && finish_list.size() != 0) {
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

    /**
     * 点击事件改变number
     */
    private void changeNumber() {
        ((PackageDetailedActivity) getActivity()).changeNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downThread != null) {
            // quit() drops download jobs that have not started, while one already running
            // finishes; clearing the fields lets getDownHandler start a new thread.
            downThread.quit();
            downThread = null;
            downHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the top position for the next initView, which reloads the list and scrolls back to
        // it.
        savePosition = lastPosition;
        Log.i(TAG, "onPause: "+savePosition);
    }
}
