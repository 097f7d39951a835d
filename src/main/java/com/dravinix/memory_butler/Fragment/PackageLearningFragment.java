/*
 * Shows a package's cards in learning status (Card_status 1, not ignored, CardUpType other than 5,
 * not a draft) as a vertical list, loaded 20 at a time, and downloads a card's content on a worker
 * thread when its saved front html is missing. onResume, and setUserVisibleHint once onCreate has
 * run, call initData, initView and initNumber in that order: initData queries the cards into
 * learningCardList, initView builds a fresh adapter over showCardList and loads the first page
 * through subShowCardList, and findDownCardList sends each card of that page either straight to
 * showCardList or to a download batch. A tap opens a full-screen horizontal preview backed by the
 * same showCardList, and a long press opens a popup that hides, finishes, relearns or deletes the
 * card in the database and then asks the host PackageDetailedActivity to recount. onPause stores
 * the first visible position so the next initView can reload enough cards and restore the scroll.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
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
 * Must be hosted by PackageDetailedActivity, because changeNumber and the 403 branch of downCard
 * cast getActivity() to that class.
 */
public class PackageLearningFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView; initView and refreshView use it, so it must be bound
     * before they run.
     */
    @BindView(R.id.package_detail_fragment_swipe)
    RecyclerView packageDetailFragmentSwipe;
    /**
     * Rebuilt by every initView call over showCardList and the current allNumber.
     */
    private PackageDetailRecyclerAdapter_v2 mAdapter;
    private PreViewAdapter preViewAdapter;
    /**
     * Cards that are on screen and whose content is present; the list adapter and the preview
     * adapter both read this same list, so every change here needs a notify on the adapter that
     * shows it.
     */
    private List<CardBean> showCardList = new ArrayList<>();
    /**
     * Cards of the latest page that lack saved content; cleared at the start of every
     * findDownCardList call, so the worker thread is handed a copy instead.
     */
    private List<CardBean> downCardList = new ArrayList<>();
    /**
     * The latest page taken from learningCardList by subShowCardList.
     */
    private List<CardBean> subShowCardList = new ArrayList<>();
    /**
     * Count of learning cards from the initData query; passed to both adapters as the total, used
     * as the stop point for loading further pages, and lowered by one on each hide or delete.
     */
    private int allNumber;
    private int previewPosition;
    private RecyclerView rvPreview;
    /**
     * Non-null while the preview is open; the tap handler opens a preview only when it is null,
     * and the close button sets it back to null.
     */
    private AlertDialog previewDialog;
    private String package_id;
    private String addCardType;
    /**
     * Set true by the worker thread before downCard and false after each of its outcomes.
     */
    private boolean isDowning = false;
    /**
     * Set in onCreate; setUserVisibleHint loads data only after this is true.
     */
    boolean isCreate = false;
    /**
     * isRemove and isAdd make refreshView move addCardBean to the top at most once per fragment
     * instance, since nothing in this class sets them back to false.
     */
    private boolean isAdd;
    private boolean isRemove;
    /**
     * First card of the sorted learning list, saved when the arguments carry addCardType
     * "learning_add_card".
     */
    private CardBean addCardBean;
    private CardBeanDao cardBeanDao;
    private PopupWindow longClickPopup;
    private RelativeLayout popupRlMain;
    private LinearLayout popupLlMain;
    private PackageBeanDao packageBeanDao;
    /**
     * These counts are filled by initNumber from separate queries.
     */
    private int learn_number;
    private int learning_number;
    private int finish_number;
    private int learning_all_number;
    private int hide_number;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private boolean done;
    /**
     * Cards not yet paged in; each subShowCardList call removes the page it took, so the list
     * shrinks as the user scrolls.
     */
    private List<CardBean> learningCardList;
    private ExoPlayerManagerImpl exoPlayerManager;
    /**
     * Copied from lastPosition in onPause; initView restores scroll when it is above 0, and
     * subShowCardList uses it to size the first page.
     */
    private int savePosition;
    /**
     * lastPosition and lastOffset hold the adapter position of the topmost visible item and its
     * top edge in pixels, refreshed whenever the scroll state changes.
     */
    private int lastPosition;
    private int lastOffset;
    /**
     * The Card_status value that initData selects.
     */
    private static final int State_Learning = 1;
    private static final String TAG = "PackageLearningFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_package_learn, null, false);
        ButterKnife.bind(this, view);
        // Added here rather than in initView, so the repeated initView calls on every resume do
        // not stack extra spacing on the same RecyclerView.
        packageDetailFragmentSwipe.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        // One player manager per fragment, handed to each PreViewAdapter and released when the
        // preview closes.
        exoPlayerManager = new ExoPlayerManagerImpl(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreate; the isCreate check keeps initData from running
        // until the fragment has been created.
        if (isVisibleToUser && isCreate) {
            initData();
            initView();
            initNumber();
        }

        Log.i(TAG, "onHiddenChanged: 切换  " + isVisibleToUser+"  "+111);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume, so hides, finishes and edits made on other
        // screens show up when the user returns.
        done = false;
        initData();
        initView();
        initNumber();
        done = true;
    }

    /**
     * Blocks further page loads once the scroll listeners have reached allNumber; initData sets it
     * back to false on each reload.
     */
    boolean isLoading;

    private void initData() {
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        isLoading = false;
        Bundle bundle = getArguments();
        // The arguments must hold package_id; getArguments() returning null would throw here.
        package_id = (String) bundle.get("package_id");
        // When the key is absent the previous addCardType is kept rather than cleared.
        if (bundle.getString("addCardType") != null) {

            addCardType = bundle.getString("addCardType");
        }
        QueryBuilder<CardBean> where = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(State_Learning))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .where(CardBeanDao.Properties.Draft.notEq(1));
        learningCardList = where.list();
        // Replaces the list from the line before with one ordered by Sequence ascending, so pages
        // are taken in sequence order.
        learningCardList = where.orderAsc(CardBeanDao.Properties.Sequence).list();
        allNumber = learningCardList.size();
        // With type "learning_add_card" the first card by sequence is remembered, and refreshView
        // later removes the first shown card and re-inserts this one at position 0 with an insert
        // animation.
        if (learningCardList.size() != 0 && !TextUtils.isEmpty(addCardType)) {
            if (addCardType.equals("learning_add_card")) {
                addCardBean = learningCardList.get(0);
            }
        }
        // Cleared so the new query's cards are paged in again from the start instead of being
        // appended after the old ones.
        showCardList.clear();

    }

    private void initView() {

        // A new layout manager and adapter are set on each call, which discards the previous
        // adapter's state.
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        packageDetailFragmentSwipe.setLayoutManager(layoutManager);
        packageDetailFragmentSwipe.setHasFixedSize(true);
        packageDetailFragmentSwipe.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new PackageDetailRecyclerAdapter_v2(getActivity(), showCardList, allNumber);
        packageDetailFragmentSwipe.setAdapter(mAdapter);
        // A tap opens the preview only when none is open, so double taps do not stack dialogs.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (previewDialog == null) {
                    previewPosition = position;
                    showPreviewDialog(position);
                }

            }
        });

        // DIY cards (isDIY 1) get popup type 0 or 2, whose menus add a delete option; other cards
        // get 4 or 6. A Card_status of 2 selects the relearn variant, any other status the finish
        // variant.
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

        packageDetailFragmentSwipe.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is saved on every scroll state change so onPause can copy the
                // latest value.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showCardList.size() != 0) {
                    // Adding 1 turns the last visible index into a count, so equality with
                    // getItemCount() means the last loaded item is on screen; for example, with 20
                    // items loaded, index 19 gives 20 and the next page is requested.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1;
                    if (lastVisibleItemPosition == mAdapter.getItemCount()) {
                        if (!isLoading) {
                            subShowCardList();
                            isLoading = false;
                            // Once the visible count reaches allNumber no cards remain to page in;
                            // with 45 learning cards, pages of 20, 20 and 5 arrive and loading
                            // stops when the count reaches 45.
                            if (lastVisibleItemPosition >= allNumber) {
                                isLoading = true;
                            }
                        }

                    }
                }

            }
        });
        // After a pause with a scrolled list, subShowCardList loads enough cards to cover the
        // saved position before the list is scrolled back to it.
        if (savePosition>0){
            showCardList.clear();
            subShowCardList();
            scrollToPosition();
        }else {
            showCardList.clear();
            subShowCardList();
        }

    }

    /**
     * Uses lastPosition and lastOffset, so the restored item sits at the same pixel offset from
     * the top as before; the offset can be negative when that item was partly scrolled off.
     */
    private void scrollToPosition() {
        if (packageDetailFragmentSwipe.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) packageDetailFragmentSwipe.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) packageDetailFragmentSwipe.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no children, such as an empty list, the previous position and offset are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * Counts the package's cards by state, each count leaving out CardUpType 5: unlearned (status
     * 0), learning (status 1) and finished (status 2) among cards not ignored, and ignored cards
     * of any status. Unlike initData, the learning count does not leave out drafts.
     */
    private void initNumber() {

        List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(0))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();
        learn_number = list.size();

        List<CardBean> list2 = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();
        learning_number = list2.size();

        List<CardBean> list3 = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Card_status.eq(2))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();
        finish_number = list3.size();

        List<CardBean> list4 = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Ignore.eq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();
        hide_number = list4.size();


    }

    private void subShowCardList() {
        // Page size of 20; this local shadows the field of the same name, so the field's total is
        // not used in this method.
        int allNumber = 20;
        if (learningCardList.size() > allNumber) {
            if (savePosition > 20) {
                // Rounds savePosition up to the next multiple of 20, or adds 20 when it is already
                // one: savePosition 45 gives 45 % 20 = 5, i = 15, i1 = 60; savePosition 40 gives i
                // = 20, i1 = 60.
                int i = allNumber - savePosition % allNumber;
                int position = savePosition;
                int i1 = i + position;
                // When the rounded count reaches the end of the list, the whole remaining list is
                // taken instead, which keeps subList inside bounds.
                if (i1 < learningCardList.size()) {
                    subShowCardList = new ArrayList<>(learningCardList.subList(0, i1));
                    findDownCardList(subShowCardList);
                } else {
                    subShowCardList = new ArrayList<>(learningCardList.subList(0, learningCardList.size()));
                    findDownCardList(subShowCardList);
                }
            } else {
                // Without a saved position deeper than 20, one page of exactly 20 cards is taken.
                subShowCardList = new ArrayList<>(learningCardList.subList(0, allNumber));
                findDownCardList(subShowCardList);
            }


        } else {
            // Twenty or fewer cards left are all taken; on an empty list the page is empty and
            // findDownCardList just refreshes.
            subShowCardList = new ArrayList<>(learningCardList.subList(0, learningCardList.size()));
            findDownCardList(subShowCardList);
        }
        // Removes the page from learningCardList so the next call starts with the following cards.
        learningCardList.removeAll(subShowCardList);
    }

    /**
     * Splits a page by local content: cards with a saved front_html file and a non-empty
     * front_html field go straight into showCardList, the rest are queued for download.
     */
    private void findDownCardList(List<CardBean> cardBeanList) {
        downCardList.clear();
        for (CardBean cardBean : cardBeanList) {
            boolean haveFile = TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", getActivity(), cardBean.getPackage_uuid());

            if (haveFile && !TextUtils.isEmpty(cardBean.getFront_html())) {

                showCardList.add(cardBean);
            } else {

                downCardList.add(cardBean);
            }
        }
        // Nothing to fetch means the ready cards can be shown at once.
        if (downCardList.size() == 0) {
            refreshView();
        } else {

            // Each page starts its own download with a copy of its cards, so a download still
            // running for an earlier page does not leave this page's cards unfetched.
            final List<CardBean> pageDownList = new ArrayList<>(downCardList);
            if (!pageDownList.isEmpty()) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread prepares a Looper and quits it once downCard returns.
                        // Toasts are posted to the main thread.
                        Looper.prepare();
                        isDowning = true;
                        downCard(pageDownList);
                        Looper.myLooper().quit();
                    }
                }).start();
            }
        }


    }

    /**
     * Fetches the content of the given cards synchronously. It must run off the main thread
     * because it calls execute(). Every outcome calls refreshView and clears isDowning.
     */
    private void downCard(List<CardBean> cardBeanList) {
        RequestBody requestBody;
        requestBody = DownCardUtils.createValue(cardBeanList);
        // Authenticates with the access_token stored in the login info and sends the card list
        // built by DownCardUtils.createValue as the body; the last argument lists the fields the
        // response should carry.
        Call<JsonObject> cardById = RetroUtil.getMemoryService().getCardById(
                (String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody,
                "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");

        try {
            // execute() blocks until the response arrives, which is why this runs on the worker
            // thread.
            Response<JsonObject> execute = cardById.execute();
            // Retrofit leaves errorBody null only for a successful HTTP status, so body() is read
            // only on that path; the JSON's own status code is then checked as well.
            if (execute.errorBody() == null) {
                String jsonString = execute.body().toString();
                if (RetroUtil.getStatus(jsonString) == 200) {


                    DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(jsonString, DownSelfCardContentBean.class);
                    final List<CardBean> cardBeans = new ArrayList<>();
                    for (DownSelfCardContentBean.DataEntity dataBean : downSelfCardContentBean.getData()) {
                        String uuid = dataBean.getUuid();
                        if (!TextUtils.isEmpty(uuid)) {
                            // Each returned uuid must match a stored card, since list.get(0)
                            // throws on an empty result.
                            List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).list();
                            CardBean cardBean = list.get(0);
                            cardBean.setTitle(dataBean.getTitle());
                            cardBean.setContent(dataBean.getContent());
                            cardBean.setRefer_url(dataBean.getRefer_url());
                            cardBean.setImage(dataBean.getImage());
                            cardBean.setAudio(dataBean.getAudio());
                            cardBean.setVideo(dataBean.getVideo());
                            cardBean.setVideo_preview(dataBean.getVideo_preview());
                            cardBean.setBack_image(dataBean.getBack_image());
                            cardBean.setBack_audio(dataBean.getBack_audio());
                            cardBean.setBack_video(dataBean.getBack_video());
                            cardBean.setBack_video_preview(dataBean.getBack_video_preview());
                            cardBean.setSequence(dataBean.getSequence());

                            // The front_html and back_html fields store the card uuid, while the
                            // html itself goes to storage under that uuid; findDownCardList needs
                            // both the file and a non-empty field, so after this the card counts
                            // as present on the next load.
                            cardBean.setFront_html(cardBean.getCard_uuid());
                            cardBean.setBack_html(cardBean.getCard_uuid());
                            // Detail is saved and referenced only when the server returned a
                            // non-empty one.
                            if (!TextUtils.isEmpty(dataBean.getDetail())) {
                                cardBean.setDetail(cardBean.getCard_uuid());
                                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataBean.getDetail(), "detail", getActivity(), cardBean.getPackage_uuid());

                            }
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataBean.getFront_html(), "front_html", getActivity(), cardBean.getPackage_uuid());
                            TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataBean.getBack_html(), "back_html", getActivity(), cardBean.getPackage_uuid());


                            cardBeans.add(cardBean);
                        }
                    }
                    // updateInTx writes all updated cards in one transaction.
                    cardBeanDao.updateInTx(cardBeans);
                    // Added on the main thread because the adapters read showCardList there.
                    packageDetailFragmentSwipe.post(new Runnable() {
                        @Override
                        public void run() {
                            showCardList.addAll(cardBeans);
                        }
                    });
                    Log.i(TAG, "refreshView: " + Thread.currentThread().getName());
                    // refreshView posts its own work to the same view's queue after the add above,
                    // so the new cards are in the list before the adapter is told to redraw.
                    refreshView();

                    isDowning = false;
                } else {
                    Log.e(TAG, "onResponse: 返回错误码 ：" + RetroUtil.getStatus(jsonString));
                    // On a 403 status the host activity shows its dialog; this runs on the worker
                    // thread.
                    if (RetroUtil.getStatus(jsonString) == 403 && getActivity() != null) {
                        ((PackageDetailedActivity) getActivity()).showDialog();
                    }
                    // Each failure path still refreshes, so the page's cards that were ready
                    // before the download get shown.
                    refreshView();

                    showNetworkPoorToast();
                    isDowning = false;
                }
            } else {

                refreshView();
                showNetworkPoorToast();
                isDowning = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            refreshView();

            showNetworkPoorToast();
            isDowning = false;

        }


    }

    /**
     * Called from the worker thread; it returns silently when the fragment is detached and
     * otherwise shows the toast on the UI thread.
     */
    private void showNetworkPoorToast() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, CommonUtil.getGlobalizationString(activity, R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshView() {
        Log.i(TAG, "refreshView: " + Thread.currentThread().getName());
        done = false;
        // Detached from an activity, the adapter is notified directly on the calling thread;
        // attached, the work is posted to the list's view so it runs on the main thread.
        if (getActivity() == null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            Log.i(TAG, "refreshView: " + Thread.currentThread().getName());
        } else {
            packageDetailFragmentSwipe.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "refreshView: " + Thread.currentThread().getName());
                    // The first shown card is removed only once, guarded by isRemove, to make room
                    // for addCardBean at the top.
                    if (showCardList.size() != 0) {
                        if (!TextUtils.isEmpty(addCardType)) {
                            if (addCardType.equals("learning_add_card")) {
                                if (!isRemove) {
                                    showCardList.remove(0);
                                    isRemove = true;
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                    // Created inside the posted runnable, on the main thread, so it binds to the
                    // main looper; the 500 ms delay lets the list redraw before the insert so the
                    // insert animation shows.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(addCardType)) {
                                if (addCardType.equals("learning_add_card")) {
                                    if (!isAdd) {
                                        showCardList.add(0, addCardBean);
                                        mAdapter.notifyItemInserted(0);
                                        packageDetailFragmentSwipe.scrollToPosition(0);
                                        // addCardType is cleared here, but initData reads it again
                                        // from the arguments on each reload; isRemove and isAdd
                                        // stop the move from happening again.
                                        addCardType = null;
                                        isAdd = true;

                                    }
                                }
                            }
                        }
                    }, 500);


                }
            });
        }
        // The preview shares showCardList, so once a preview has been built it is refreshed as
        // well.
        if (preViewAdapter != null && rvPreview != null) {
            rvPreview.post(new Runnable() {
                @Override
                public void run() {
                    preViewAdapter.notifyDataSetChanged();
                }
            });
        }


    }

    /**
     * initPreviewDialog creates and shows the dialog and sets previewDialog, then the close button
     * and the horizontal list are wired into the same inflated view.
     */
    private void showPreviewDialog(int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_preview_all, null, false);
        initPreviewDialog(view);
        closePreviewDialog(view);
        initPreViewRecyclerView(view, position);


    }

    /**
     * A new RecyclerView reference and PreViewAdapter are made for each preview; the adapter
     * starts on the tapped position and shares the player manager.
     */
    private void initPreViewRecyclerView(View view, int position) {

        rvPreview = (RecyclerView) view.findViewById(R.id.rv_preview);
        CardSizeUtil.initCardListLayoutParams(rvPreview);
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPreview.setLayoutManager(linearLayoutManager);
        preViewAdapter = new PreViewAdapter(showCardList, getActivity(), position, "", allNumber,exoPlayerManager);
        rvPreview.setAdapter(preViewAdapter);
        rvPreview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));

        // PagerSnapHelper settles the horizontal list on one card after each fling.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvPreview);


        CardListCommonUtil.scrollToCenter(rvPreview, position);
        // setOnScrollListener replaces any earlier listener on this preview list.
        rvPreview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the last visible index is passed to the adapter as the
                // shown position, and a change with payload 0 is posted for the item one before
                // it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//空闲时

                    //滑动停止后的当前索引位置
                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    preViewAdapter.setShowPosition(lastVisibleItemPosition);
                    rvPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            preViewAdapter.notifyItemChanged(lastVisibleItemPosition - 1, 0);
                        }
                    });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (showCardList.size() != 0) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int i = lastVisibleItemPosition + 1;
                    // Loads the next page when the last loaded card is visible in the preview; the
                    // new cards land in the shared showCardList and reach this list through
                    // refreshView.
                    if (i == preViewAdapter.getItemCount() && !isLoading) {
                        subShowCardList();
                        isLoading = false;
                        // This check subtracts 1 where the main list's adds 1, so with allNumber
                        // 45 loading stops once the last visible index reaches 46.
                        if (lastVisibleItemPosition - 1 >= allNumber) {
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void closePreviewDialog(View view) {
        ImageView close = view.findViewById(R.id.iv_close_preview);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main list is refreshed because showCardList may have grown while paging
                // inside the preview.
                mAdapter.notifyDataSetChanged();
                previewDialog.dismiss();
                // Reset to null so the next tap on a card can open a preview again.
                previewDialog = null;
                CardAudioPlayer.getInstance().stopAudio();

                // Audio and video playback stop with the dialog, so nothing keeps playing after it
                // closes.
                exoPlayerManager.releaseAllPlayers();
            }
        });

    }

    private void initPreviewDialog(View view) {
        // Full screen with zero decor padding; setCancelable(false) makes back and outside touches
        // ignored, so only the close icon dismisses it.
        previewDialog = new AlertDialog.Builder(getActivity(), R.style.PreviewDialog).create();
        Window window = previewDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        previewDialog.setView(view);
        previewDialog.setCancelable(false);
        previewDialog.show();
    }


    /**
     * type picks the labels of the options (0 and 2 for DIY cards, 4 and 6 for others) and
     * position is the card's index in showCardList at the time of the long press.
     */
    private void showLongClickPopup(int type, final int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_long_click_options, null, false);
        // Focusable and full screen, so a tap anywhere lands on the popup; popupRlMain serves as
        // the backdrop and popupLlMain as the option panel.
        longClickPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(contentView);

        popupRlMain = contentView.findViewById(R.id.popup_rl_main);
        popupLlMain = contentView.findViewById(R.id.popup_long_click_options_ll_main);
        final TextView tvEdit = contentView.findViewById(R.id.popup_long_click_options_tv_edit);
        final TextView tvDelete = contentView.findViewById(R.id.popup_long_click_options_tv_delete);
        TextView tvThree = contentView.findViewById(R.id.popup_long_click_options_tv_three);
        View popupView = contentView.findViewById(R.id.popup_long_click_options_view);

        // The panel grows from half size and fades in together with the backdrop over 200 ms.
        ObjectAnimator showLlScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5f, 1);
        ObjectAnimator showLlScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5f, 1);
        ObjectAnimator llShowRlAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0f, 1f);
        ObjectAnimator showRlAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0f, 1f);

        final AnimatorSet animatorSetShow = new AnimatorSet();
        animatorSetShow.play(showLlScaleX).with(showLlScaleY).with(llShowRlAlpha).with(showRlAlpha);
        animatorSetShow.setDuration(200);
        animatorSetShow.start();


        // A tap on the backdrop plays the reverse animation, and the popup is dismissed only in
        // onAnimationEnd so the fade can finish.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator dismissLLScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1f, 0.6f);
                ObjectAnimator dismissLLScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1f, 0.6f);
                ObjectAnimator dismissLLAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1f, 0f);
                ObjectAnimator dismissRLAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1f, 0f);
                AnimatorSet animatorSetDismiss = new AnimatorSet();
                animatorSetDismiss.play(dismissLLScaleX).with(dismissLLScaleY).with(dismissLLAlpha).with(dismissRLAlpha);
                animatorSetDismiss.setDuration(200);
                animatorSetDismiss.start();

                animatorSetDismiss.addListener(new Animator.AnimatorListener() {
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
        // Cases 0 and 2 show the divider and a third option labelled delete; cases 4 and 6 leave
        // them as the layout defines them.
        switch (type) {
            case 0://DIY 未学会
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                popupView.setVisibility(View.VISIBLE);
                tvThree.setVisibility(View.VISIBLE);
                tvThree.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 2://DIY 已学会
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                popupView.setVisibility(View.VISIBLE);
                tvThree.setVisibility(View.VISIBLE);
                tvThree.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 4://不是DIY 未学会
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                break;
            case 6://不是DIY 已学会
                tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                break;
            default:
                break;
        }
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                learningHideCard(position);

            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the label set by the switch above: the finished label runs
                // finishCard and any other label runs reLearnCard, so changing either string
                // resource changes which branch runs.
                if (tvDelete.getText().toString().equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))) {
                    longClickPopup.dismiss();
                    finishCard(position);
                } else {
                    longClickPopup.dismiss();
                    reLearnCard(position);
                }

            }
        });
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                longClickPopup.dismiss();
                learningDeleteCard(position);

            }
        });


    }

    /**
     * Builds the right swipe menu for each view type; the order of the menu builder calls fixes
     * each item's menuPosition, which menuClick maps back to actions.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {


            // Menu widths come from dimension resources; the finish item uses the wider size and
            // the relearn item the widest.
            int normal = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int wide = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int wider = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                case 1:
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, wide, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 2:
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, wide, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 5:
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, wide, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 6:
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, wide, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 9:// DIY 学习 已学会
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(rightMenu, wider, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case 10:// 不是DIY 学习 已学会
                    menuHideCard(rightMenu, normal, ViewGroup.LayoutParams.MATCH_PARENT);
                    menuReLearnCard(rightMenu, wider, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                default:
                    break;

            }

        }
    };


    /**
     * Closes the menu, then dispatches on the card's show_type; menuClick's index mapping lines up
     * with swipeMenuCreator's only when the view type the menu was built for equals that
     * show_type.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();

            int showType = showCardList.get(adapterPosition).getShow_type();
            menuClick(showType, menuPosition, adapterPosition);


        }
    };


    /**
     * Appends one item to the menu; its place in the call order becomes its menuPosition.
     */
    private void menuHideCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem hideMenu = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(hideMenu);
    }

    private void menuDeleteCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem deleteMenu = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(deleteMenu);
    }


    private void menuFinishCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem finishMenu = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(finishMenu);
    }

    private void menuReLearnCard(SwipeMenu rightMenu, int width, int height) {
        SwipeMenuItem reLearnMenu = new SwipeMenuItem(getActivity())
                .setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(reLearnMenu);
    }

    /**
     * For show types 1 and 2, positions 0, 1 and 2 are hide, finish and delete; 5 and 6 have hide
     * and finish only; 9 has hide, relearn and delete; 10 has hide and relearn; any other type
     * does nothing.
     */
    private void menuClick(int showType, int menuPosition, int adapterPosition) {
        switch (showType) {
            case 1:
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learningDeleteCard(adapterPosition);
                }
                break;
            case 2:
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learningDeleteCard(adapterPosition);
                }
                break;
            case 5:
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 6:
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    finishCard(adapterPosition);
                }
                break;
            case 9://DIY 学习 已学会
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                } else if (menuPosition == 2) {
                    learningDeleteCard(adapterPosition);
                }

                break;
            case 10://不是DIY 学习 已学会
                if (menuPosition == 0) {
                    learningHideCard(adapterPosition);
                } else if (menuPosition == 1) {
                    reLearnCard(adapterPosition);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Confirmation dialog for deleting the given card; the card and its position are taken when
     * the dialog opens.
     */
    private void showDialog(CardBean cardBean, int adapterPosition) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View view = View.inflate(getContext(), R.layout.dialog_delete, null);
        final TextView textView = view.findViewById(R.id.dialog_delete_text);
        final TextView yesText = view.findViewById(R.id.dialog_delete_tv_yes);
        final TextView noText = view.findViewById(R.id.dialog_delete_tv_no);
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                // The card leaves the list and the adapter's total before the database is touched.
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);
                --allNumber;
                mAdapter.setNewAllNumber(allNumber);
                // If the package's PackageUpType is 2, the row is deleted. Otherwise, a card with
                // CardUpType 0 or 1 is kept and marked 5, and the package is flagged with
                // setPackageOnlyCard(1). The queries in this class skip type 5, so the card is
                // hidden everywhere here. A card with CardUpType 2 is deleted. The package is
                // flagged only when its row exists.
                if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0) {
                    List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                    PackageBean packageBean = packageBeanList.get(0);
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
                }
                // Asks the host activity to recount after the database change.
                changeNumber();

            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.setView(view);
        // Outside touches do not dismiss it, so the user must pick yes or no.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }


    /**
     * Setting Ignore to 1 drops the card from the learning query in initData and moves it to the
     * ignored count in initNumber.
     */
    private void learningHideCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        int isDIY = CommonUtil.isDIY(cardBean);
        cardBean.setIgnore(1);
        // The new show_type depends on status and DIY flag: status 0 gives 7 (not DIY) or 4 (DIY),
        // status 1 gives 8 or 3, status 2 gives 11 or 12; other values leave show_type unchanged.
        if (cardBean.getCard_status() == 0) {
            if (isDIY == 0) {
                cardBean.setShow_type(7);
            } else if (isDIY == 1) {
                cardBean.setShow_type(4);
            }
        } else if (cardBean.getCard_status() == 1) {
            if (isDIY == 0) {
                cardBean.setShow_type(8);
            } else if (isDIY == 1) {
                cardBean.setShow_type(3);
            }
        } else if (cardBean.getCard_status() == 2) {
            if (isDIY == 0) {
                cardBean.setShow_type(11);
            } else if (isDIY == 1) {
                cardBean.setShow_type(12);
            }
        }
        cardBeanDao.update(cardBean);
        // Hidden cards leave the list at once and the adapter's total shrinks, unlike finish and
        // relearn, which only redraw the row.
        showCardList.remove(adapterPosition);
        mAdapter.notifyItemRemoved(adapterPosition);
        --allNumber;
        mAdapter.setNewAllNumber(allNumber);
        changeCardLearnPeriod(cardBean, 0);
        changeNumber();


    }

    /**
     * Only opens the confirmation; removal happens when the user confirms.
     */
    private void learningDeleteCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        showDialog(cardBean, adapterPosition);
    }


    /**
     * Shows a confirmation dialog; on confirm the card moves toward finished in two steps, based
     * on its period count.
     */
    private void finishCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);

        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View view = View.inflate(getContext(), R.layout.dialog_delete, null);
        final TextView textView = view.findViewById(R.id.dialog_delete_text);
        final TextView yesText = view.findViewById(R.id.dialog_delete_tv_yes);
        final TextView noText = view.findViewById(R.id.dialog_delete_tv_no);
        textView.setText(CommonUtil.getGlobalizationString(getContext(), R.string.easy_to_finish));
        noText.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        yesText.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm));
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }


        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allPeriod is the number of periods of the card's period plan.
                int allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int finish_period = cardBean.getFinish_period() ;
                // One period left means the card completes: with allPeriod 8, finish_period 7
                // becomes 8 and status becomes 2; finish_period 3 instead jumps to 7 and stays in
                // status 1, so a fresh card needs two confirmations.
                if (finish_period== (allPeriod - 1)) {
                    cardBean.setFinish_period(allPeriod);
                    cardBean.setCard_status(2);
                    if (CommonUtil.isDIY(cardBean) == 1) {
                    cardBean.setShow_type(9);
                } else {
                    cardBean.setShow_type(10);
                }
                }else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(allPeriod - 1);
                }

                // finish_at is in whole seconds, cast to int.
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                // The card stays in the list; only its row is redrawn to show the new state.
                mAdapter.notifyItemChanged(adapterPosition);
                changeCardLearnPeriod(cardBean, 2);
                // packageIsFinish acts only when the card has just completed, since it compares
                // allPeriod with the new finish_period.
                packageIsFinish(cardBean.getPackage_uuid(), allPeriod, cardBean.getFinish_period());
                changeNumber();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(view);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }


    /**
     * Puts the card back at the start of learning: status 1, period 0 and a fresh finish_at.
     */
    private void reLearnCard(int adapterPosition) {
        CardBean cardBean = showCardList.get(adapterPosition);
        cardBean.setCard_status(1);
        cardBean.setFinish_period(0);
        cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
        cardBeanDao.update(cardBean);
        mAdapter.notifyItemChanged(adapterPosition);
        PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        if (packageBean != null) {
            // Bumping rank_number to now moves the package, and a package marked finished (status
            // 3 by packageIsFinish) returns to status 2 and is flagged for update.
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            if (packageBean.getStatus() == 3) {
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBeanDao.update(packageBean);
        }
        changeCardLearnPeriod(cardBean, 1);
        changeNumber();
    }

    // state: 0 隐藏, 1 重新学习, 2 已学会
    private void changeCardLearnPeriod(CardBean cardBean, int state) {
        // Hiding (state 0) keeps review_action null and isSync 0; relearn (1) and finish (2) set
        // their review code and isSync 2.
        String review_action = null;
        int isSync = 0;
        if (state == 1) {
            review_action = "11";
            isSync = 2;
        } else if (state == 2) {
            review_action = "13";
            isSync = 2;
        }
        int isFinished = 0;
        // Read after the caller's update, so a card just completed by finishCard is recorded as
        // finished.
        if (cardBean.getCard_status() == 2) {
            isFinished = 1;
        }
        int size = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size();
        // With no record for the card a new one is inserted, otherwise the first matching record
        // is updated; a hide only sets Ignore and leaves the other fields as they were.
        if (size == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (state == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setIs_finished(isFinished);
                // A new record from relearn or finish starts with add_way 1, zero package learn
                // times, the user's period id and the package's current version number.
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);


            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
            CardLearnPeriod cardLearnPeriod = list.get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (state == 0) {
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

    /**
     * The fragment must be attached to a PackageDetailedActivity here; a null or different
     * activity would throw.
     */
    private void changeNumber() {
        ((PackageDetailedActivity) getActivity()).changeNumber();
    }


    /**
     * Marks the package finished when the card just completed and no unfinished cards remain.
     */
    private void packageIsFinish(String packageId, int period, int levelIndex) {
        // period equals levelIndex only when the card has just reached its last period.
        if (period == levelIndex) {
            if (!TextUtils.isEmpty(packageId)) {

                // Cards still to learn: not ignored, not drafts, CardUpType not 5, and status 0 or
                // 1; whereOr is ANDed with the other conditions.
                List<CardBean> list = cardBeanDao.queryBuilder().
                        where(CardBeanDao.Properties.Package_uuid.eq(packageId))
                        .where(CardBeanDao.Properties.Ignore.eq(0)).
                        where(CardBeanDao.Properties.Draft.eq(0)).
                        where(CardBeanDao.Properties.CardUpType.notEq(5)).
                        whereOr(CardBeanDao.Properties.Card_status.eq(0), CardBeanDao.Properties.Card_status.eq(1)).
                        list();

                // Finished, non-ignored cards; this count does not filter drafts or CardUpType.
                List<CardBean> list2 = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageId))
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.Card_status.eq(2)).list();
                // The package needs at least one finished card and none still to learn; it then
                // gets status 3, the update flag and a new rank_number.
                if (list.size() == 0 && list2.size() != 0) {
                    PackageBean packageBean = CommonUtil.getPackageBean(packageId);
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
       // Kept for the next initView, which restores the scroll and loads enough cards in its first
       // page to cover this position.
       savePosition=lastPosition;
        Log.i(TAG, "onPause: "+savePosition);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
