/*
 * Runs the home screen: it counts cards that are new, in progress and due for review, shows those
 * counts, and starts the learn, review, draft, background and sync screens. Database queries run
 * on a worker thread started by initData on every resume and every unhide, and their results reach
 * the views through a weak-reference Handler or runOnUiThread. A long press on the home area opens
 * a per-package panel whose selection narrows the set of due cards that enterReviewCardActivity
 * hands to the application before starting the review screen. The sync button starts upload and
 * package-update services, and two local completion broadcasts clear the in-flight flags that
 * drive the sync icon and the final toast.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Activity.BackgroundActivity;
import com.dravinix.memory_butler.Activity.DraftActivity;
import com.dravinix.memory_butler.Activity.HomeLearnActivity;
import com.dravinix.memory_butler.Activity.HomeLearningActivity;
import com.dravinix.memory_butler.Activity.HomeReviewActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Adapter.ClassifyPackageAdapter;
import com.dravinix.memory_butler.Adapter.OnItemClickListener;
import com.dravinix.memory_butler.Beans.ClassifyPackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.BroadCast.ConnectivityReceiver;
import com.dravinix.memory_butler.Download.ShareDiyPackageManager;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.DownCardByIdService;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UpDateDIYPackageService;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.SyncNeedUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.manager.BackgroundManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {

    /**
     * Values for Message.arg1 in a MESSAGE_DRAFT_VISIBILITY message: showDraft picks one and the
     * handler shows or hides the draft button by it.
     */
    private static final int DRAFT_GONE = 0;
    private static final int DRAFT_VISIBLE = 1;

    @BindView(R.id.fragment_home_ib_sync)
    ImageButton fragmentHomeIbSync;
    @BindView(R.id.view_center)
    View viewCenter;
    @BindView(R.id.fragment_home_ib_setting)
    ImageButton fragmentHomeIbSetting;
    @BindView(R.id.fragment_home_ib_draft)
    ImageButton fragmentHomeIbDraft;
    @BindView(R.id.home_tv_learning_num)
    TextView homeTvLearningNum;
    @BindView(R.id.home_tv_learn_num)
    TextView homeTvLearnNum;
    @BindView(R.id.home_tv_learned_num)
    TextView homeTvLearnedNum;
    @BindView(R.id.home_tv_learned)
    TextView homeTvLearned;
    @BindView(R.id.home_iv_finish)
    ImageView homeIvFinish;
    @BindView(R.id.home_rl_learned)
    RelativeLayout homeRlLearned;
    @BindView(R.id.home_rl_review)
    RelativeLayout homeRlReview;
    @BindView(R.id.home_tv_learning)
    TextView homeTvLearning;
    @BindView(R.id.home_rl_learning)
    RelativeLayout homeRlLearning;
    @BindView(R.id.home_iv_background)
    ImageView homeIvBackground;
    @BindView(R.id.home_fl_classify_iv_select_all)
    ImageView homeFlClassifyIvSelectAll;
    @BindView(R.id.home_fl_classify_recycler_view)
    RecyclerView homeFlClassifyRecyclerView;
    @BindView(R.id.home_fl_classify_tv_up)
    TextView homeFlClassifyTvUp;
    @BindView(R.id.home_ll_home)
    LinearLayout homeLlHome;
    @BindView(R.id.home_fl_home)
    FrameLayout homeFlHome;
    @BindView(R.id.home_fl_classify)
    FrameLayout homeFlClassify;
    @BindView(R.id.home_rl_classify)
    RelativeLayout homeRlClassify;
    /**
     * Both DAOs are fetched in onCreateView, so initData and the click handlers must not run
     * before the view has been created.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    /**
     * Written by countNumber on the worker thread and read later by the handler on its own thread;
     * reviewCardNumber is also overwritten by enterReviewCardActivity with the size of the list it
     * hands off.
     */
    private int learningCardNumber;
    private int learnCardNumber;
    private int reviewCardNumber;
    /**
     * Every due card across all packages, replaced as a whole list by each countNumber run; its
     * size is the number shown when the package panel is closed.
     */
    private List<CardBean> allReviewCardList = new ArrayList<>();
    /**
     * Package name to that package's due cards, holding only packages with at least one due card;
     * it feeds the rows of the package panel.
     */
    Map<String, List<CardBean>> packageMap = new HashMap<>();
    /**
     * Cleared and refilled in place by countSelectCardList; it is the review set while the package
     * panel is visible.
     */
    List<CardBean> selectCardBeanList = new ArrayList<>();
    private static final String TAG = "HomeFragment";
    /**
     * Values for Message.what; the handler switch acts on MESSAGE_CARD_NUMBER and
     * MESSAGE_DRAFT_VISIBILITY.
     */
    private static final int MESSAGE_BACKGROUND = 0x00;
    private static final int MESSAGE_CARD_NUMBER = 0x01;
    private static final int MESSAGE_DRAFT_VISIBILITY = 0x02;

    /**
     * Taken in onAttach so that registerSyncCompleteReceiver and unregisterSyncCompleteReceiver
     * have a manager before any click can start a sync.
     */
    private LocalBroadcastManager lbm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lbm = LocalBroadcastManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated without a parent, so layout params come only from the inflated
        // root itself.
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        ButterKnife.bind(this, view);
        // Both DAOs come from the application's shared greenDAO session.
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        // On Lollipop and later the content is drawn under a transparent status bar, so the
        // background image fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs once here and again from initData on the worker thread; both calls end up setting
        // the image on the UI thread.
        showBackground();
        return view;
    }

    /**
     * Takes the cached bitmap from BackgroundManager and falls back to the bundled back_image when
     * it is null.
     */
    private void showBackground() {
        Bitmap bm = BackgroundManager.getInstance().getBackgroundBitmap();
        // The method is also called from the worker thread in initData, where the fragment may
        // already be detached, so a null activity ends the method without drawing.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // ImageView calls must happen on the main thread, and this path is reached from both the
        // main thread and a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bm != null) {
                    homeIvBackground.setImageBitmap(bm);

                } else {
                    homeIvBackground.setImageResource(R.mipmap.back_image);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the sync icon follows connectivity only
        // while the fragment is resumed.
        connectivityReceiver.register(getContext());
        initData();
        homeFlHomeClick();
        setViewModel();

    }

    //判断是否进入复习页，
    public void intoReview() {
        if (getActivity() == null) return;
        if (getActivity().getIntent().getAction() == null) return;
        MainActivity mainActivity = (MainActivity) getActivity();
        // Review starts automatically only when MainActivity's static login_error flag is set and
        // the launching intent's action is START_REVIEW; a null action returns earlier, so the
        // equals call cannot throw.
        if (MainActivity.login_error) {
            if (getActivity().getIntent().getAction().equals("START_REVIEW")) {
                enterReviewCardActivity();
            }
        }
    }

    /**
     * Called on every resume: a stored View_Model_Change flag sends the user straight into review,
     * and otherwise the app-wide night mode is forced off.
     */
    private void setViewModel() {
        if (SharePrePUtil.getBoolean("View_Model_Change", false)) {
            // A non-empty packReviewNumber left by the review screen is passed as all three
            // extras; otherwise the normal entry path picks the card list and the counts.
            if (HomeReviewActivity.packReviewNumber != null && HomeReviewActivity.packReviewNumber.length() > 0) {
                String packNumber = HomeReviewActivity.packReviewNumber;
                enterHomeReview(packNumber, packNumber, packNumber);
            } else {
                enterReviewCardActivity();
            }
        } else {
            // The mode is set only when it differs, because setDefaultNightMode can recreate
            // running activities.
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Attaches the tap and long-press handlers; both first show the classify-package guide when it
     * has not been seen, the guide step is 7, 8 or 0, and at least two packages are stored.
     */
    private void homeFlHomeClick() {

        homeFlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SharePrePUtil.readClassifyGuide()) {//没有点过
                    //点了menu之后点击进入复习，入库包长度为2
                    //保证第一次引导分类包
                    if ((SharePrePUtil.readGuide() == 7 ||
                            SharePrePUtil.readGuide() == 8 ||
                            SharePrePUtil.readGuide() == 0) &&
                            packageBeanDao.loadAll().size() >= 2) {
                        ((MainActivity) getActivity()).hideShowClassifyPackageGuide();
                    }
                }
                enterReviewCardActivity();

            }
        });

        homeFlHome.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!SharePrePUtil.readClassifyGuide()) {//没有点过
                    //点了menu之后点击进入复习，入库包长度为2
                    //保证第一次引导分类包
                    if ((SharePrePUtil.readGuide() == 7 ||
                            SharePrePUtil.readGuide() == 8 ||
                            SharePrePUtil.readGuide() == 0) &&
                            packageBeanDao.loadAll().size() >= 2) {
                        ((MainActivity) getActivity()).hideShowClassifyPackageGuide();
                    }
                }

                // The displayed review count decides the long press: 0 shows a hint toast, and any
                // other number opens the package panel if it is hidden. Both branches do nothing
                // while the panel is already open.
                if (Integer.valueOf(homeTvLearnedNum.getText().toString().trim()) == 0) {
                    if (homeFlClassify.getVisibility() == View.GONE) {
                        Toast.makeText(MyApplication.getContext(), R.string.toast_long_click, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (homeFlClassify.getVisibility() == View.GONE) {
                        showClassifyPackage();
                    }
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // and enter review.
                return true;
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示之后初始化数据
            // Becoming visible again refreshes counts, draft state and background, as onResume
            // does.
            initData();
        }
    }

    private void initData() {
        // All four steps query the database or preferences, so they run off the main thread; each
        // one hands its UI work to the handler or runOnUiThread. countNumber runs last and
        // rebuilds packageMap and allReviewCardList in full.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showDraft();
                checkNeedSyncUpload();
                showBackground();
                countNumber();
            }
        }).start();
    }

    /**
     * Slides the panel in, then builds one row per entry of packageMap, all selected, so the
     * starting selection equals every due card. HashMap iteration order is undefined, so row order
     * can change between openings.
     */
    private void showClassifyPackage() {

        showClassifyAnimation();

        List<ClassifyPackageBean> classifyPackageList = new ArrayList<>();

        for (Map.Entry<String, List<CardBean>> stringListEntry : packageMap.entrySet()) {
            String s = stringListEntry.getKey();
            List<CardBean> cardBeanList = stringListEntry.getValue();
            ClassifyPackageBean classifyPackageBean = new ClassifyPackageBean();
            classifyPackageBean.setSelect(true);
            classifyPackageBean.setPackageName(s);
            classifyPackageBean.setCardNumber(String.valueOf(cardBeanList.size()));
            classifyPackageBean.setReviewCardList(cardBeanList);
            classifyPackageList.add(classifyPackageBean);
        }

        // Fills selectCardBeanList before any tap, so entering review at once uses every package's
        // cards.
        countSelectCardList(classifyPackageList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        homeFlClassifyRecyclerView.setHasFixedSize(true);
        homeFlClassifyRecyclerView.setLayoutManager(layoutManager);
        homeFlClassifyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // classifyPackageList is captured by every listener below, and the adapter renders the
        // same list, so toggling a bean's select flag changes both the data and the row.
        final ClassifyPackageAdapter classifyPackageAdapter = new ClassifyPackageAdapter(getActivity(), classifyPackageList);
        homeFlClassifyRecyclerView.setAdapter(classifyPackageAdapter);

        // A tap flips one row's selection, redraws that row only, then recomputes the selected
        // cards and animates the shown number to the new total.
        classifyPackageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ClassifyPackageBean classifyPackageBean = classifyPackageList.get(position);
                if (classifyPackageBean.isSelect()) {
                    classifyPackageBean.setSelect(false);
                } else {
                    classifyPackageBean.setSelect(true);
                }
                classifyPackageAdapter.notifyItemChanged(position);

                setReviewCardList(classifyPackageList);
            }
        });

        // The select-all button keeps its state in View.setSelected: selected means every row is
        // on. Tapping it applies the opposite state to every row, then recounts and redraws all
        // rows.
        homeFlClassifyIvSelectAll.setSelected(true);
        homeFlClassifyIvSelectAll.setImageResource(R.mipmap.classify_package_select_all);

        homeFlClassifyIvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeFlClassifyIvSelectAll.isSelected()) {
                    homeFlClassifyIvSelectAll.setSelected(false);
                    homeFlClassifyIvSelectAll.setImageResource(R.mipmap.classify_package_no_select_all);
                    for (ClassifyPackageBean classifyPackageBean : classifyPackageList) {
                        classifyPackageBean.setSelect(false);
                    }
                } else {
                    homeFlClassifyIvSelectAll.setSelected(true);
                    homeFlClassifyIvSelectAll.setImageResource(R.mipmap.classify_package_select_all);
                    for (ClassifyPackageBean classifyPackageBean : classifyPackageList) {
                        classifyPackageBean.setSelect(true);
                    }
                }

                setReviewCardList(classifyPackageList);

                classifyPackageAdapter.notifyDataSetChanged();

            }
        });

        // Both the up label and the panel's outer frame close the panel.
        homeFlClassifyTvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideClassifyAnimation();
            }
        });

        homeFlClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideClassifyAnimation();
            }
        });

        // An empty click handler on the inner panel consumes taps so they do not reach
        // homeFlClassify behind it, which would close the panel.
        homeRlClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //dodge click
            }
        });

    }

    /**
     * Concatenates the card lists of selected rows in row order. Example: rows A with 3 cards and
     * B with 2, with B deselected, give a list of 3; with no row selected the list is empty.
     */
    private void countSelectCardList(List<ClassifyPackageBean> classifyPackageList) {
        selectCardBeanList.clear();
        for (ClassifyPackageBean classifyPackageBean : classifyPackageList) {
            if (classifyPackageBean.isSelect()) {
                List<CardBean> reviewCardList = classifyPackageBean.getReviewCardList();
                selectCardBeanList.addAll(reviewCardList);
            }
        }
    }

    /**
     * Public and guarded, so onClick and enterHomeReview may call it whether or not the panel is
     * open.
     */
    public void hideClassifyAnimation() {
        // A null check covers calls made before ButterKnife has bound the view.
        if (homeFlClassify == null || homeFlClassify.getVisibility() != View.VISIBLE)
            return;

        // The label returns to today's review text while the panel is sliding out.
        homeTvLearned.setText(R.string.review_of_today);

        int displayHeight = UiUtil.getDisplayHeight();

        // Slides the panel down by one full display height over 400 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(homeFlClassify, "translationY", 0, displayHeight);
        translationY.setDuration(400);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Only at the end of the slide is the panel set GONE, and the shown number goes
                // back to the full due count from allReviewCardList.
                homeFlClassify.setVisibility(View.GONE);

                reviewCardNumberAnimation(allReviewCardList.size());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Makes the panel visible first and then slides it up from one display height below, the
     * reverse of hideClassifyAnimation.
     */
    private void showClassifyAnimation() {

        homeFlClassify.setVisibility(View.VISIBLE);

        homeTvLearned.setText(R.string.start_review);

        int displayHeight = UiUtil.getDisplayHeight();
        // Starting at displayHeight puts the panel off screen before the first frame, so it does
        // not flash in its final position.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(homeFlClassify, "translationY", displayHeight, 0);
        translationY.setDuration(400);
        translationY.start();

    }

    /**
     * Recomputes the selected cards from the rows and animates the shown number to their count.
     */
    private void setReviewCardList(List<ClassifyPackageBean> classifyPackageList) {

        countSelectCardList(classifyPackageList);

        reviewCardNumberAnimation(selectCardBeanList.size());

    }

    /**
     * Changes the shown number in two 200 ms steps: the old text rises 44 sp and fades out, then
     * the new text comes in from 44 sp below and fades in. Example: showing 5 with a target of 3,
     * the 5 rises away and a 3 rises into place.
     */
    private void reviewCardNumberAnimation(int reviewCardNumber) {
        // When the text already equals the target, nothing animates. The text is parsed as an int,
        // so it must hold a plain number, as the handler always sets it.
        if (reviewCardNumber == Integer.valueOf(homeTvLearnedNum.getText().toString().trim()))
            return;

        // Both animators are played together in one set so movement and fade stay in step.
        ObjectAnimator translationYonX = ObjectAnimator.ofFloat(homeTvLearnedNum, "translationY", 0, -UiUtil.sp2px(44));
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(homeTvLearnedNum, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYonX).with(alpha1);
        animatorSet.setDuration(200);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The text is swapped only after the exit step ends, so the new number never shows in
            // the old position.
            @Override
            public void onAnimationEnd(Animator animation) {
                homeTvLearnedNum.setText(String.valueOf(reviewCardNumber));
                ObjectAnimator translationYonX = ObjectAnimator.ofFloat(homeTvLearnedNum, "translationY", UiUtil.sp2px(44), 0);
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(homeTvLearnedNum, "alpha", 0f, 1f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(translationYonX).with(alpha1);
                animatorSet.setDuration(200);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * Runs on the worker thread: it looks for any card flagged as a draft and sends the result to
     * the handler, which shows or hides the draft button.
     */
    private void showDraft() {
        List<CardBean> list = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Draft.eq(1))
                .list();
        // A Message carries the result because views cannot be touched from this thread.
        Message message = new Message();
        message.what = MESSAGE_DRAFT_VISIBILITY;
        if (list.size() != 0) {
            message.arg1 = DRAFT_VISIBLE;
        } else {
            message.arg1 = DRAFT_GONE;
        }
        homeFragmentHandler.sendMessage(message);
    }

    /**
     * Built when the fragment object is constructed, so the handler uses the looper of the thread
     * that creates the fragment.
     */
    private Handler homeFragmentHandler = new HomeFragmentHandler(this);

    //静态内部类 + 弱引用，避免 handler 持有 Fragment 造成内存泄露
    private final static class HomeFragmentHandler extends Handler {
        /**
         * Holding the fragment weakly lets it be collected while messages are still queued; each
         * message must check for null.
         */
        WeakReference<HomeFragment> homeFragmentWeakReference;

        public HomeFragmentHandler(HomeFragment homeFragment) {
            this.homeFragmentWeakReference = new WeakReference<HomeFragment>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference can be cleared between sending and handling, and each case checks
            // the result for null before touching views.
            HomeFragment homeFragment = homeFragmentWeakReference.get();

            switch (msg.what) {

                case MESSAGE_CARD_NUMBER:

                    // Skips the update when the fragment is gone or its views are not bound yet.
                    if (homeFragment == null || homeFragment.homeTvLearningNum == null) {
                        break;
                    } else {
                        homeFragment.homeTvLearningNum.setText(String.valueOf(homeFragment.learningCardNumber));
                        homeFragment.homeTvLearnNum.setText(String.valueOf(homeFragment.learnCardNumber));
                    }

                    // With no due cards the review circle uses the plain background and the
                    // finished icon, and the count and label are hidden.
                    if (homeFragment.reviewCardNumber == 0) {
                        homeFragment.homeRlReview.setBackgroundResource(R.drawable.home_circle);
                        homeFragment.homeIvFinish.setVisibility(View.VISIBLE);
                        homeFragment.homeTvLearnedNum.setVisibility(View.GONE);
                        homeFragment.homeTvLearned.setVisibility(View.GONE);
                        // The hidden text is still set to 0, because the long press and
                        // getBadegeCount parse it.
                        homeFragment.homeTvLearnedNum.setText("0");
                        // Both branches pass the same count to MainActivity, which receives it
                        // only while the fragment is attached.
                        MainActivity mainActivity = (MainActivity) homeFragment.getActivity();
                        if (mainActivity != null) {
                            mainActivity.showReviewNumber(homeFragment.reviewCardNumber);
                        }
                    } else {
                        homeFragment.homeRlReview.setBackgroundResource(R.drawable.home_circle_red);
                        homeFragment.homeIvFinish.setVisibility(View.GONE);
                        homeFragment.homeTvLearnedNum.setVisibility(View.VISIBLE);
                        homeFragment.homeTvLearned.setVisibility(View.VISIBLE);
                        homeFragment.homeTvLearnedNum.setText(String.valueOf(homeFragment.reviewCardNumber));
                        MainActivity mainActivity = (MainActivity) homeFragment.getActivity();
                        if (mainActivity != null) {
                            mainActivity.showReviewNumber(homeFragment.reviewCardNumber);
                        }
                    }
                    break;

                // arg1 carries DRAFT_VISIBLE or DRAFT_GONE from showDraft.
                case MESSAGE_DRAFT_VISIBILITY:
                    if (homeFragment == null || homeFragment.fragmentHomeIbDraft == null) {
                        break;
                    }
                    if (msg.arg1 == DRAFT_VISIBLE) {
                        homeFragment.fragmentHomeIbDraft.setVisibility(View.VISIBLE);
                    } else {
                        homeFragment.fragmentHomeIbDraft.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    /**
     * Reads the badge value from the shown review number instead of from a field; empty text gives
     * 0, and other non-numeric text would make parseInt throw.
     */
    public int getBadegeCount() {
        String s = homeTvLearnedNum.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        } else {
            return Integer.parseInt(s);
        }
    }

    /**
     * ButterKnife routes all five views here, and the switch dispatches on the view id.
     */
    @OnClick({R.id.home_rl_learning, R.id.home_rl_learned, R.id.fragment_home_ib_draft, R.id.fragment_home_ib_setting, R.id.fragment_home_ib_sync})
    public void onClick(View view) {

        // Any of these clicks closes the package panel first, if it is open.
        hideClassifyAnimation();

        switch (view.getId()) {
            case R.id.fragment_home_ib_setting:

                Intent intentBackground = new Intent(getActivity(), BackgroundActivity.class);
                startActivity(intentBackground);

                break;
            case R.id.fragment_home_ib_draft:
                Intent intent = new Intent(getActivity(), DraftActivity.class);
                startActivity(intent);
                break;

            case R.id.fragment_home_ib_sync:
                // Only a type of -1 stops the sync with a no-network toast; Wi-Fi, mobile and
                // every other type start it the same way.
                int connectNetWorkType = NetWorkUtil.getConnectedType(getActivity());
                if (connectNetWorkType == ConnectivityManager.TYPE_WIFI) {
                    startSync();
                } else if (connectNetWorkType == ConnectivityManager.TYPE_MOBILE) {
                    startSync();
                } else if (connectNetWorkType == -1) {
                    Toast.makeText(getActivity(), "没有网络", Toast.LENGTH_SHORT).show();
                } else {
                    startSync();
                }

                break;
            case R.id.home_rl_learning:
                Intent intentLearning = new Intent(getActivity(), HomeLearningActivity.class);
                startActivity(intentLearning);
                break;
            case R.id.home_rl_learned:
                // Moves guide step 1 to step 4 before opening the learn screen.
                if (SharePrePUtil.readGuide() == 1) {
                    SharePrePUtil.saveGuide(4);
                }
                Intent intentLearn = new Intent(getActivity(), HomeLearnActivity.class);
                startActivity(intentLearn);
                break;
        }

    }

    /**
     * Chooses the review set by panel state: the selected packages' cards while the panel is
     * visible, otherwise every due card. It stores the chosen list on the application for the
     * review screen and overwrites reviewCardNumber with its size.
     */
    private void enterReviewCardActivity() {

        if (homeFlClassify.getVisibility() == View.VISIBLE) {
            MyApplication.getApplication().setReviewCardBean(selectCardBeanList);
            reviewCardNumber = selectCardBeanList.size();
        } else {
            MyApplication.getApplication().setReviewCardBean(allReviewCardList);
            reviewCardNumber = allReviewCardList.size();
        }

        Log.i(TAG, "enterReviewCardActivity: " + reviewCardNumber);

        // With no cards there is no review screen, only a toast; the panel-open hint differs from
        // the long-press hint shown otherwise.
        if (reviewCardNumber != 0) {
            enterHomeReview(String.valueOf(learnCardNumber), String.valueOf(learningCardNumber), String.valueOf(reviewCardNumber));
        } else if (homeFlClassify.getVisibility() == View.VISIBLE) {
            Toast.makeText(getActivity(), R.string.toast_click, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.toast_long_click, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The three counts go to the review screen as string extras. setViewModel calls this directly
     * with one string for all three.
     */
    public void enterHomeReview(String learnCardNumber, String learningCardNumber, String reviewCardNumber) {

        Intent intent = new Intent(getActivity(), HomeReviewActivity.class);

        intent.putExtra("learnCardNumber", learnCardNumber);
        intent.putExtra("learningCardNumber", learningCardNumber);
        intent.putExtra("reviewCardNumber", reviewCardNumber);
        startActivity(intent);
        // Zero enter and exit animations make the switch to the review screen instant.
        getActivity().overridePendingTransition(0, 0);

        //判断如果今天已经同步过了就不用再同步了
        if (SharePrePUtil.readFirstLoginTime().get("first_review_time") < TimeUtil.timeToDay(System.currentTimeMillis())) {

            // Once a day, when the stored first_review_time is earlier than today's day value from
            // timeToDay, the current time is saved as the review time, first_time is kept
            // unchanged, and DownCardByIdService is started with a review extra.
            SharePrePUtil.saveFirstLoginTime(SharePrePUtil.readFirstLoginTime().get("first_time"), System.currentTimeMillis());

            Intent intent1 = new Intent(getActivity(), DownCardByIdService.class);
            intent1.putExtra("review", "review");
            getActivity().startService(intent1);
        }
        // Closes the package panel after the review screen has been started.
        hideClassifyAnimation();

    }

    /**
     * The rotation loads from an animation resource; a linear interpolator keeps its speed
     * constant. It keeps running until syncCompleteReceiver calls clearAnimation.
     */
    private void rotateSyncBtn() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_sync_infinite);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        fragmentHomeIbSync.startAnimation(animation);
    }

    /**
     * One in-flight flag per tracked sync half; the sync counts as running while either flag is
     * set.
     */
    private boolean syncingPullDiyPackageUpdate;
    private boolean syncingPushData;

    private boolean isSyncing() {
        return syncingPullDiyPackageUpdate || syncingPushData;
    }

    /**
     * Both start true, so syncSuccess reads true before any sync; startSync sets both false and
     * the completion broadcasts set the real results.
     */
    private boolean syncPullDiyPackageUpdateSuccess = true;
    private boolean syncPushDataSuccess = true;

    private boolean syncSuccess() {
        return syncPullDiyPackageUpdateSuccess && syncPushDataSuccess;
    }

    /**
     * connected is changed by connectivityReceiver, and allDataNeedSync by checkNeedSyncUpload and
     * by a finished push.
     */
    private boolean connected = true;
    private boolean allDataNeedSync = false;

    /**
     * While syncing, the plain icon shows whatever the connectivity. Otherwise there are four
     * icons: pending upload or not, each in a connected or a disabled form.
     */
    private void updateSyncIcon() {
        int drawable;

        if (isSyncing()) {
            drawable = R.drawable.sync_network;
        } else {

            if (allDataNeedSync) {
                drawable = connected ? R.drawable.sync_network_has : R.drawable.sync_network_disable_has;
            } else {
                drawable = connected ? R.drawable.sync_network : R.drawable.sync_network_disable;
            }
        }
        fragmentHomeIbSync.setBackgroundResource(drawable);
    }

    /**
     * A sync already in flight makes the button do nothing, so double taps do not start the
     * services twice.
     */
    private void startSync() {
        if (isSyncing()) {
            return;
        }

        // The receiver is registered before any service starts, so a fast completion broadcast
        // cannot be missed.
        registerSyncCompleteReceiver();

        // The push half covers SyncUpDataService; UpImageService starts alongside it but has no
        // flag of its own, so only the push-data broadcast ends this half.
        syncingPushData = true;
        syncPushDataSuccess = false;
        Intent upDataIntent = new Intent(getActivity(), SyncUpDataService.class);
        upDataIntent.putExtra("startSync", "startSync");
        getActivity().startService(upDataIntent);

        Intent upImageIntent = new Intent(getActivity(), UpImageService.class);
        upImageIntent.putExtra("startSync", "startSync");
        getActivity().startService(upImageIntent);

        // The pull half enqueues the DIY package update job and asks ShareDiyPackageManager for
        // update dates; the pull-complete broadcast ends it.
        syncingPullDiyPackageUpdate = true;
        syncPullDiyPackageUpdateSuccess = false;
        UpDateDIYPackageService.enqueueWork(getActivity(), new Intent());
        ShareDiyPackageManager.INSTANCE.getUpdateDate(getActivity());

        updateSyncIcon();
        rotateSyncBtn();
    }

    private boolean syncCompleteReceiverRegistered;
    /**
     * Each completion broadcast clears its own in-flight flag and redraws the icon. Only after
     * both halves have reported does it stop the rotation, toast the combined result and
     * unregister itself.
     */
    private BroadcastReceiver syncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // Actions other than the two completion actions change no flags but still redraw the
            // icon and run the completion check below.
            switch (action) {
                case "intent.action.ACTION_SYNC_PULL_DIY_PACKAGE_UPDATE_COMPLETE":
                    syncingPullDiyPackageUpdate = false;
                    // A missing SYNC_SUCCESS extra counts as success.
                    syncPullDiyPackageUpdateSuccess = intent.getBooleanExtra("SYNC_SUCCESS", true);
                    break;
                case "intent.action.ACTION_SYNC_PUSH_DATA_COMPLETE":
                    syncingPushData = false;
                    syncPushDataSuccess = intent.getBooleanExtra("SYNC_SUCCESS", true);
                    // A finished push clears the pending-upload marker whatever its result; the
                    // next checkNeedSyncUpload run can set it again.
                    allDataNeedSync = false;
                    break;
            }

            updateSyncIcon();
            // Example: the push reports false while the pull still runs, so the icon stays on
            // syncing; when the pull then reports true, the toast says failed, because syncSuccess
            // needs both halves to succeed.
            if (!isSyncing()) {
                if (fragmentHomeIbSync != null) {
                    fragmentHomeIbSync.clearAnimation();
                }
                Toast.makeText(context, syncSuccess() ? R.string.sync_data_success : R.string.sync_data_failed, Toast.LENGTH_SHORT).show();
                unregisterSyncCompleteReceiver();
            }
        }
    };

    /**
     * The boolean guard keeps the receiver from being registered twice; it is cleared only in
     * unregisterSyncCompleteReceiver.
     */
    private void registerSyncCompleteReceiver() {
        if (syncCompleteReceiverRegistered) {
            return;
        }
        syncCompleteReceiverRegistered = true;

        IntentFilter intentFilter = new IntentFilter("intent.action.ACTION_SYNC_PULL_DIY_PACKAGE_UPDATE_COMPLETE");
        intentFilter.addAction("intent.action.ACTION_SYNC_PUSH_DATA_COMPLETE");
        lbm.registerReceiver(syncCompleteReceiver, intentFilter);
    }

    /**
     * A second call is a no-op, so the receiver may call this on itself.
     */
    private void unregisterSyncCompleteReceiver() {
        if (!syncCompleteReceiverRegistered) {
            return;
        }
        syncCompleteReceiverRegistered = false;
        lbm.unregisterReceiver(syncCompleteReceiver);
    }

    /**
     * Runs on the worker thread: it walks every package with status 2, counts status 0 cards as
     * new and status 1 cards as in progress, and collects the due in-progress cards per package.
     */
    private void countNumber() {
        // Only packages whose Status equals 2 are counted.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Status.eq(2)).list();

        List<CardBean> cardBeanListLearn = new ArrayList<>();
        List<CardBean> cardBeanListLearning = new ArrayList<>();
        List<CardBean> reviewCardList = new ArrayList<>();

        // A local map is filled and then assigned in one step, so readers never see a half-built
        // map.
        Map<String, List<CardBean>> packageMap = new HashMap<>();

        // When two packages share a name, the map keeps only the later one's cards, while
        // reviewCardList keeps both sets.
        for (PackageBean packageBean : packageBeanList) {
            List<CardBean> cardBeanList = new ArrayList<>();
            // Each package's cards exclude those with CardUpType 5, ignored cards and drafts.
            List<CardBean> allCardList = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                    .where(CardBeanDao.Properties.CardUpType.notEq(5))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Draft.notEq(1)).list();
            // Only status 1 cards are tested for being due; status 0 cards count as new, and any
            // other status is not counted.
            for (CardBean cardBean : allCardList) {
                if (cardBean.getCard_status() == 1) {
                    cardBeanListLearning.add(cardBean);
                    countPackageReviewCardList(cardBean, cardBeanList);
                } else if (cardBean.getCard_status() == 0) {
                    cardBeanListLearn.add(cardBean);
                }
            }
            // Packages with no due cards are left out of the map, so the panel shows only packages
            // that have something to review.
            if (cardBeanList.size() > 0) {
                packageMap.put(packageBean.getName(), cardBeanList);
                reviewCardList.addAll(cardBeanList);
            }
        }

        // Both fields are replaced, not mutated, so the panel and review entry always see one
        // complete result.
        this.packageMap = packageMap;
        this.allReviewCardList = reviewCardList;

        learningCardNumber = cardBeanListLearning.size();
        learnCardNumber = cardBeanListLearn.size();
        reviewCardNumber = reviewCardList.size();


        // intoReview reads views and may start an activity, so it is posted to the UI thread after
        // the counts are set.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intoReview();
                }
            });

        }

        // The in-progress count is also stored on the application.
        MyApplication.getApplication().setAllCardLearnNumber(learningCardNumber);

        Log.i(TAG, "initData: 结束查询" + Thread.currentThread().getName() + "***" + learnCardNumber + "**" + learningCardNumber + "**" + reviewCardNumber);

        //利用handler更新ui
        Message message = new Message();
        // The handler copies the three counts to the views on its own thread.
        message.what = MESSAGE_CARD_NUMBER;
        homeFragmentHandler.sendMessage(message);
    }

    /**
     * Appends the card to cardBeanList when it is due: the days since its last finish reach the
     * interval for its current stage, and it has no inversion time or one different from today's.
     */
    private void countPackageReviewCardList(CardBean cardBean, List<CardBean> cardBeanList) {
        // finish_at is multiplied by 1000 to give milliseconds; both timestamps go through
        // timeToDay and then divide down to whole day numbers, so intervalDays is a count of days.
        long finishTime = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000 / 60 / 60 / 24;
        long Nowtime = TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 / 60 / 60 / 24;
        int intervalDays = (int) (Nowtime - finishTime);
        // finish_period indexes the interval array, and a null card_period_id falls back to 0.
        int pos = cardBean.getFinish_period();
        int cardPeriodId = cardBean.getCard_period_id() == null ? 0 : cardBean.getCard_period_id();

        String periods = QueryUtil.getPeriods(cardPeriodId);

        int inversionTime = cardBean.getInversion_time();
        // Empty periods text, or a stage index at or past the array end, leaves the card out, so
        // such cards are never due.
        if (!TextUtils.isEmpty(periods)) {
            int[] periodsArray = CommonUtil.stringToArray(periods);
            if (pos < periodsArray.length) {
                // Example: if the array from stringToArray is {1, 2, 4}, the card is at stage 1
                // and it finished 3 days ago, then 3 >= 2 makes it due unless inversion_time
                // equals today's timeToDay value in seconds.
                if (intervalDays >= periodsArray[pos] &&
                        (inversionTime == 0 ||
                                inversionTime != (TimeUtil.timeToDay(System.currentTimeMillis()) / 1000))) {
                    cardBeanList.add(cardBean);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        connectivityReceiver.unregister(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the sync receiver when the fragment is destroyed in the middle of a sync, since
        // otherwise it unregisters itself only after both halves finish.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncCompleteReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets the support Fragment's private mChildFragmentManager field to null by reflection on
        // detach; if the field is missing or cannot be set, the exception is rethrown as a
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each callback returns early when the state has not changed, so the icon is redrawn only on a
     * real transition.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver() {
        @Override
        protected void onDisconnect() {
            if (!connected) {
                return;
            }

            connected = false;
            updateSyncIcon();
        }

        @Override
        protected void onConnected(boolean mobileOrRoaming) {
            if (connected) {
                return;
            }

            connected = true;
            updateSyncIcon();
        }
    };

    /**
     * The preference check runs on the worker thread from initData, and the comparison and redraw
     * are posted to the handler so they happen on the handler's thread.
     */
    private void checkNeedSyncUpload() {
        boolean needUpload = SyncNeedUtil.allDataNeedSync();
        // The captured needUpload is compared with the current flag on the handler's thread, so
        // the icon is redrawn only when the value changes.
        homeFragmentHandler.post(() -> {
            if (allDataNeedSync == needUpload) { // no change
                return;
            }

            allDataNeedSync = needUpload;
            updateSyncIcon();
        });

    }
}
