/*
 * Shows the finished cards of one package as a vertical list, paged twenty at a time, with a
 * full-screen horizontal preview, long-press menus, and confirm dialogs that hide, delete, relearn
 * or finish a card. Finished cards are those with card_status 2, not ignored, and not marked with
 * CardUpType 5. initData loads the matching rows into finishCardList, and subShowCardList moves
 * each page out of it. findDownCardList appends cards whose front HTML is stored locally to
 * showCardList and hands the rest to a worker thread running downCard, which fetches them, saves
 * their HTML to storage, updates the rows and appends them on the main thread. showCardList is the
 * one list read by both the list adapter and the preview adapter, so a page loaded from either
 * view appears in both. Hide, relearn and finish also write the card's CardLearnPeriod record, and
 * those three plus delete end by calling changeNumber on the host, which must be a
 * PackageDetailedActivity.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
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
import com.dravinix.memory_butler.Utils.ToastUtil;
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

public class PackageFinishFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView and null before that; initView, refreshView and the
     * scroll-position helpers all use it.
     */
    @BindView(R.id.package_detail_fragment_swipe)
    RecyclerView packageDetailFragmentSwipe;

    /**
     * Cards currently shown, in display order; the list adapter and each preview adapter are built
     * over this same list, so every add or remove here must be followed by a notify on the adapter
     * that is on screen.
     */
    private List<CardBean> showCardList = new ArrayList<>();
    /**
     * Cards of the latest page that lack a stored front HTML; it is cleared on each
     * findDownCardList call, which is why the download thread is given a copy.
     */
    private List<CardBean> downCardList = new ArrayList<>();
    /**
     * Finished cards not yet moved into a page; initData refills it from the database and
     * subShowCardList removes each page it takes, so the next page always starts at index 0 of
     * what is left.
     */
    private List<CardBean> finishCardList;
    /**
     * The page most recently cut from finishCardList; after findDownCardList returns, it holds
     * exactly the cards that subShowCardList then removes from finishCardList.
     */
    private List<CardBean> subShowCardList = new ArrayList<>();
    private PackageDetailRecyclerAdapter_v2 mAdapter;
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    /**
     * Kept as fields because the background click listener animates and dismisses them after
     * showLongClickPopup has returned; each long-press replaces all three.
     */
    private LinearLayout popupLlMain;
    private RelativeLayout popupRlMain;
    private PopupWindow longClickPopup;
    /**
     * Per-package counts filled by initNumber: not-ignored cards in status 0, 1 and 2, and ignored
     * cards; learning_all_number instead counts status 1 cards across every package.
     */
    private int learn_number;
    private int finish_number;
    private int learning_all_number;
    private int learning_number;
    private int hide_number;
    /**
     * Number of finished cards loaded by initData; passed to both adapters, decreased by hide and
     * delete, and compared against the last visible position to stop paging.
     */
    private int allNumber;
    private int upType;
    /**
     * Created once in onCreate and passed to every preview adapter; closing a preview releases its
     * players, but the manager itself is kept for the next preview.
     */
    private ExoPlayerManagerImpl exoPlayerManager;
    /**
     * Read from the fragment arguments under the key package_id; every per-package query in
     * initData and initNumber filters on it.
     */
    private String package_id;

    // 卡片预览
    private AlertDialog previewDialog;
    /**
     * Non-null once any preview has been opened; refreshView uses it to tell the preview about
     * cards appended after a download.
     */
    private PreViewAdapter preViewAdapter;
    /**
     * Held as a field so refreshView can post to it; replaced each time a new preview opens.
     */
    private RecyclerView rvPreview;
    private CardLearnPeriodDao cardLearnPeriodDao;

    // 标记Fragment是否已经执行过onCreate
    boolean isCreate = false;

    // 加载更多
    boolean isLoading;

    //记录位置
    private int lastPosition;
    /**
     * Top of the first visible row in pixels, recorded with lastPosition by getPositionAndOffset
     * and handed to scrollToPositionWithOffset so the restored row sits at the same height.
     */
    private int lastOffset;
    /**
     * Copy of lastPosition taken in onPause; a value above 0 makes initView scroll back, and a
     * value above 20 enlarges each page subShowCardList cuts while it stays set.
     */
    private int savePosition;
    /**
     * True while a download thread runs; set on the main thread before the thread starts and set
     * back to false by downCard on the worker thread at the end of its success, error-status and
     * IOException branches, so one download runs at a time.
     */
    private boolean isDowning = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_learn, null, false);
        // Binding must come before initView, which dereferences packageDetailFragmentSwipe.
        ButterKnife.bind(this, view);

        // initData must run first: initView reads finishCardList and allNumber, and initNumber
        // needs the DAO and package_id that initData sets.
        initData();
        initView();
        initNumber();
        // Added here rather than in initView because setUserVisibleHint reruns initView on the
        // same RecyclerView, and each addItemDecoration call adds one more decoration, which would
        // stack the spacing.
        packageDetailFragmentSwipe.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
        return view;
    }

    /**
     * Sets isCreate so that setUserVisibleHint, which the framework can call before the fragment
     * is created, only reloads after creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标记Fragment是否已经执行过onCreate
        isCreate = true;
        // The player manager is built from this fragment's context and lives across previews.
        exoPlayerManager = new ExoPlayerManagerImpl(getContext());
    }

    // Fragment可见时重新加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible after onCreate it reloads finishCardList from the
        // database, rebuilds the adapter and listeners, and recounts, so changes made on other
        // pages show up; a call while becoming invisible, or before onCreate, does nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate) {
            initData();
            initView();
            initNumber();
        }
    }

    /**
     * Reloads the DAOs and the finished-card rows; because finishCardList is replaced, pages cut
     * from the old list are forgotten, and initView clears showCardList to match.
     */
    private void initData() {
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        // The host must put package_id into the fragment arguments; it is read on every reload.
        package_id = (String) getArguments().get("package_id");
        QueryBuilder<CardBean> queryBuilder = cardBeanDao.queryBuilder();
        queryBuilder.where(CardBeanDao.Properties.Package_uuid.eq(package_id));
        queryBuilder.where(CardBeanDao.Properties.Card_status.eq(2));
        queryBuilder.where(CardBeanDao.Properties.CardUpType.notEq(5));
        queryBuilder.where(CardBeanDao.Properties.Ignore.eq(0));
        // Sorted by Sequence ascending so pages come out in sequence order; for example, cached
        // cards with sequence 3, 1, 2 show as 1, 2, 3.
        finishCardList = queryBuilder.orderAsc(CardBeanDao.Properties.Sequence).list();
        allNumber = finishCardList.size();
    }


    /**
     * Builds a fresh layout manager and adapter over showCardList, wires click, long-click and
     * scroll handling, then clears showCardList and loads the first page, scrolling back when
     * savePosition is set.
     */
    private void initView() {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        packageDetailFragmentSwipe.setLayoutManager(layoutManager);
        packageDetailFragmentSwipe.setHasFixedSize(true);
        packageDetailFragmentSwipe.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives showCardList itself; allNumber is passed now and later changed
        // through setNewAllNumber.
        mAdapter = new PackageDetailRecyclerAdapter_v2(getActivity(), showCardList, allNumber);
        packageDetailFragmentSwipe.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // previewDialog is null whenever no preview is open, since the close button nulls
                // it, so a tap while a preview is showing does nothing.
                if (previewDialog == null) {
                    showPreviewDialog(position);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The menu type encodes two facts: DIY cards get 0 or 2 and others 4 or 6, and the
                // higher of each pair is for a card with status 2; for example, a non-DIY card
                // with status 2 gets 6, which offers hide and relearn but no delete.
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

        packageDetailFragmentSwipe.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the first visible row and its offset on every scroll-state change, so
                // lastPosition is current when onPause copies it.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showCardList.size() != 0) {
                    // Turns the 0-based last visible index into a count; when it equals the
                    // adapter's item count the last row is on screen, which requests the next
                    // page.
                    int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                    if (lastVisible == mAdapter.getItemCount()) {
                        // isLoading is reset right after each page so scrolling can keep paging,
                        // and is left true only once the visible count reaches allNumber; for
                        // example, with allNumber 45 a count of 45 stops further page requests
                        // until initView resets the flag.
                        if (!isLoading){
                            subShowCardList();
                            isLoading = false;
                            if (lastVisible >= allNumber) {
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
        // Reset on each rebuild, since the previous list may have left it true after showing its
        // last card.
        isLoading = false;
        // Both branches clear and reload; only a saved position also scrolls back. The first page
        // is sized to reach past savePosition, so the restored row is already in the adapter when
        // its card is cached.
        if (savePosition > 0){
            showCardList.clear();
            subShowCardList();
            scrollToPosition();
        }else {
            showCardList.clear();
            subShowCardList();
        }

    }

    /**
     * 定位到上次记录的位置
     */
    private void scrollToPosition() {
        // Skipped while lastPosition is negative; scrollToPositionWithOffset places row
        // lastPosition at lastOffset pixels from the top, which can be negative when that row was
        // partly scrolled off.
        if (packageDetailFragmentSwipe.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) (packageDetailFragmentSwipe.getLayoutManager())).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 记录第一个可见 item 的位置和偏移
     */
    private void getPositionAndOffset() {
        // getChildAt(0) is the topmost attached row; nothing is recorded when the list has no
        // children, so the previous values stay.
        LinearLayoutManager layoutManager = (LinearLayoutManager) packageDetailFragmentSwipe.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);

        if (topView != null) {
            //获取该view与recyclerView的top
            lastOffset = topView.getTop();

            lastPosition = layoutManager.getPosition(topView);
        }
    }


    /**
     * Counts by loading each matching list and taking its size; the first four queries are limited
     * to this package and exclude CardUpType 5, while learning_all_number has no package filter.
     */
    private void initNumber() {
        learn_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(0))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();

        learning_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();

        finish_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(2))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();

        hide_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Ignore.eq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();

        learning_all_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_status.eq(1))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list().size();
    }

    /**
     * Cuts the next page from the front of finishCardList: 20 cards, or, while savePosition is
     * above 20, up to the next multiple of 20 above savePosition so a restore can reach it.
     * Example: savePosition 45 gives needUp 20 - 45 % 20 = 15, a page of 60, or the whole
     * remainder if fewer than 61 cards are left.
     */
    private void subShowCardList() {
        // With 20 or fewer cards left the whole remainder is one page; an empty list gives an
        // empty page, and findDownCardList then only refreshes.
        if (finishCardList.size() > 20){
            // A savePosition of exactly 20 falls to the plain 20-card page; 40 gives needUp 20 and
            // a page of 60.
            if (savePosition > 20){
                int needUp = 20 - savePosition % 20;
                if (savePosition + needUp < finishCardList.size()){
                    subShowCardList = new ArrayList<>(finishCardList.subList(0, needUp + savePosition));
                    findDownCardList(subShowCardList);
                }else {
                    subShowCardList = new ArrayList<>(finishCardList.subList(0, finishCardList.size()));
                    findDownCardList(subShowCardList);
                }
            }else {
                subShowCardList = new ArrayList<>(finishCardList.subList(0, 20));
                findDownCardList(subShowCardList);
            }
        }else {
            subShowCardList = new ArrayList<>(finishCardList.subList(0, finishCardList.size()));
            findDownCardList(subShowCardList);
        }
        // Removing the page here is what makes the next call start at the following card.
        finishCardList.removeAll(subShowCardList);
    }

    /**
     * Splits a page by whether the card's front HTML is already stored: cached cards go straight
     * onto showCardList in page order, the rest into downCardList for download.
     */
    private void findDownCardList(List<CardBean> subList) {
        downCardList.clear();
        for (CardBean cardBean : subList) {
            // Both the stored front_html file and a non-empty front_html field are needed;
            // downCard sets that field to the card uuid and writes the file, so a downloaded card
            // passes this test on the next reload.
            if (TextReadWriteUtil.haveFile(cardBean.getCard_uuid(),"front_html",getActivity(),cardBean.getPackage_uuid()) &&
                    !TextUtils.isEmpty(cardBean.getFront_html())){
                showCardList.add(cardBean);
            }else {
                downCardList.add(cardBean);
            }
        }
        // With nothing to download, the newly added cached cards are shown at once.
        if (downCardList.size() == 0){
            refreshView();
        }else {
            // If a download is already running, the uncached cards of this page are left in
            // finishCardList, so a later page request takes them again.
            if (!isDowning){
                isDowning = true;
                // Copied because downCardList is cleared by the next findDownCardList call, which
                // can happen while this thread is still using it.
                final List<CardBean> toDownList = new ArrayList<>(downCardList);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread prepares its own Looper. It is quit once downCard()
                        // returns, so Looper.loop() ends and the thread exits.
                        Looper.prepare();
                        downCard(toDownList);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }).start();
            } else {
                subList.removeAll(downCardList);
            }
        }
    }

    /**
     * 下载未缓存的卡片
     */
    private void downCard(List<CardBean> downCardList) {
        // Runs on the worker thread started by findDownCardList, so task.execute() blocks only
        // that thread; list changes are posted to the main looper and messages go through
        // runOnUiThread or ToastUtil.showOnUiThread.
        RequestBody requestBody = DownCardUtils.createValue(downCardList);
        String token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        // The access token from the stored login info goes with the request; the third argument
        // names the fields to return for each card.
        Call<JsonObject> task = RetroUtil.getMemoryService().getCardById(token, requestBody,
                "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");
        try {
            Response<JsonObject> response = task.execute();
            // A non-null errorBody means an HTTP error; the page then shows only its cached cards,
            // and isDowning is cleared so a later page can start a new download.
            if (response.errorBody() != null) {
                refreshView();
                ToastUtil.showOnUiThread(R.string.network_poor_retry);
                isDowning = false;
            } else {
                String downMessage = response.body().toString();
                int status = RetroUtil.getStatus(downMessage);
                // Status 200 saves the cards; 403 also has the host activity show its dialog; any
                // other status is handled like a network failure.
                if (status == 200) {
                    DownSelfCardContentBean obj = GsonUtil.parseJsonWithGson(downMessage, DownSelfCardContentBean.class);
                    final List<CardBean> saveCardBeanList = new ArrayList<>();
                    for (DownSelfCardContentBean.DataEntity entity : obj.getData()) {
                        // Each returned entity is matched to the local row by card uuid, and the
                        // first match is updated in place.
                        List<CardBean> needSaveCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(entity.getUuid())).list();
                        CardBean cardBeanTemp = needSaveCardList.get(0);
                        cardBeanTemp.setTitle(entity.getTitle());
                        cardBeanTemp.setContent(entity.getContent());
                        cardBeanTemp.setRefer_url(entity.getRefer_url());
                        cardBeanTemp.setImage(entity.getImage());
                        cardBeanTemp.setAudio(entity.getAudio());
                        cardBeanTemp.setVideo(entity.getVideo());
                        cardBeanTemp.setVideo_preview(entity.getVideo_preview());
                        cardBeanTemp.setBack_image(entity.getBack_image());
                        cardBeanTemp.setBack_audio(entity.getBack_audio());
                        cardBeanTemp.setBack_video(entity.getBack_video());
                        cardBeanTemp.setBack_video_preview(entity.getBack_video_preview());
                        cardBeanTemp.setSequence(entity.getSequence());
                        // front_html and back_html hold the card uuid, not the markup; the markup
                        // is written below to files keyed by uuid, type and package.
                        cardBeanTemp.setFront_html(cardBeanTemp.getCard_uuid());
                        cardBeanTemp.setBack_html(cardBeanTemp.getCard_uuid());
                        // detail is written only when the server sent some, so a card without one
                        // keeps its previous detail field.
                        if (!TextUtils.isEmpty(entity.getDetail())) {
                            cardBeanTemp.setDetail(cardBeanTemp.getCard_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBeanTemp.getCard_uuid(), entity.getDetail(), "detail", getActivity(), cardBeanTemp.getPackage_uuid());
                        }
                        TextReadWriteUtil.saveStringToSD(cardBeanTemp.getCard_uuid(), entity.getFront_html(), "front_html", getActivity(), cardBeanTemp.getPackage_uuid());
                        TextReadWriteUtil.saveStringToSD(cardBeanTemp.getCard_uuid(), entity.getBack_html(), "back_html", getActivity(), cardBeanTemp.getPackage_uuid());
                        saveCardBeanList.add(cardBeanTemp);
                    }
                    // All updated rows are written in one transaction before the list changes, so
                    // a card reaches the screen only after its row is saved.
                    cardBeanDao.updateInTx(saveCardBeanList);
                    // showCardList and the adapters are changed on the main thread, so the append
                    // is posted there; the downloaded cards land after the page's cached cards, in
                    // the order of the response.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showCardList.addAll(saveCardBeanList);
                            refreshView();
                        }
                    });
                    // Cleared right after posting, which can be before the posted append has run.
                    isDowning = false;
                } else if (status == 403){
                    if (getActivity() != null){
                        // Casts the host to PackageDetailedActivity; the dialog it shows belongs
                        // to that activity.
                        final PackageDetailedActivity activity = (PackageDetailedActivity) getActivity();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showDialog();
                            }
                        });
                    }
                    refreshView();
                    ToastUtil.showOnUiThread(R.string.network_poor_retry);
                    isDowning = false;
                } else {
                    refreshView();
                    ToastUtil.showOnUiThread(R.string.network_poor_retry);
                    isDowning = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            refreshView();
            ToastUtil.showOnUiThread(R.string.network_poor_retry);
            isDowning = false;
        }
    }

    /**
     * Refreshes the list adapter; when the fragment is attached the notify is posted to the
     * RecyclerView, so it runs on the main thread outside the current layout pass, which also lets
     * downCard call this from the worker thread.
     */
    private void refreshView() {
        if (getActivity() == null){
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
        }else {
            packageDetailFragmentSwipe.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                }
            });
        }
        // A preview, if one was ever opened, is asked to rebind a range starting at its current
        // item count, allNumber long, posted for the reason in the note below.
        if (preViewAdapter != null){
            //解决报Cannot call this method while RecyclerView is computing a layout 的问题
            if (rvPreview != null){
                rvPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        preViewAdapter.notifyItemRangeChanged(preViewAdapter.getItemCount(), allNumber);
                    }
                });
            }
        }
    }

    /**
     * 展示卡片预览弹框
     */
    private void showPreviewDialog(int position) {
        // The inflated view is used three times: to build and show the dialog, to wire the close
        // button, and to fill the horizontal card list at the tapped position.
        View viewRoot = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_preview_all, null, false);
        initPreviewDialog(viewRoot);
        closePreviewDialog(viewRoot);
        initPreViewRecyclerView(viewRoot, position);
    }

    /**
     * 初始化卡片预览控件
     */
    private void initPreViewRecyclerView(View view, int position) {

        rvPreview = (RecyclerView) view.findViewById(R.id.dialog_preview_all_rv);
        CardSizeUtil.initCardListLayoutParams(rvPreview);
        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPreview.setLayoutManager(manager);
        // The preview adapter reads the same showCardList as the list and starts at the tapped
        // position, so cards it pages in are also in the list.
        preViewAdapter = new PreViewAdapter(showCardList, getActivity(), position, "", allNumber, exoPlayerManager);
        rvPreview.setAdapter(preViewAdapter);

        rvPreview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));
        // The snap helper settles each fling on a single card; it is attached before
        // scrollToCenter moves the list to the tapped position.
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rvPreview);
        CardListCommonUtil.scrollToCenter(rvPreview, position);
        // setOnScrollListener replaces rather than adds, and rvPreview is new for each preview, so
        // each preview has one listener.
        rvPreview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only when scrolling stops: the adapter is told which card is shown, and the card
                // before it is rebound with payload 0, posted so it does not run during layout;
                // for example, settling with last visible index 5 rebinds index 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int lastItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    //卡片滑动渐变动画
                    preViewAdapter.setShowPosition(lastItemPosition);
                    rvPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            preViewAdapter.notifyItemChanged(lastItemPosition - 1, 0);
                        }
                    });
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same paging rule as the main list and the same isLoading flag; here the stop
                // test is lastVisible - 1 >= allNumber, so stopping needs a last visible index of
                // at least allNumber + 1, such as 46 when allNumber is 45.
                if (showCardList.size() != 0) {
                    int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (lastVisible + 1 == preViewAdapter.getItemCount()) {
                        if (!isLoading){
                            subShowCardList();
                            isLoading = false;
                            if (lastVisible - 1>= allNumber) {
                                isLoading = true;
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 关闭卡片预览控件
     */
    private void closePreviewDialog(View view) {
        ImageView dialogPreviewAllClose = (ImageView) view.findViewById(R.id.dialog_preview_all_close);
        dialogPreviewAllClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview may have paged or downloaded cards into showCardList, so the list
                // adapter is refreshed as the preview closes.
                mAdapter.notifyDataSetChanged();
                previewDialog.dismiss();
                // Nulled so the list's item click can open a new preview.
                previewDialog = null;
                CardAudioPlayer.getInstance().stopAudio();
                // Audio from CardAudioPlayer and every player held by the shared manager are
                // stopped here, the only close path because the dialog is not cancelable.
                exoPlayerManager.releaseAllPlayers();
            }
        });
    }

    /**
     * A full-screen dialog with no decor padding; setCancelable(false) ignores back presses and
     * outside taps, so the close button and its cleanup are the only way out.
     */
    private void initPreviewDialog(View view) {
        previewDialog = new AlertDialog.Builder(getActivity(), R.style.PreviewDialog).create();
        Window window = previewDialog.getWindow();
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
     * menuType chooses labels: 0 and 2 show three options (hide, finish-or-relearn, delete), 4 and
     * 6 only the first two; 0 and 4 offer finish, 2 and 6 offer relearn. position indexes
     * showCardList when an option is clicked.
     */
    private void showLongClickPopup(final int menuType, final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_long_click_options, null, false);
        // Covers the whole window, so taps outside the option box land on popupRlMain, whose
        // listener plays the closing animation.
        longClickPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(view);
        popupRlMain = (RelativeLayout) view.findViewById(R.id.popup_rl);
        popupLlMain = (LinearLayout) view.findViewById(R.id.popup_long_click_options_ll_main);
        TextView tvEdit = (TextView) view.findViewById(R.id.popup_long_click_options_tv_edit);
        TextView tvSecond = (TextView) view.findViewById(R.id.popup_long_click_options_tv_delete);
        TextView tvThird = (TextView) view.findViewById(R.id.popup_long_click_options_tv_three);
        View popupView = view.findViewById(R.id.popup_long_click_options_view);
        // Opens by scaling the option box up from half size while it and the background fade in
        // together over 200 ms.
        ObjectAnimator scaleXOut1 = ObjectAnimator.ofFloat(popupLlMain, "scaleX", new float[]{0.5f, 1.0f});
        ObjectAnimator scaleYOut1 = ObjectAnimator.ofFloat(popupLlMain, "scaleY", new float[]{0.5f, 1.0f});
        ObjectAnimator alphaOut1 = ObjectAnimator.ofFloat(popupLlMain, "alpha", new float[]{0f, 1.0f});
        ObjectAnimator alphaOut2 = ObjectAnimator.ofFloat(popupRlMain, "alpha", new float[]{0f, 1.0f});
        AnimatorSet inFrom = new AnimatorSet();
        inFrom.play(scaleXOut1).with(scaleYOut1).with(alphaOut1).with(alphaOut2);
        inFrom.setDuration(200);
        inFrom.start();
        // Reverses the opening (scale to 0.6, fade out) and dismisses only when the animation
        // ends, so the fade is seen; the option buttons below dismiss at once instead.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator scaleXIn1 = ObjectAnimator.ofFloat(popupLlMain, "scaleX", new float[]{1.0f, 0.6f});
                ObjectAnimator scaleYIn1 = ObjectAnimator.ofFloat(popupLlMain, "scaleY", new float[]{1.0f, 0.6f});
                ObjectAnimator alphaIn1 = ObjectAnimator.ofFloat(popupLlMain, "alpha", new float[]{1.0f, 0f});
                ObjectAnimator alphaIn2 = ObjectAnimator.ofFloat(popupRlMain, "alpha", new float[]{1.0f, 0f});
                AnimatorSet inTo = new AnimatorSet();
                inTo.play(scaleXIn1).with(scaleYIn1).with(alphaIn1).with(alphaIn2);
                inTo.setDuration(200);
                inTo.start();
                inTo.addListener(new Animator.AnimatorListener() {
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

        switch (menuType) {
            case 0:
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                popupView.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 2:
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                popupView.setVisibility(View.VISIBLE);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 4:
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                break;
            case 6:
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hided));
                tvSecond.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                break;
            default:
                break;
        }

        // The first option hides the card for every menuType.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                finishHideCard(position);
            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the label text: if it equals the finished string
                // finishCard runs, otherwise the card is relearned, so changing one label without
                // the other changes the action.
                if (tvSecond.getText().toString().equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))) {
                    longClickPopup.dismiss();
                    finishCard(position);
                } else {
                    longClickPopup.dismiss();
                    finishReLearnCard(position);
                }

            }
        });

        // Delete asks for confirmation first; the card is read from showCardList at click time.
        tvThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                showDialog(showCardList.get(position), position);
            }
        });

    }

    /**
     * swipe menu的回调
     * onCreateMenu用于创建MenuItem作为组件提供给Menu；
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int widthOr = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int widthOrOr = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                case 1:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, widthOr, -1);
                    menuDeleteCard(rightMenu, width, -1);
                    break;
                case 9:
                    menuHideCard(rightMenu, width, -1);
                    menuReLearnCard(rightMenu, widthOrOr, -1);
                    menuDeleteCard(rightMenu, width, -1);
                    break;
                case 5:
                    menuHideCard(rightMenu, width, -1);
                    menuFinishCard(rightMenu, widthOr, -1);
                    break;
                case 10:
                    menuHideCard(rightMenu, width, -1);
                    menuReLearnCard(rightMenu, widthOrOr, -1);

                    break;
                default:
                    break;
            }
        }
    };

    private void menuHideCard(SwipeMenu rightMenu, int width, int i) {
        SwipeMenuItem menuHideCard = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(i);
        rightMenu.addMenuItem(menuHideCard);
    }

    private void menuFinishCard(SwipeMenu rightMenu, int width, int i) {
        SwipeMenuItem menuFinishCard = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(i);
        rightMenu.addMenuItem(menuFinishCard);
    }

    private void menuReLearnCard(SwipeMenu rightMenu, int width, int i) {
        SwipeMenuItem menuReLearnCard = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(i);
        rightMenu.addMenuItem(menuReLearnCard);
    }

    private void menuDeleteCard(SwipeMenu rightMenu, int width, int i) {
        SwipeMenuItem menuDeleteCard = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(i);
        rightMenu.addMenuItem(menuDeleteCard);
    }

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            int showType = showCardList.get(adapterPosition).getShow_type();
            menuClick(showType, menuPosition, adapterPosition);
        }
    };


    private void menuClick(int showType, int menuPosition, int adapterPosition) {
        switch (showType) {
            case 1:
                if (menuPosition == 0) {
                    finishHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    showDialog(showCardList.get(adapterPosition), adapterPosition);
                }
                break;
            case 9:
                if (menuPosition == 0) {
                    finishHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishReLearnCard(adapterPosition);
                } else if (menuPosition == 2) {
                    showDialog(showCardList.get(adapterPosition), adapterPosition);
                }
                break;
            case 5:
                if (menuPosition == 0) {
                    finishHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 10:
                if (menuPosition == 0) {
                    finishHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishReLearnCard(adapterPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏卡片
     */
    private void finishHideCard(int adapterPosition) {
        // Marks the card ignored, so initData's Ignore = 0 filter drops it on the next reload;
        // show_type becomes 12 for DIY and 11 for non-DIY, and stays as it was if isDIY returns
        // anything else.
        CardBean cardBean = showCardList.get(adapterPosition);
        int cardType = CommonUtil.isDIY(cardBean);
        cardBean.setIgnore(1);
        if (cardType == 1) {
            cardBean.setShow_type(12);
        } else if (cardType == 0) {
            cardBean.setShow_type(11);
        }
        // The row is saved before the list changes; allNumber and the adapter's total drop by one
        // so the paging bounds match the shorter list.
        cardBeanDao.update(cardBean);
        showCardList.remove(adapterPosition);
        mAdapter.notifyItemRemoved(adapterPosition);
        allNumber--;
        mAdapter.setNewAllNumber(allNumber);
        // Status 0 only marks the learning-period record as ignored.
        changeCardLearnPeriod(cardBean, 0);
        changeNumber();
    }

    /**
     * 完成学习卡片
     */
    private void finishCard(int adapterPosition) {
        // Cards already in status 1, VIP users, and cards that canNotLearnCard does not block get
        // the confirm dialog; everyone else sees the VIP limit dialog.
        CardBean cardBean = showCardList.get(adapterPosition);

        if (cardBean.getCard_status() == 1 || CommonUtil.isVIP() || !CommonUtil.canNotLearnCard(cardBean)) {
            showFinishDialog(adapterPosition);
        } else {
            showLimitedDialog();
        }
    }

    /**
     * Confirm dialog for delete, keeping the delete layout's own text. On yes the card leaves the
     * list at once, and the database action depends on the package and card upload types.
     */
    private void showDialog(final CardBean needDeleteCard, final int adapterPosition) {
        final AlertDialog dialogSave = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window windowSave = dialogSave.getWindow();
        windowSave.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParamsSave = windowSave.getAttributes();
        layoutParamsSave.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParamsSave.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowSave.setAttributes(layoutParamsSave);

        View viewSave = View.inflate(getContext(), R.layout.dialog_delete, null);

        TextView dialog_delete_text = (TextView) viewSave.findViewById(R.id.dialog_delete_text);
        TextView dialog_delete_tv_yes = (TextView) viewSave.findViewById(R.id.dialog_delete_tv_yes);
        TextView dialog_delete_tv_no = (TextView) viewSave.findViewById(R.id.dialog_delete_tv_no);
        dialog_delete_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSave.dismiss();
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);
                allNumber = allNumber - 1;
                mAdapter.setNewAllNumber(allNumber);
                // Looked up by the card's own package uuid; if no package row exists, the card is
                // only removed from the screen and the count, and the database is unchanged.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(needDeleteCard.getPackage_uuid())).list().size() != 0) {
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(needDeleteCard.getPackage_uuid())).list().get(0);
                    // PackageUpType 2, or CardUpType 2, deletes the row outright; CardUpType 0 or
                    // 1 keeps the row but sets it to 5, which the list, count and paging queries
                    // here exclude, and flags the package with PackageOnlyCard 1; any other
                    // CardUpType leaves the database unchanged.
                    if (packageBean.getPackageUpType() == 2) {
                        cardBeanDao.delete(needDeleteCard);
                    } else if (needDeleteCard.getCardUpType() == 1 || needDeleteCard.getCardUpType() == 0) {
                        packageBean.setPackageOnlyCard(1);
                        packageBeanDao.update(packageBean);
                        needDeleteCard.setCardUpType(5);
                        cardBeanDao.update(needDeleteCard);
                    } else if (needDeleteCard.getCardUpType() == 2) {
                        cardBeanDao.delete(needDeleteCard);
                    }
                }
                changeNumber();
            }
        });
        dialog_delete_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSave.dismiss();
            }
        });

        dialogSave.setView(viewSave);
        dialogSave.setCanceledOnTouchOutside(false);
        dialogSave.show();
    }

    /**
     * 已学会的卡片回到学习中
     */
    private void finishReLearnCard(int adapterPosition) {
        // Moves a card back to learning: period 0, status 1, finish_at now in Unix seconds. It
        // stays in this list until the next reload, because only its adapter row is rebound and
        // initData is what filters on status 2.
        CardBean cardBean = showCardList.get(adapterPosition);
        cardBean.setFinish_period(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
        cardBean.setCard_status(1);
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(adapterPosition);
        // Status 1 writes review action 11 and isSync 2 to the learning-period record.
        changeCardLearnPeriod(cardBean, 1);
        changeNumber();
        PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        // A package in status 3 returns to status 2 and is flagged for update; its rank_number is
        // set to now in either case.
        if (packageBean != null) {
            if (packageBean.getStatus() == 3) {
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            packageBeanDao.update(packageBean);
        }
    }

    /**
     * 显示完成学习弹框
     */
    private void showFinishDialog(int adapterPosition) {
        // Confirms marking the card learned; on yes the card either completes or jumps to one step
        // before completion, depending on how many periods it has passed.
        final CardBean cardBean = showCardList.get(adapterPosition);
        final AlertDialog finishDialog;
        finishDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window windowSave = finishDialog.getWindow();
        windowSave.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParamsSave = windowSave.getAttributes();
        layoutParamsSave.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParamsSave.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowSave.setAttributes(layoutParamsSave);

        View viewSave = View.inflate(getContext(), R.layout.dialog_delete, null);
        TextView dialog_delete_text = (TextView) viewSave.findViewById(R.id.dialog_delete_text);
        TextView dialog_delete_tv_yes = (TextView) viewSave.findViewById(R.id.dialog_delete_tv_yes);
        TextView dialog_delete_tv_no = (TextView) viewSave.findViewById(R.id.dialog_delete_tv_no);
        dialog_delete_text.setText(CommonUtil.getGlobalizationString(getContext(), R.string.easy_to_finish));
        dialog_delete_tv_no.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        dialog_delete_tv_yes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm));
        dialog_delete_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
            }
        });
        dialog_delete_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int periodNumber = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int finishPeriod = cardBean.getFinish_period();
                // periodNumber is the number of periods in the card's schedule. With 8:
                // finish_period 7 moves to 8 with status 2 and show_type 9 for DIY or 10
                // otherwise; any other value, say 3, moves to 7 with status 1, so the next confirm
                // completes it.
                if (finishPeriod == periodNumber - 1) {
                    cardBean.setFinish_period(periodNumber);
                    cardBean.setCard_status(2);
                    if (CommonUtil.isDIY(cardBean) == 1) {
                        cardBean.setShow_type(9);
                    } else {
                        cardBean.setShow_type(10);
                    }
                } else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(periodNumber - 1);
                }
                // finish_at is written on both paths in Unix seconds, before the row and the
                // learning-period record (review action 13) are saved.
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                mAdapter.notifyItemChanged(adapterPosition);
                changeCardLearnPeriod(cardBean, 2);
                // Receives the updated finish_period, so only a card that has just completed can
                // close the package.
                packageIsFinish(cardBean.getPackage_uuid(), periodNumber, cardBean.getFinish_period());
                changeNumber();
                finishDialog.dismiss();
            }
        });
        finishDialog.setView(viewSave);
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    /**
     * Full-screen two-option dialog; the join option opens MyVIPActivity and dismisses, while
     * cancel and the close frame only dismiss.
     */
    private void showLimitedDialog() {
        final AlertDialog dialogSave = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window windowSave = dialogSave.getWindow();
        windowSave.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParamsSave = windowSave.getAttributes();
        layoutParamsSave.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParamsSave.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowSave.setAttributes(layoutParamsSave);

        View saveView = View.inflate(getActivity(), R.layout.dialog_two_option, null);
        TextView dialog_two_option_tv_title = (TextView) saveView.findViewById(R.id.dialog_two_option_tv_title);
        TextView dialog_two_option_tv_content = (TextView) saveView.findViewById(R.id.dialog_two_option_tv_content);
        TextView dialog_two_option_tv_yes = (TextView) saveView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView dialog_two_option_tv_no = (TextView) saveView.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout dialog_two_option_fl_close = (FrameLayout) saveView.findViewById(R.id.dialog_two_option_fl_close);
        dialog_two_option_fl_close.setVisibility(View.VISIBLE);
        dialog_two_option_tv_title.setText(CommonUtil.getGlobalizationString(getContext(), R.string.learning_card_limit));
        dialog_two_option_tv_content.setText(CommonUtil.getGlobalizationString(getContext(), R.string.vip_no_limit));
        dialog_two_option_tv_no.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        dialog_two_option_tv_yes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.join_vip));
        dialog_two_option_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSave.dismiss();
            }
        });
        dialog_two_option_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyVIPActivity.class);
                getActivity().startActivity(intent);
                dialogSave.dismiss();
            }
        });
        dialog_two_option_fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSave.dismiss();
            }
        });
        dialogSave.setView(saveView);
        dialogSave.show();
    }

    /**
     * Creates the card's CardLearnPeriod on first use and otherwise updates the first record found
     * for its uuid. status selects the action: 0 hide, 1 relearn (review action 11, isSync 2), 2
     * finish (review action 13, isSync 2); is_finished is 1 only when the card's status is 2 at
     * call time.
     */
    private void changeCardLearnPeriod(CardBean cardBean, final int status) {
        String actionType = null;
        int isSync = 0;
        switch (status) {
            case 0:
                actionType = null;
                isSync = 0;
                break;
            case 1:
                actionType = "11";
                isSync = 2;
                break;
            case 2:
                actionType = "13";
                isSync = 2;
                break;

        }
        int isFinish;
        if (cardBean.getCard_status() == 2) {
            isFinish = 1;
        } else {
            isFinish = 0;
        }
        // A new record for a non-hide action also gets the user's period id, the package version
        // number, add_way 1 and 0 package learn times; an existing record keeps its own values for
        // these.
        if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0) {
            CardLearnPeriod learnPeriod = new CardLearnPeriod();
            learnPeriod.setCard_uuid(cardBean.getCard_uuid());
            learnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            // A hide creates a record carrying only the two uuids and Ignore = 1.
            if (status == 0) {
                learnPeriod.setIgnore(1);
            } else {
                learnPeriod.setFinish_at(cardBean.getFinish_at());
                learnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                learnPeriod.setFinish_period(cardBean.getFinish_period());
                learnPeriod.setPackage_learn_times(0);
                learnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                learnPeriod.setReview_action(actionType);
                learnPeriod.setIs_finished(isFinish);
                learnPeriod.setAdd_way(1);
                learnPeriod.setIsSync(isSync);
            }

            cardLearnPeriodDao.insert(learnPeriod);

        } else {
            // Ignore is only ever set to 1 here; relearn and finish do not clear it.
            CardLearnPeriod learnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            learnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (status == 0) {
                learnPeriod.setIgnore(1);
            } else {
                learnPeriod.setFinish_at(cardBean.getFinish_at());
                learnPeriod.setIs_finished(isFinish);
                learnPeriod.setReview_action(actionType);
                learnPeriod.setFinish_period(cardBean.getFinish_period());
                learnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(learnPeriod);
        }
    }

    /**
     * Marks the package finished (status 3, isUpdate 1, rank_number now) when the card has just
     * reached its last period and the package has no active card left; active means not ignored,
     * not a draft, not CardUpType 5, and in status 0 or 1.
     */
    private void packageIsFinish(String package_uuid, int periodNumber, int finishPeriod) {
        if (periodNumber == finishPeriod) {
            if (!TextUtils.isEmpty(package_uuid)) {
                // whereOr adds the status 0-or-1 test as one OR group ANDed with the other
                // conditions.
                List<CardBean> learningCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.Draft.eq(0))
                        .where(CardBeanDao.Properties.CardUpType.notEq(5))
                        .whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1))
                        .list();
                // This local list hides the field of the same name, so the paging list is not
                // touched; unlike the query above, it does not exclude drafts or CardUpType 5.
                List<CardBean> finishCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Card_status.eq(2)).list();
                // At least one finished card is required, so a package with neither learning nor
                // finished cards keeps its status.
                if (learningCardList.size() == 0 && finishCardList.size() != 0) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so the next visible-hint reload, which rebuilds the list from the top, can
        // size the first page and scroll back to this row.
        savePosition = lastPosition;
    }

    /**
     * The host must be a PackageDetailedActivity; this cast and call run after each hide, delete,
     * relearn and finish so the activity's changeNumber sees the change.
     */
    private void changeNumber() {
        ((PackageDetailedActivity) getActivity()).changeNumber();
    }
}
