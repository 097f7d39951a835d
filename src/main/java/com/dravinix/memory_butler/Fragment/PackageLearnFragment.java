/*
 * Shows one card package's not-yet-started cards as a vertical list that grows page by page. It
 * also downloads card content that is missing from local storage, and lets the user preview, hide,
 * finish, relearn or delete cards. On every resume or visible switch, initData reads the package
 * id from the arguments and loads matching greenDAO rows into learnCardList. initView then builds
 * the adapter and moves pages of those cards into showCardList, which the main list and the
 * preview dialog both display. Cards without local HTML are fetched by downCard on a worker thread
 * and appended on the main thread. Card actions update CardBean, CardLearnPeriod and PackageBean
 * rows, then ask the hosting PackageDetailedActivity to refresh its counts.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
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
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.SpaceItemDecoration;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Response;

public class PackageLearnFragment extends Fragment {

    private static final String TAG = "PackageLearnFragment";
    @BindView(R.id.package_detail_fragment_swipe)
    RecyclerView packageSwipe;
    /**
     * Kept in a field so the dismiss animation listener and every option handler can close the
     * same popup.
     */
    private PopupWindow longClickPopup;
    private PackageDetailRecyclerAdapter_v2 mAdapter;
    /**
     * isAdd and isRemove are one-shot flags for the learn_add_card animation in refreshView.
     * Nothing resets them, so the removal and the reinsertion each happen at most once per
     * fragment instance.
     */
    private boolean isAdd;
    private boolean isRemove;
    /**
     * Taken from the arguments. The value "learn_add_card" triggers the animation in refreshView,
     * which sets this back to null after reinserting the card.
     */
    private String addCardType;
    /**
     * The first card, lowest sequence, of the query when addCardType is "learn_add_card". It is
     * animated back in at the top of the list.
     */
    private CardBean addCardBean;
    private String package_id;
    private int finish_number;
    private int hide_number;
    private int learn_number;
    private int learning_number;
    private CardBeanDao cardBeanDao;
    private AlertDialog previewDialog;
    private PreViewAdapter preViewAdapter;
    private RelativeLayout popupRlMain;
    private LinearLayout popupLlMain;
    private int learning_all_number;
    private boolean isDIY;
    private PackageBeanDao packageBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    /**
     * Number of cards the query returned when data was loaded, lowered by one on each hide or
     * delete. Both adapters receive it, and the scroll listeners use it to stop paging.
     */
    private int allNumber;
    /**
     * Cards still waiting to be paged in. subShowCardList removes each page from this list.
     */
    private List<CardBean> learnCardList;
    /**
     * Cards currently displayed. The same list object is handed to both adapters, so every change
     * must be followed by an adapter notification on the main thread.
     */
    private List<CardBean> showCardList = new ArrayList<>();
    /**
     * Cards of the latest page whose content is not stored locally yet. Each findDownCardList call
     * rebuilds it.
     */
    private List<CardBean> downCardList = new ArrayList<>();
    private List<CardBean> subShowCardList = new ArrayList<>();
    private RecyclerView rvPreview;
    /**
     * True while a download thread is running. It is set on the main thread before the thread
     * starts and cleared by downCard on every outcome.
     */
    private boolean isDowning = false;
    /**
     * Set in onCreate. setUserVisibleHint can be called before onCreate, and this flag keeps it
     * from loading data before the fragment exists.
     */
    boolean isCreate = false;
    /**
     * While true, both scroll listeners stop loading pages. initData resets it to false.
     */
    boolean isLoading;
    /**
     * Long-click popup state for a DIY card that is not finished.
     */
    private static final int State_Learn = 0;
    /**
     * lastOffset and lastPosition hold the top pixel offset and adapter position of the first
     * visible row. getPositionAndOffset records them.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Copied from lastPosition in onPause. When it is above zero, initView and subShowCardList
     * restore the list to it.
     */
    private int savePosition;
    private boolean done;

    /**
     * Created in onCreate and handed to the preview adapter. Its players are released when the
     * preview closes.
     */
    private ExoPlayerManagerImpl exoPlayerManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. ButterKnife binds packageSwipe from this
        // view, so the RecyclerView exists only after this method returns.
        View v = inflater.inflate(R.layout.fragment_package_learn, null, false);
        ButterKnife.bind(this, v);
        // Added only here, once. initView runs on every resume and visible switch, and each
        // addItemDecoration call would add another spacing.
        packageSwipe.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
        return v;
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: Fragment Resume");
        super.onResume();
        // The order matters: initData sets the DAOs, learnCardList and allNumber that initView
        // uses, and initNumber needs cardBeanDao and package_id.
        initData();
        initView();
        initNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        exoPlayerManager = new ExoPlayerManagerImpl(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the fragment becomes visible, but only after onCreate. Before that the
        // view and the DAOs are not ready.
        if (isVisibleToUser && isCreate) {
            initData();
            initView();
            initNumber();
        }
        Log.i(TAG, "onHiddenChanged: 切换  " + isVisibleToUser + "  111");
    }


    private void initData() {
        // All three DAOs come from the application's shared greenDAO session.
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        // Re-enables paging that a previous pass may have stopped by setting isLoading to true.
        isLoading = false;

        // The arguments are required: they supply package_id and, optionally, addCardType.
        Bundle intent = getArguments();
        package_id = (String) intent.get("package_id");
        // addCardType is only overwritten when the argument is present. A value nulled after the
        // insert animation comes back on the next initData, but isAdd and isRemove then stop the
        // animation from repeating.
        if (intent.getString("addCardType") != null) {
            addCardType = intent.getString("addCardType");
        }
        query();
        //存储本地的本次需要返回的卡片的数量
        allNumber = learnCardList.size();
        if (learnCardList.size() != 0 && !TextUtils.isEmpty(addCardType) && addCardType.equals("learn_add_card")) {
            // Kept before paging starts, because subShowCardList later removes this card from
            // learnCardList.
            addCardBean = learnCardList.get(0);
        }
    }

    private void query() {
        // Selects the package's cards with status 0 that are not ignored, have CardUpType other
        // than 5 and are not drafts. The result is sorted by ascending sequence.
        QueryBuilder<CardBean> queryBuilder = cardBeanDao.queryBuilder();
        queryBuilder.where(CardBeanDao.Properties.Package_uuid.eq(package_id));
        queryBuilder.where(CardBeanDao.Properties.Card_status.eq(0));
        queryBuilder.where(CardBeanDao.Properties.Ignore.eq(0));
        queryBuilder.where(CardBeanDao.Properties.CardUpType.notEq(5));
        queryBuilder.where(CardBeanDao.Properties.Draft.notEq(1));
        // Replaces learnCardList with a fresh list, so cards already paged into showCardList are
        // in it again. This is why initView clears showCardList before paging.
        learnCardList = queryBuilder.orderAsc(CardBeanDao.Properties.Sequence).list();
    }


    private void initView() {

        // A new layout manager is created on each call. The scroll listener below captures it to
        // find the last visible row.
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        packageSwipe.setLayoutManager(linearLayoutManager);
        packageSwipe.setHasFixedSize(true);
        packageSwipe.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets showCardList itself, not a copy, so later pages and removals show up
        // after a notify call.
        mAdapter = new PackageDetailRecyclerAdapter_v2(getActivity(), showCardList, allNumber);
        packageSwipe.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // previewDialog is null only when no preview is open, because the close button
                // resets it. This stops repeated taps from stacking dialogs.
                if (previewDialog == null) {
                    showPreviewDialog(position);
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                CardBean bean = showCardList.get(position);
                if (CommonUtil.isDIY(bean) == 1) {
                    if (bean.getCard_status() == 2) {
                        showLongClickPopup(2, position);
                    } else {
                        showLongClickPopup(0, position);
                    }
                } else {
                    if (bean.getCard_status() == 2) {
                        showLongClickPopup(6, position);
                    } else {
                        showLongClickPopup(4, position);
                    }
                }
            }
        });

        packageSwipe.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the first visible row on every scroll state change, so onPause always
                // has a current position to save.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips paging while nothing is displayed.
                if (showCardList.size() != 0) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = mAdapter.getItemCount();

                    int itemPosition = lastVisibleItem + 1; // 第几个自定义item
                    // Loads the next page when the row after the last visible one equals the
                    // adapter's item count. Once that row number reaches allNumber, isLoading
                    // stays true and paging stops until initData runs again.
                    if (itemPosition == totalItemCount && !isLoading) {
                        subShowCardList();
                        isLoading = false;
                        if (itemPosition >= allNumber) {
                            isLoading = true;
                        }
                    }
                }
            }
        });

        // showCardList is cleared in both branches because query has just put the earlier pages
        // back into learnCardList; without the clear, those cards would show twice. With a saved
        // position, the first page is enlarged to cover it before scrolling.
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
        // Restores the row and pixel offset saved by getPositionAndOffset. A negative position is
        // skipped.
        if (packageSwipe.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) packageSwipe.getLayoutManager()).scrollToPositionWithOffset(
                    lastPosition, lastOffset);
        }
    }

    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager =
                ((LinearLayoutManager) packageSwipe.getLayoutManager());
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // An empty list has no child, so the previous values stay as they are.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    private void initNumber() {
        // Counts the package's unstarted (0), learning (1) and finished (2) cards plus the hidden
        // ones, all with CardUpType other than 5. Unlike query, these counts include drafts, and
        // hide_number ignores status.
        learn_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id)).where(CardBeanDao.Properties.Card_status.eq(0)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.CardUpType.notEq(5)).list().size();
        learning_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id)).where(CardBeanDao.Properties.Card_status.eq(1)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.CardUpType.notEq(5)).list().size();
        finish_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id)).where(CardBeanDao.Properties.Card_status.eq(2)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.CardUpType.notEq(5)).list().size();
        hide_number = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id)).where(CardBeanDao.Properties.Ignore.eq(1)).where(CardBeanDao.Properties.CardUpType.notEq(5)).list().size();
    }


    private void subShowCardList() {
        // Example with the default path: 45 cards give pages of 20, 20 and then the last 5,
        // because each page is removed from learnCardList.
        if (learnCardList.size() > 20) {
            if (savePosition > 20) {
                // Example: savePosition 27 leaves a remainder of 7, so singleLoad is 13 and the
                // first page holds 40 cards. That includes the saved row and ends on a multiple of
                // 20.
                int sizeToEveryNum = savePosition % 20;
                int singleLoad = 20 - sizeToEveryNum;
                // If savePosition plus singleLoad is not below the remaining size, for example 40
                // with 35 cards left, the whole remainder is taken. savePosition is not cleared
                // here, so with 100 cards and savePosition 27 the pages are 40, 40, then 20.
                if (savePosition + singleLoad < learnCardList.size()) {
                    subShowCardList = new ArrayList<>(learnCardList.subList(0, savePosition + singleLoad));
                    findDownCardList(subShowCardList);
                } else {
                    subShowCardList = new ArrayList<>(learnCardList.subList(0, learnCardList.size()));
                    findDownCardList(subShowCardList);
                }
            } else {
                subShowCardList = new ArrayList<>(learnCardList.subList(0, 20));
                findDownCardList(subShowCardList);
            }
        } else {
            // With 20 or fewer cards left, the whole remainder is one page. An empty list gives an
            // empty page, and findDownCardList then only refreshes the view.
            subShowCardList = new ArrayList<>(learnCardList.subList(0, learnCardList.size()));
            findDownCardList(subShowCardList);
        }
        /**
         * 找到了列表，一定要在末尾去删除这个已经获取的列表，要不然add了之后还会一直再去请求
         */
        learnCardList.removeAll(subShowCardList);
    }

    private void findDownCardList(List<CardBean> subShowCardList) {
        downCardList.clear();
        // A card counts as local only if its front_html file exists and its front_html column is
        // not empty. Local cards are shown at once; the rest wait for download.
        for (CardBean bean : subShowCardList) {
            if (TextReadWriteUtil.haveFile(bean.getCard_uuid(), "front_html", getActivity(), bean.getPackage_uuid()) && !TextUtils.isEmpty(bean.getFront_html())) {
                showCardList.add(bean);
            } else {
                downCardList.add(bean);
            }
        }
        // With nothing to download, the view refreshes now. Otherwise the refresh happens when
        // downCard finishes, or, if a download is already running, when that download ends.
        if (downCardList.size() == 0) {
            refreshView();
        } else {
            // Only one download thread runs at a time. While isDowning is true a new page's
            // missing cards are left in learnCardList so a later page load fetches them.
            if (!isDowning) {
                isDowning = true;
                // The worker gets its own copy, so the next page's call can clear and refill
                // downCardList while the download is still running.
                final List<CardBean> toDownList = new ArrayList<>(downCardList);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread prepares its own Looper. It is quit once downCard
                        // returns, so Looper.loop() ends and the thread exits; toasts are posted
                        // to the main thread.
                        Looper.prepare();
                        downCard(toDownList);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }).start();
            } else {
                subShowCardList.removeAll(downCardList);
            }
        }
    }

    private void downCard(List<CardBean> downCardList) {
        // The request body is built from the cards to fetch. The third argument lists the fields
        // to return.
        RequestBody requestBody = DownCardUtils.createValue(downCardList);
        Call<JsonObject> call = RetroUtil.getMemoryService().getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody,
                "sequence,uuid,title,content,detail,refer_url, image,audio,video,video_preview, back_image,back_audio,back_video,back_video_preview updated_at,front_html,back_html");
        try {
            // execute blocks until the response arrives, which is why downCard runs on a worker
            // thread and not on the main thread.
            Response<JsonObject> response = call.execute();
            // A missing error body is treated as an HTTP success. The status code inside the body
            // then decides between applying the data and the error path.
            if (response.errorBody() == null) {
                String result = response.body().toString();
                if (RetroUtil.getStatus(result) == 200) {
                    DownSelfCardContentBean downCard = GsonUtil.parseJsonWithGson(result, DownSelfCardContentBean.class);
                    final List<CardBean> downList = new ArrayList<>();
                    for (DownSelfCardContentBean.DataEntity bean : downCard.getData()) {
                        // Finds the local row with the same uuid and updates the first match with
                        // the server's fields.
                        CardBean queryCardBean = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(bean.getUuid())).list().get(0);
                        queryCardBean.setTitle(bean.getTitle());
                        queryCardBean.setContent(bean.getContent());
                        queryCardBean.setRefer_url(bean.getRefer_url());
                        queryCardBean.setImage(bean.getImage());
                        queryCardBean.setAudio(bean.getAudio());
                        queryCardBean.setVideo(bean.getVideo());
                        queryCardBean.setVideo_preview(bean.getVideo_preview());
                        queryCardBean.setBack_image(bean.getBack_image());
                        queryCardBean.setBack_audio(bean.getBack_audio());
                        queryCardBean.setBack_video(bean.getBack_video());
                        queryCardBean.setBack_video_preview(bean.getBack_video_preview());
                        queryCardBean.setSequence(bean.getSequence());
                        // The html columns store the card uuid instead of the HTML. The HTML
                        // itself is saved below in a file keyed by that uuid, and findDownCardList
                        // checks both the column and the file.
                        queryCardBean.setFront_html(queryCardBean.getCard_uuid());
                        queryCardBean.setBack_html(queryCardBean.getCard_uuid());
                        // The detail text follows the same scheme, but only when the server sent a
                        // non-empty detail.
                        if (!TextUtils.isEmpty(bean.getDetail())) {
                            queryCardBean.setDetail(queryCardBean.getCard_uuid());
                            TextReadWriteUtil.saveStringToSD(queryCardBean.getCard_uuid(), bean.getDetail(), "detail", getActivity(), queryCardBean.getPackage_uuid());
                        }
                        TextReadWriteUtil.saveStringToSD(queryCardBean.getCard_uuid(), bean.getFront_html(), "front_html", getActivity(), queryCardBean.getPackage_uuid());
                        TextReadWriteUtil.saveStringToSD(queryCardBean.getCard_uuid(), bean.getBack_html(), "back_html", getActivity(), queryCardBean.getPackage_uuid());
                        downList.add(queryCardBean);
                    }
                    // All updated rows are written in one transaction.
                    cardBeanDao.updateInTx(downList);
                    // List changes and adapter notifications must run on the main thread.
                    // isDowning is cleared there, after the cards are in showCardList, so a
                    // waiting page load sees a consistent list.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showCardList.addAll(downList);
                            refreshView();
                            isDowning = false;
                        }
                    });
                } else {
                    // A 403 status asks the hosting activity, which must be a
                    // PackageDetailedActivity, to show its dialog.
                    if (RetroUtil.getStatus(result) == 403 && getActivity() != null) {
                        ((PackageDetailedActivity) getActivity()).showDialog();
                    }
                    // Refreshes so the local cards that findDownCardList already added are drawn.
                    // The failed cards were already removed from learnCardList, so they return
                    // only after initData queries again.
                    refreshView();
                    Log.e(TAG, "onResponse: 返回错误码 ：" + RetroUtil.getStatus(result));
                    ToastUtil.showOnUiThread(R.string.network_poor_retry);
                    isDowning = false;
                }
            } else {
                refreshView();
                Log.e(TAG, "onResponse: 请求失败 ：" + response.errorBody());
                ToastUtil.showOnUiThread(R.string.network_poor_retry);
                isDowning = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            refreshView();
            Log.e(TAG, "onResponse: IO错误 ：" + e);
            ToastUtil.showOnUiThread(R.string.network_poor_retry);
            isDowning = false;
        }
    }

    private void refreshView() {
        done = false;
        // Without an activity, the adapter is notified directly. Otherwise the work is posted to
        // the list, so refreshView can be called from the worker thread.
        if (getActivity() == null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
        } else {
            packageSwipe.post(new Runnable() {
                @Override
                public void run() {
                    // For "learn_add_card" the kept card is removed once, guarded by isRemove,
                    // and then put back at the top 500 ms later, guarded by isAdd. This animates
                    // the newly added card into place at the head of the list.
                    if (showCardList.size() != 0 && !TextUtils.isEmpty(addCardType) && addCardType.equals("learn_add_card") && !isRemove) {
                        for (int i = 0; i < showCardList.size(); i++) {
                            if (TextUtils.equals(showCardList.get(i).getCard_uuid(), addCardBean.getCard_uuid())) {
                                showCardList.remove(i);
                                break;
                            }
                        }
                        isRemove = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                    // This Handler is created inside a runnable posted to the view, so it runs on
                    // the main looper. The 500 ms delay lets the removal settle before the card is
                    // inserted again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(addCardType) && addCardType.equals("learn_add_card") && !isAdd) {
                                showCardList.add(0, addCardBean);
                                mAdapter.notifyItemInserted(0);
                                packageSwipe.scrollToPosition(0);
                                // Clearing addCardType and setting isAdd makes later refreshes
                                // skip the insert.
                                addCardType = null;
                                isAdd = true;
                            }
                        }
                    }, 500);
                }
            });
        }

        // The preview adapter shares showCardList, so while a preview is open, new pages are
        // redrawn there as well.
        if (preViewAdapter != null && rvPreview != null) {
            rvPreview.post(new Runnable() {
                @Override
                public void run() {
                    preViewAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void showPreviewDialog(int position) {
        // Shows the dialog first, then wires the close button, and finally sets up the card pager
        // inside the dialog's view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_preview_all, null, false);
        initPreviewDialog(view);
        closePreviewDialog(view);
        initPreViewRecyclerView(view, position);
    }

    private void initPreViewRecyclerView(View view, int position) {
        rvPreview = (RecyclerView) view.findViewById(R.id.dialog_preview_rv);
        CardSizeUtil.initCardListLayoutParams(rvPreview);
        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPreview.setLayoutManager(linearLayoutManager);

        // The preview shares showCardList with the main list, so loading pages here also extends
        // the main list. position is the tapped card.
        preViewAdapter = new PreViewAdapter(showCardList, getActivity(), position, "", allNumber, exoPlayerManager);
        rvPreview.setAdapter(preViewAdapter);

        rvPreview.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), 2));
        SnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper settles the pager on one card per swipe. scrollToCenter then starts the
        // pager at the tapped card.
        snapHelper.attachToRecyclerView(rvPreview);

        CardListCommonUtil.scrollToCenter(rvPreview, position);

        rvPreview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the pager stops, the last visible item is set as the shown card. A
                    // partial rebind with payload 0 is then posted for the item before it.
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
                // Same paging rule as the main list, except paging stops only when itemPosition
                // minus one reaches allNumber, one item later than in the main list.
                if (showCardList.size() != 0) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = preViewAdapter.getItemCount();

                    int itemPosition = lastVisibleItem + 1; // 第几个自定义item
                    if (itemPosition == totalItemCount && !isLoading) {
                        subShowCardList();
                        isLoading = false;
                        if (itemPosition - 1 >= allNumber) {
                            isLoading = true;
                        }
                    }
                }
            }
        });

    }

    private void closePreviewDialog(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_preview_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the main list and closes the dialog. Nulling previewDialog lets the next
                // tap open a new preview, and audio and video players are stopped and released.
                mAdapter.notifyDataSetChanged();
                previewDialog.dismiss();
                previewDialog = null;
                CardAudioPlayer.getInstance().stopAudio();
                exoPlayerManager.releaseAllPlayers();
            }
        });
    }

    private void initPreviewDialog(View view) {
        // Full-screen dialog with no padding. It cannot be cancelled, so only the close button
        // dismisses it, and that keeps previewDialog in step.
        previewDialog = new AlertDialog.Builder(getActivity(), R.style.PreviewDialog).create();
        Window window = previewDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        previewDialog.setView(view);
        previewDialog.setCancelable(false);
        previewDialog.show();
    }

    private void showLongClickPopup(int state, final int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_long_click_options, null, false);
        // A focusable popup that fills the screen. Its own root view is the anchor.
        longClickPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(view);

        popupRlMain = (RelativeLayout) view.findViewById(R.id.popup_long_click_options_rl_main);
        popupLlMain = (LinearLayout) view.findViewById(R.id.popup_long_click_options_ll_main);
        final TextView tvHide = (TextView) view.findViewById(R.id.popup_long_click_options_tv_edit);
        final TextView tvSecondAction = (TextView) view.findViewById(R.id.popup_long_click_options_tv_delete);
        final TextView tvDelete = (TextView) view.findViewById(R.id.popup_long_click_options_tv_three);
        View optionsDivider = view.findViewById(R.id.popup_long_click_options_view);

        // Opens by scaling the option box up from half size while both layers fade in over 200 ms.
        ObjectAnimator popupMainXAnim = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.5F, 1.0F);
        ObjectAnimator popupMainYAnim = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.5F, 1.0F);
        ObjectAnimator rlAlphaShowAnim = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0.0F, 1.0F);
        ObjectAnimator llAlphaShowAnim = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0.0F, 1.0F);

        AnimatorSet allAlphaSet = new AnimatorSet();
        allAlphaSet.play(popupMainXAnim).with(popupMainYAnim).with(rlAlphaShowAnim).with(llAlphaShowAnim);
        allAlphaSet.setDuration(200);
        allAlphaSet.start();

        // Tapping the dimmed background plays the reverse animation, shrinking to 60 percent and
        // fading out, and dismisses the popup when it ends. The listener is added after start, but
        // it still receives the end event, which comes on a later frame.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator popupMainXAnim = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1F, 0.6F);
                ObjectAnimator popupMainYAnim = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1F, 0.6F);
                ObjectAnimator rlAlphaShowAnim = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1.0F, 0.0F);
                ObjectAnimator llAlphaShowAnim = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1.0F, 0.0F);

                AnimatorSet allAlphaSet = new AnimatorSet();
                allAlphaSet.play(popupMainXAnim).with(popupMainYAnim).with(rlAlphaShowAnim).with(llAlphaShowAnim);
                allAlphaSet.setDuration(200);
                allAlphaSet.start();

                allAlphaSet.addListener(new Animator.AnimatorListener() {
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

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
            }
        });

        // States 0 and 2 show the divider and the delete option. States 4 and 6 leave both as the
        // layout defines them.
        switch (state) {
            case State_Learn:
                tvHide.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvSecondAction.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                optionsDivider.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 2:
                tvHide.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvSecondAction.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                optionsDivider.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete));
                break;
            case 4:
                tvHide.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvSecondAction.setText(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui));
                break;
            case 6:
                tvHide.setText(CommonUtil.getGlobalizationString(getContext(), R.string.hide));
                tvSecondAction.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn));
                break;
            default:
                break;
        }

        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                learnHideCard(position);
            }
        });

        tvSecondAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses finish or relearn by comparing the button's current text with the
                // localized finish label, so the labels set in the switch decide the action.
                if (tvSecondAction.getText().toString().equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_yi_xue_hui))) {
                    longClickPopup.dismiss();
                    finishCard(position);
                } else {
                    longClickPopup.dismiss();
                    reLearnCard(position);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                // Deleting goes through a confirmation dialog first.
                learnDeleteCard(position);
            }
        });
    }

    private void showDialog(final CardBean cardBean, final int adapterPosition) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        View view = View.inflate(getContext(), R.layout.dialog_delete, null);

        TextView tvDialogText = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs only when the user confirms. The card leaves the list at the position
                // captured when the popup opened, and allNumber shrinks so paging stops at the
                // right count.
                showCardList.remove(adapterPosition);
                mAdapter.notifyItemRemoved(adapterPosition);

                allNumber = allNumber - 1;
                mAdapter.setNewAllNumber(allNumber);

                List<PackageBean> packageList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list();
                if (packageList != null) {
                    PackageBean packageBean = packageList.get(0);
                    // For packages with PackageUpType 2, the card row is deleted. Otherwise, cards
                    // of type 0 or 1 are kept but set to CardUpType 5, which every query here
                    // skips, and the package gets PackageOnlyCard 1. Type 2 cards are deleted, and
                    // other types only leave the list.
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
                // Tells the activity to refresh its counts after the database change.
                changeNumber();

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void learnHideCard(int position) {
        CardBean hideCard = showCardList.get(position);
        // Hiding sets ignore to 1, which removes the card from query and from the counts. It also
        // marks the card's learn period record as ignored.
        hideCard.setIgnore(1);
        cardBeanDao.update(hideCard);
        showCardList.remove(position);
        mAdapter.notifyItemRemoved(position);

        allNumber = allNumber - 1;
        mAdapter.setNewAllNumber(allNumber);
        changeCardLearnPeriod(hideCard, 0);
        changeNumber();
    }

    private void learnDeleteCard(int position) {
        CardBean cardBean = showCardList.get(position);
        showDialog(cardBean, position);
    }

    private void finishCard(int position) {
        CardBean readyFinish = showCardList.get(position);

        // A card already in learning (status 1) can always be finished. Otherwise, VIP users may
        // finish it; other users first go through canNotLearnCard, which can show the limit dialog
        // instead.
        if (readyFinish.getCard_status() == 1) {
            showFinishDialog(position);
        } else {
            if (CommonUtil.isVIP()) {
                showFinishDialog(position);
            } else {
                boolean isLimit = CommonUtil.canNotLearnCard(readyFinish);
                if (isLimit) {
                    showLimitedDialog();
                } else {
                    showFinishDialog(position);
                }
            }
        }
    }

    private void reLearnCard(int position) {
        CardBean readyRelearn = showCardList.get(position);
        if (CommonUtil.isDIY(readyRelearn) == 1) {
            // Relearning puts the card back to learning at period 0. show_type is 1 for DIY cards
            // and 5 for the others.
            readyRelearn.setCard_status(1);
            readyRelearn.setFinish_period(0);
            readyRelearn.setShow_type(1);
        } else {
            readyRelearn.setCard_status(1);
            readyRelearn.setFinish_period(0);
            readyRelearn.setShow_type(5);
        }

        // The finish time is stored in seconds since the epoch, cast to int.
        readyRelearn.setFinish_at((int) (System.currentTimeMillis() / 1000));
        cardBeanDao.update(readyRelearn);
        mAdapter.notifyItemChanged(position);

        PackageBean packageBean = CommonUtil.getPackageBean(readyRelearn.getPackage_uuid());
        if (packageBean != null) {
            // Moves the package up in rank. A package that packageIsFinish marked finished (status
            // 3) goes back to status 2 and is flagged with isUpdate.
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            if (packageBean.getStatus() == 3) {
                packageBean.setStatus(2);
                packageBean.setIsUpdate(1);
            }
            packageBeanDao.update(packageBean);
        }
        // Records the relearn in the card's period record with review action "11".
        changeCardLearnPeriod(readyRelearn, 1);
        changeNumber();
    }

    private void showFinishDialog(final int adapterPosition) {
        final CardBean cardBean = showCardList.get(adapterPosition);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        View view = View.inflate(getContext(), R.layout.dialog_delete, null);
        TextView tvDialogText = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        tvDialogText.setText(CommonUtil.getGlobalizationString(getContext(), R.string.easy_to_finish));
        tvNo.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        tvYes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with allPeriod 8: a card at period 7 moves to 8 and status 2 (finished).
                // A card at period 3 jumps to 7 and stays learning, so it needs a second
                // confirmation to finish.
                int allPeriod = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                int finishPeriod = cardBean.getFinish_period();
                if (finishPeriod == allPeriod - 1) {
                    cardBean.setFinish_period(allPeriod);
                    cardBean.setCard_status(2);
                } else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(allPeriod - 1);
                }
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                mAdapter.notifyItemChanged(adapterPosition);
                changeCardLearnPeriod(cardBean, 2);
                // packageIsFinish receives the new finish_period and acts only when the card has
                // reached allPeriod.
                packageIsFinish(cardBean.getPackage_uuid(), allPeriod, cardBean.getFinish_period());
                changeNumber();
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showLimitedDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A full-screen dialog offering VIP. The join button opens MyVIPActivity; the cancel and
        // close controls only dismiss it.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        View view = View.inflate(getActivity(), R.layout.dialog_two_option, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        TextView tvYes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tvNo = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout flClose = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);

        flClose.setVisibility(View.VISIBLE);

        tvTitle.setText(CommonUtil.getGlobalizationString(getContext(), R.string.learning_card_limit));
        tvContent.setText(CommonUtil.getGlobalizationString(getContext(), R.string.vip_no_limit));
        tvNo.setText(CommonUtil.getGlobalizationString(getContext(), R.string.memory_cancel));
        tvYes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.join_vip));

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyVIPActivity.class);
                getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });

        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }


    private void changeCardLearnPeriod(CardBean bean, int state) {

        // state 0 is hide, with no review action and isSync 0. State 1 is relearn ("11") and state
        // 2 is finish ("13"), both with isSync 2.
        String issue_type = null;
        int isSync = 0;

        switch (state) {
            case 0:
                break;
            case 1:
                issue_type = "11";
                isSync = 2;
                break;
            case 2:
                issue_type = "13";
                isSync = 2;
                break;
        }

        // is_finished is 1 only when the card's status is 2 at the time of the call.
        int isFinished = 0;
        if (bean.getCard_status() == 2) {
            isFinished = 1;
        }

        // Only the first period record for the card is used; this lookup only decides between
        // insert and update.
        List<CardLearnPeriod> list = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(bean.getCard_uuid())).list();
        if (list.size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(bean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(bean.getPackage_uuid());
            // A new record for a hidden card only gets the ignore flag. Relearn and finish fill in
            // timing, period and sync data, with add_way 1 and learn times 0.
            if (state == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(bean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(bean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(bean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(issue_type);
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            // For an existing record, hiding changes only the package and the ignore flag. Relearn
            // and finish update the finish time, state, review action, period and sync flag.
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(bean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setPackage_uuid(bean.getPackage_uuid());
            if (state == 0) {
                cardLearnPeriod.setIgnore(1);
            } else {
                cardLearnPeriod.setFinish_at(bean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setReview_action(issue_type);
                cardLearnPeriod.setFinish_period(bean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }


    /**
     * 判断这个卡片组是否完成了
     */
    private void packageIsFinish(String package_uuid, int allPeriod, int finish_period) {
        // Runs only when the card just reached its final period and a package id is present.
        if (allPeriod == finish_period && !TextUtils.isEmpty(package_uuid)) {

            // Remaining cards that are unstarted or learning, not ignored, not drafts and not
            // CardUpType 5.
            List<CardBean> learning_list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Draft.eq(0)).where(CardBeanDao.Properties.CardUpType.notEq(5)).whereOr((CardBeanDao.Properties.Card_status.eq(0)), CardBeanDao.Properties.Card_status.eq(1)).list();

            List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).where(CardBeanDao.Properties.Ignore.eq(0)).where(CardBeanDao.Properties.Card_status.eq(2)).list();

            // The package is finished only when no such card remains and at least one non-ignored
            // card has status 2. It then gets status 3, is flagged for update and moves up in
            // rank.
            if (learning_list.size() == 0 && list.size() != 0) {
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

    /**
     * The fragment must be attached to a PackageDetailedActivity, which recomputes the counts it
     * displays.
     */
    private void changeNumber() {
        ((PackageDetailedActivity) getActivity()).changeNumber();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row, so the next initView pages far enough to restore it.
        savePosition = lastPosition;
    }

}
