/*
 * Shows one card package's cards split across three pager tabs: new cards, cards being learned,
 * and a third tab that holds either hidden or finished cards, each with a counter, plus an overall
 * learning counter. Each onResume rebuilds the four fragments from the launching intent and looks
 * up the package. A worker thread then queries and buckets the cards and picks a starting tab, and
 * initView wires the ViewPager back on the UI thread. The third tab's text label also serves as
 * state that later code reads to decide which fragment and count it shows. Counts are kept current
 * by changeNumber and by broadcasts, and learnType records the tab to reopen on the next resume.
 * Toolbar popups edit, close, reopen, report on or share the package, and destroying the screen
 * starts the sync service.
 */
package com.dravinix.memory_butler.Activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.dravinix.memory_butler.Adapter.PackageDetailPagerAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Fragment.PackageFinishFragment;
import com.dravinix.memory_butler.Fragment.PackageHideFragment;
import com.dravinix.memory_butler.Fragment.PackageLearnFragment;
import com.dravinix.memory_butler.Fragment.PackageLearningFragment;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also its own ViewPager listener, but only the scroll-state callback does any
 * work: it keeps the tab highlights and learnType in step with the page shown.
 */
public class PackageDetailedActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private static final String TAG = "PackageDetailedActivity";
    @BindView(R.id.package_detail_iv_more)
    ImageView packageDetailIvMore;

    /**
     * The Package_uuid read from the "package_id" extra in initFragment; every package and card
     * query in this class filters on it.
     */
    private String package_id;
    private String package_name;
    /**
     * Result of the uuid lookup in onResume. The share handlers read element 0 for the package
     * image, so they depend on that lookup having found a row.
     */
    private List<PackageBean> packageList;
    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    /**
     * The learn, hide, learning and finish counts are bucket sizes set by initData and
     * changeNumber and adjusted by one in the broadcast receiver; they feed the tab counters and
     * the show popup.
     */
    private int learn_number;
    private int hide_number;
    /**
     * Package status read in onResume. A value of 4 makes the toolbar menu offer only the reopen
     * item, and both close items write 4 back.
     */
    private int packageState;
    /**
     * Learning counter taken from MyApplication.getAllCardLearnNumber and shown in the learn-all
     * box. changeNumber adds the change in this package's learning count to it instead of reading
     * it again.
     */
    private int learning_all_number;
    private int learning_number;
    private int finish_number;
    private List<CardBean> packageCardList;
    /**
     * The four bucket lists are cleared before every refill, so a query never adds to cards left
     * over from an earlier pass.
     */
    private List<CardBean> learnCardList = new ArrayList<>();
    private List<CardBean> learningCardList = new ArrayList<>();
    private List<CardBean> finishCardList = new ArrayList<>();
    private List<CardBean> hideCardList = new ArrayList<>();
    private CardBean cradBean;
    /**
     * Holds whichever toolbar menu was built last. The field stays set after dismiss, so the mask
     * click and PopupClick can still call dismiss on it.
     */
    private PopupWindow titlePopup;
    private PopupWindow showPopup;
    private PopupWindow referPopup;
    /**
     * Numeric form of the "DIY" string extra. A value of 0 selects the shop variant of the toolbar
     * menu, and the value goes to every fragment in its arguments.
     */
    private int isDIY;
    /**
     * Database row id of the package, passed to the edit screen as the "id" extra.
     */
    private Long id;
    /**
     * Counters inside the show popup. They stay null until showShowPopup first runs, which is why
     * changeNumber checks them before writing.
     */
    private TextView tv_popup_hide_number;
    private TextView tv_popup_finish_number;
    /**
     * Base for shared page links. Each share handler appends a two-letter suffix for its platform.
     */
    private String referUrl = "http://app.cardstudy.example/h5/index.php?s=";
    /**
     * Set from an add-card result and forwarded once to the fragments by initFragment, then
     * cleared so a later resume does not pass it again.
     */
    private String addCardType;
    /**
     * Tab to reopen on the next resume: LEARN, LEARNING or HIDE. It is set by onActivityResult, by
     * clicks on the third tab and when the pager settles; while it is empty, initData picks the
     * tab from the card counts.
     */
    private String learnType;

    private FragmentManager mManager;
    private FragmentTransaction mTransaction;
    private PackageDetailPagerAdapter pagerAdapter;
    /**
     * Index of the tab that initData chose and initView opens: 0 for new, 1 for learning, 2 for
     * the third tab.
     */
    private int showItem;
    /**
     * Pages handed to the pager adapter. initData refills it so the third page is either the hide
     * fragment or the finish fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * These values are stored in learnType and compared against the "learnType" extra of an
     * add-card result.
     */
    private static final String LEARN = "learn";
    private static final String LEARNING = "learning";
    private static final String HIDE = "hide";

    private PackageLearnFragment packageLearnFragment;
    private PackageLearningFragment packageLearningFragment;
    private PackageHideFragment packageHideFragment;
    private PackageFinishFragment packageFinishFragment;

    /**
     * Output buffer reused on every animation frame by PathMeasure.getPosTan: index 0 receives x
     * and index 1 receives y along the flight path.
     */
    private float[] mCurrentPosition = new float[2];

    private Point endPoint;
    /**
     * startValue is the caller's window location of the flying icon, and endValue is the learn-all
     * counter's window location.
     */
    private int[] startValue, endValue;
    private Point controlPoint;
    private PathMeasure mPathMeasure;
    @BindView(R.id.activity_package_detailed)
    RelativeLayout activityPackageDetailed;
    /**
     * Main-looper handler used to remove the flying icon shortly after its flight ends.
     */
    private Handler mHandler;

    private Point startPoint;


    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;

    @BindView(R.id.package_detail_tv_learn)
    TextView packageDetailTvLearn;
    @BindView(R.id.package_detail_vp_content)
    ViewPager packageDetailVpContent;
    @BindView(R.id.package_detail_tv_learning)
    TextView packageDetailTvLearning;
    @BindView(R.id.package_detail_tv_hide)
    TextView packageDetailTvHide;
    @BindView(R.id.package_detail_learn_number)
    TextView packageDetailLearnNumber;
    @BindView(R.id.package_detail_learning_number)
    TextView packageDetailLearningNumber;
    @BindView(R.id.package_detail_hide_number)
    TextView packageDetailHideNumber;
    @BindView(R.id.package_detail_learn_line)
    View packageDetailLearnLine;
    @BindView(R.id.package_detail_learning_line)
    View packageDetailLearningLine;
    @BindView(R.id.package_detail_hide_line)
    View packageDetailHideLine;
    @BindView(R.id.package_detail_tv_learn_all)
    TextView packageDetailTvLearnAll;
    @BindView(R.id.package_detail_ib_add)
    ImageButton packageDetailIbAdd;
    @BindView(R.id.package_detail_rl_learn_all)
    RelativeLayout packageDetailRlLearnAll;
    @BindView(R.id.package_detail_fl_mask_mask)
    FrameLayout packageDetailFlMaskMask;

    /**
     * Set to 1 when a resume reopens the third tab through learnType HIDE. The next click on that
     * already selected tab resets it to 0 and returns, so that one click does not open the show
     * popup.
     */
    private int resumePerClick = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detailed);
        ButterKnife.bind(this);
        //            设置标题栏内容
        toolbarTvTitleRight.setBackground(getResources().getDrawable(R.mipmap.anv_more));

        // Both DAOs come from the application's shared greenDAO session, and every query in this
        // class uses them.
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();

        mHandler = new Handler(getMainLooper());

        // Listens for card-count broadcasts from other components. Registration here pairs with
        // the unregisterReceiver call in onDestroy, so the receiver lives as long as the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravinix.memory_butler.change_card_number");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Android delivers this before onResume when AddCardActivity returns (it is started with
     * request code 1). The request code is not checked. On RESULT_OK, the result's learnType picks
     * the tab to reopen, and for LEARN or LEARNING it also sets an addCardType for initFragment to
     * pass on. For example, "learning" yields "learning_add_card", while any other value leaves
     * addCardType as it was. An OK result must carry a learnType extra, because equals is called
     * on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            learnType = data.getStringExtra("learnType");
            if (learnType.equals(LEARN)) {
                addCardType = "learn_add_card";
            } else if (learnType.equals(LEARNING)) {
                addCardType = "learning_add_card";
            }
        }
    }

    /**
     * Rebuilds everything on every resume. It creates fresh fragments and a new transaction from
     * the support manager, then looks up the package on the UI thread. After that it runs the card
     * query and tab choice on a worker thread and posts initView back to the UI thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // initFragment has to run first because it sets package_id, which the lookup below filters
        // on.
        initFragment();
        mManager = getSupportFragmentManager();
        mTransaction = mManager.beginTransaction();

        packageList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list();
        // An unknown uuid shows a toast and finishes the activity. The name, status and id fields
        // then keep whatever values they held before.
        if (packageList.size() != 0) {
            package_name = packageList.get(0).getName();
            packageState = packageList.get(0).getStatus();
            id = packageList.get(0).getId();
        } else {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this,R.string.exit_try), Toast.LENGTH_SHORT).show();
            finish();
        }
        toolbarTvTitleName.setText(package_name);
        // initData does the database work off the UI thread. initView touches views, so it is
        // posted with runOnUiThread, and it runs only after initData has filled the counts and
        // fragmentList.
        new Thread(new Runnable() {
            @Override
            public void run() {

                initData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        }).start();

    }

    /**
     * Reads the launch extras and creates four new fragments that share one argument bundle. The
     * bundle holds package_id, the numeric DIY flag and, on the first resume after an add-card
     * result, addCardType.
     */
    private void initFragment() {
        Intent intent = getIntent();

        package_id = intent.getStringExtra("package_id");
        // The DIY extra arrives as a string, and Integer.valueOf throws if it is missing or not
        // numeric. For example, "0" gives 0, which later selects the shop menu.
        isDIY = Integer.valueOf(intent.getStringExtra("DIY"));

        Bundle bundle = new Bundle();
        bundle.putString("package_id", package_id);
        bundle.putInt("DIY", isDIY);

        // Only a non-empty addCardType is put in the bundle, so the fragments see that key only on
        // the resume that follows an OK add-card result.
        if (!TextUtils.isEmpty(addCardType)) {
            bundle.putString("addCardType", addCardType);
        }

        packageLearnFragment = new PackageLearnFragment();
        packageLearnFragment.setArguments(bundle);
        packageLearningFragment = new PackageLearningFragment();
        packageLearningFragment.setArguments(bundle);
        packageHideFragment = new PackageHideFragment();
        packageHideFragment.setArguments(bundle);
        packageFinishFragment = new PackageFinishFragment();
        packageFinishFragment.setArguments(bundle);

        // Cleared right after use so the next resume builds the fragments without it.
        addCardType = null;

    }

    /**
     * Runs on the worker thread started by onResume. It queries the package's cards, skips those
     * with Draft 1 or CardUpType 5, and buckets the rest. Cards with Ignore 1 go to the hidden
     * bucket. Otherwise Card_status 0, 1 and 2 go to new, learning and finished, and any other
     * status is not counted anywhere. It then chooses the start tab and which fragment fills the
     * third page.
     */
    private void initData() {
        packageCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();
        hideCardList.clear();
        learnCardList.clear();
        learningCardList.clear();
        finishCardList.clear();
        for (CardBean cardBean : packageCardList) {

            // Ignore is checked before status, so a hidden card with status 2 counts only as
            // hidden and never as finished.
            if (cardBean.getIgnore() == 1) {
                hideCardList.add(cardBean);
            } else {
                if (cardBean.getCard_status() == 0) {
                    learnCardList.add(cardBean);
                } else if (cardBean.getCard_status() == 1) {
                    learningCardList.add(cardBean);
                } else if (cardBean.getCard_status() == 2) {
                    finishCardList.add(cardBean);
                }
            }
        }

        learning_all_number = MyApplication.getApplication().getAllCardLearnNumber();

        learn_number = learnCardList.size();
        learning_number = learningCardList.size();
        hide_number = hideCardList.size();
        finish_number = finishCardList.size();

        // With no learnType, the first non-empty bucket wins, in the order new, learning,
        // finished, hidden. Counts of 0, 0, 3, 1 give tab 2 showing finished cards, and 0, 2, 0, 0
        // give tab 1. If every bucket is empty, tab 0 opens.
        if (TextUtils.isEmpty(learnType)) {

            if (learn_number != 0) {
                showItem = 0;
            } else if (learning_number != 0) {
                showItem = 1;
            } else if (finish_number != 0) {
                // The label change is posted to the UI thread because this method runs on the
                // worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        packageDetailTvHide.setText("已完成");
                    }
                });
                // Both the finished case and the hidden-only case map to tab 2; the check at the
                // end of this method decides which fragment fills it.
                showItem = 2;
            } else if (hide_number != 0) {
                showItem = 2;
            } else {
                showItem = 0;
            }
        } else {

            // With learnType set, LEARNING opens tab 1, HIDE opens tab 2 and arms resumePerClick,
            // and anything else, including LEARN, opens tab 0.
            if (learnType.equals(LEARNING)) {
                showItem = 1;
            } else if (learnType.equals(HIDE)) {
                showItem = 2;
                resumePerClick = 1;
            } else {
                showItem = 0;
            }
        }

        // Refilled from the fragments just created by initFragment, so the new adapter never
        // receives fragments from an earlier resume.
        fragmentList.clear();
        fragmentList.add(packageLearnFragment);
        fragmentList.add(packageLearningFragment);
        // 首次进入时其余状态卡片数量都为0且已完成卡片数量不为0，或标签已是已完成时 展示完成卡片
        String hideLabel = packageDetailTvHide.getText().toString();
        // The first clause matches exactly the finished-only case above, so the finish fragment is
        // chosen even if the posted label change has not run yet. Otherwise the current label text
        // decides: either the literal '已完成' or the localized finished string keeps the finish
        // page, and any other text gives the hide page.
        if ((TextUtils.isEmpty(learnType) && (learn_number == 0) && (learning_number == 0) && (finish_number != 0))
                || hideLabel.equals("已完成")
                || hideLabel.equals(CommonUtil.getGlobalizationString(this, R.string.finished_yi_wan_cheng))) {
            fragmentList.add(packageFinishFragment);
        } else {
            fragmentList.add(packageHideFragment);
        }
    }

    /**
     * Runs on the UI thread after initData. It writes the counters, attaches a new adapter over
     * fragmentList, opens showItem, and highlights only that tab's label, count and underline.
     */
    private void initView() {

        packageDetailLearnNumber.setText(learn_number + "");
        packageDetailLearningNumber.setText(learning_number + "");
        // The third counter follows the label: the literal '隐藏' label shows hide_number, the
        // literal '已完成' label shows finish_number, and any other text leaves the counter
        // unchanged.
        String s = packageDetailTvHide.getText().toString();
        if (s.equals("隐藏")) {
            packageDetailHideNumber.setText(hide_number + "");
        } else if (s.equals("已完成")) {
            packageDetailHideNumber.setText(finish_number + "");
        }
        packageDetailTvLearnAll.setText(learning_all_number + "");

        // Uses the manager captured in onResume before the worker thread started.
        pagerAdapter = new PackageDetailPagerAdapter(mManager, fragmentList);
        packageDetailVpContent.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so all three pages stay created
        // while the user switches between them.
        packageDetailVpContent.setOffscreenPageLimit(2);
        packageDetailVpContent.addOnPageChangeListener(this);

        packageDetailVpContent.setCurrentItem(showItem);

        // Clears every highlight first, then the switch below marks only the tab for showItem.
        packageDetailTvLearn.setSelected(false);
        packageDetailLearnNumber.setSelected(false);
        packageDetailTvLearning.setSelected(false);
        packageDetailLearningNumber.setSelected(false);
        packageDetailTvHide.setSelected(false);
        packageDetailHideNumber.setSelected(false);

        packageDetailLearnLine.setVisibility(View.GONE);
        packageDetailLearningLine.setVisibility(View.GONE);
        packageDetailHideLine.setVisibility(View.GONE);

        switch (showItem) {
            case 0:

                packageDetailTvLearn.setSelected(true);
                packageDetailLearnNumber.setSelected(true);
                packageDetailLearnLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                packageDetailTvLearning.setSelected(true);
                packageDetailLearningNumber.setSelected(true);
                packageDetailLearningLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                packageDetailTvHide.setSelected(true);
                packageDetailHideNumber.setSelected(true);
                packageDetailHideLine.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Butter Knife routes every listed view here. All cases share one try block, so an exception
     * in any branch is logged and not rethrown, and whatever the branch had already changed stays
     * changed.
     */
    @OnClick({R.id.toolbar_tv_left, R.id.toolbar_tv_title_right, R.id.package_detail_rl_learn,
            R.id.package_detail_rl_learning, R.id.package_detail_rl_hide, R.id.package_detail_iv_more,
            R.id.package_detail_rl_learn_all, R.id.package_detail_ib_add, R.id.package_detail_fl_mask_mask})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.toolbar_tv_left:

                    finish();

                    break;
                case R.id.toolbar_tv_title_right:

                    // The mask is shown and made clickable before any popup opens, so a tap
                    // outside the popup lands on the mask case below, which closes it.
                    packageDetailFlMaskMask.setVisibility(View.VISIBLE);
                    packageDetailFlMaskMask.setEnabled(true);
                    showAnimation();
                    // Status 4 gives the menu with only the reopen item. Otherwise, DIY 0 gives
                    // the shop menu with feedback, close, setting and share, and any other value
                    // gives the standard menu with share, close and setting.
                    if (packageState == 4) {
                        showTitlePopupClose();
                    } else if (isDIY == 0) {
                        showTitlePopupShop();
                    } else {
                        showTitlePopup();
                    }
                    break;
                case R.id.package_detail_rl_learn:
                    packageDetailVpContent.setCurrentItem(0);
                    break;
                case R.id.package_detail_rl_learning:
                    packageDetailVpContent.setCurrentItem(1);
                    break;
                case R.id.package_detail_rl_hide:
                    // The third tab acts on its label and selection state. When it is not
                    // selected, it selects page 2. When it is already selected, it opens the show
                    // popup for switching between hidden and finished, unless resumePerClick uses
                    // up the click.
                    String s = packageDetailTvHide.getText().toString();
                    Log.i("PackageDetail", "Fragment Name = " + s);
//            判断隐藏组件的两种状态如果是被选中的再次点击
                    if (s.equals(CommonUtil.getGlobalizationString(this, R.string.hided))) {
                        learnType = HIDE;
                        if (packageDetailHideNumber.isSelected()) {
                            // The flag set by initData after a resume onto this tab swallows
                            // exactly one click and then resets.
                            if (resumePerClick == 1) {
                                resumePerClick = 0;
                                return;
                            }
                            packageDetailFlMaskMask.setVisibility(View.VISIBLE);
//            设置可点击
                            packageDetailFlMaskMask.setEnabled(true);
                            showAnimation();
                            showShowPopup();
                        } else {
                            // setSelected only clears highlights; marking tab 2 is left to
                            // onPageScrollStateChanged once the pager settles.
                            setSelected();
                            packageDetailVpContent.setCurrentItem(2);
                        }
                    } else if (s.equals(CommonUtil.getGlobalizationString(this, R.string.finished_yi_wan_cheng))) {
                        if (packageDetailHideNumber.isSelected()) {
                            if (resumePerClick == 1) {
                                resumePerClick = 0;
                                return;
                            }
                            packageDetailFlMaskMask.setVisibility(View.VISIBLE);
//            设置可点击
                            packageDetailFlMaskMask.setEnabled(true);
                            showAnimation();
                            showShowPopup();
                        } else {
                            setSelected();
                            packageDetailVpContent.setCurrentItem(2);
                        }
                    }
                    break;

                // The arrow beside the third tab opens the same show popup with no selection or
                // flag checks.
                case R.id.package_detail_iv_more:
                    packageDetailFlMaskMask.setVisibility(View.VISIBLE);
//            设置可点击
                    packageDetailFlMaskMask.setEnabled(true);
                    showAnimation();
                    showShowPopup();
                    break;
                case R.id.package_detail_rl_learn_all:
                    Intent intent = new Intent(this, HomeLearningActivity.class);
                    startActivity(intent);
                    break;
                case R.id.package_detail_ib_add:
                    // CommonUtil.canCreateCard gates adding cards. Request code 1 brings the
                    // result back through onActivityResult. When adding is refused, a dialog shows
                    // the limit message, and its button only closes the dialog.
                    if (CommonUtil.canCreateCard()) {
                        Intent addByActivity = new Intent(this, AddCardActivity.class);
                        addByActivity.putExtra("addType", "PackageDetailActivity");
                        addByActivity.putExtra("packageName", package_name);
                        startActivityForResult(addByActivity, 1);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_null);
                    } else {
                        new AlertDialog.Builder(this).setMessage(CommonUtil.getGlobalizationString(this,R.string.create_card_limit))
                                .setNegativeButton(CommonUtil.getGlobalizationString(this,R.string.memory_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                    }
                    break;
                case R.id.package_detail_fl_mask_mask:

                    // A mask tap dismisses whichever popup fields are set and plays the out
                    // animation for each. It then hides and disables the mask whether or not any
                    // popup existed.
                    Log.i("PackageDetail", "点击遮罩层" + titlePopup + showPopup);

                    if (titlePopup != null) {
                        titlePopup.dismiss();
                        dismissAnimation();
                        packageDetailFlMaskMask.setVisibility(View.GONE);
                    }
                    if (showPopup != null) {
                        showPopup.dismiss();
                        dismissAnimation();
                        packageDetailFlMaskMask.setVisibility(View.GONE);
                    }
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    packageDetailFlMaskMask.setEnabled(false);
                    break;
            }
        } catch (Exception e) {
            Log.e("ERROR", "TMD错哪了" + e);
        }
    }

    /**
     * Clears the selected state and hides the underline on all three tabs; callers mark the chosen
     * tab afterwards.
     */
    private void setSelected() {
        packageDetailLearnLine.setVisibility(View.GONE);
        packageDetailLearningLine.setVisibility(View.GONE);
        packageDetailHideLine.setVisibility(View.GONE);
        packageDetailTvLearn.setSelected(false);
        packageDetailTvLearning.setSelected(false);
        packageDetailTvHide.setSelected(false);
        packageDetailLearnNumber.setSelected(false);
        packageDetailLearningNumber.setSelected(false);
        packageDetailHideNumber.setSelected(false);
    }

    /**
     * Standard menu with share, close and setting items, all handled by PopupClick. It is anchored
     * under the toolbar's right button, shifted 60dp left and 10dp up.
     */
    private void showTitlePopup() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more, null, false);
         titlePopup = new PopupWindow(titleView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        titlePopup.setAnimationStyle(R.style.reviewPopup);

        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));

        TextView tv_share = (TextView) titleView.findViewById(R.id.popup_detail_title_tv_share);
        TextView tv_close = (TextView) titleView.findViewById(R.id.popup_detail_title_tv_close);
        TextView tv_setting = (TextView) titleView.findViewById(R.id.popup_detail_title_tv_setting);

        tv_share.setOnClickListener(new PopupClick());
        tv_close.setOnClickListener(new PopupClick());
        tv_setting.setOnClickListener(new PopupClick());
    }

    /**
     * Shop menu used when DIY is 0. It adds a feedback item and uses its own view ids, which
     * PopupClick handles in separate cases.
     */
    private void showTitlePopupShop() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more_shop, null, false);
         titlePopup = new PopupWindow(titleView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));

        TextView tv_feedback = (TextView) titleView.findViewById(R.id.popup_detail_title_shop_tv_feedback);
        TextView tv_close = (TextView) titleView.findViewById(R.id.popup_detail_title_shop_tv_close);
        TextView tv_setting = (TextView) titleView.findViewById(R.id.popup_detail_title_shop_tv_setting);
        TextView tv_share = (TextView) titleView.findViewById(R.id.popup_detail_title_shop_tv_share);


        tv_feedback.setOnClickListener(new PopupClick());
        tv_close.setOnClickListener(new PopupClick());
        tv_setting.setOnClickListener(new PopupClick());
        tv_share.setOnClickListener(new PopupClick());
    }

    /**
     * Menu for a package whose status is 4, holding only the reopen item.
     */
    private void showTitlePopupClose() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_title_more_close, null, false);
        titlePopup = new PopupWindow(titleView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        titlePopup.setAnimationStyle(R.style.reviewPopup);
        titlePopup.showAsDropDown(toolbarTvTitleRight, -UiUtil.dip2px(60), -UiUtil.dip2px(10));

        TextView tv_open = (TextView) titleView.findViewById(R.id.popup_detail_title_tv_open);

        tv_open.setOnClickListener(new PopupClick());
    }

    /**
     * Popup under the arrow view for choosing whether the third tab shows hidden or finished
     * cards. It shows both counts and marks the option matching the current label. The count views
     * are kept in fields so changeNumber can update them while the popup is open, and each
     * option's row and its text map to the same PopupClick case.
     */
    private void showShowPopup() {
        View showView = LayoutInflater.from(this).inflate(R.layout.popup_package_detail_show_more, null, false);
        showPopup = new PopupWindow(showView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        TextView tv_show_hide = (TextView) showView.findViewById(R.id.popup_detail_show_tv_hide);
        TextView tv_show_finish = (TextView) showView.findViewById(R.id.popup_detail_show_tv_finish);

        RelativeLayout layout_show_hide = (RelativeLayout) showView.findViewById(R.id.popup_detail_show_rl_hide);
        RelativeLayout layout_show_finish = (RelativeLayout) showView.findViewById(R.id.popup_detail_show_rl_finish);

        tv_popup_hide_number = (TextView) showView.findViewById(R.id.popup_detail_show_tv_hide_number);
        tv_popup_finish_number = (TextView) showView.findViewById(R.id.popup_detail_show_tv_finish_number);

        tv_popup_finish_number.setText(finish_number + "");
        tv_popup_hide_number.setText(hide_number + "");

        String s = packageDetailTvHide.getText().toString();
        if (s.equals(CommonUtil.getGlobalizationString(this, R.string.hided))) {
            tv_show_hide.setSelected(true);
            tv_popup_hide_number.setSelected(true);
            tv_show_finish.setSelected(false);
            tv_popup_finish_number.setSelected(false);
        } else if (s.equals(CommonUtil.getGlobalizationString(this, R.string.finished_yi_wan_cheng))) {
            tv_show_hide.setSelected(false);
            tv_popup_hide_number.setSelected(false);
            tv_show_finish.setSelected(true);
            tv_popup_finish_number.setSelected(true);
        }

        tv_show_hide.setOnClickListener(new PopupClick());
        tv_show_finish.setOnClickListener(new PopupClick());
        layout_show_hide.setOnClickListener(new PopupClick());
        layout_show_finish.setOnClickListener(new PopupClick());

        // Shown only after the counts and selection states are set.
        showPopup.showAsDropDown(packageDetailIvMore);
    }

    /**
     * Full-screen share sheet placed with bottom gravity. The five platform rows get their
     * handlers from shareClick, and either the Cancel row or a touch-down on its mask dismisses
     * it.
     */
    private void showReferPopup() {
        View referShareView = LayoutInflater.from(this).inflate(R.layout.popup_show_refer_package_share, null, false);
        referPopup = new PopupWindow(referShareView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View referView = LayoutInflater.from(this).inflate(R.layout.activity_package_info, null, false);
        referPopup.setAnimationStyle(R.style.reviewPopup);
        referPopup.showAtLocation(referView, Gravity.BOTTOM, 0, 0);

        FrameLayout mask  = (FrameLayout) referShareView.findViewById(R.id.show_refer_package_share_fl_mask);
        LinearLayout wechat  = (LinearLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_ll_wechat);
        LinearLayout wechat_moment  = (LinearLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_ll_wechat_moment);
        LinearLayout wechat_weibo  = (LinearLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_ll_wechat_weibo);
        LinearLayout qq  = (LinearLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_ll_qq);
        LinearLayout qq_zone  = (LinearLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_ll_qq_zone);
        RelativeLayout cancel  = (RelativeLayout) referShareView.findViewById(R.id.popup_show_refer_package_share_rl_cancel);

        shareClick(wechat, wechat_moment,wechat_weibo,qq,qq_zone);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                referPopup.dismiss();
            }
        });
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    referPopup.dismiss();
                }
                // Returning false leaves the touch unconsumed after the sheet is dismissed.
                return false;
            }
        });
    }

    /**
     * Attaches one handler per platform row. Each handler disables its row and builds the share
     * from the first packageList entry's image and package_name, with referUrl plus a suffix. It
     * then hands the share to the Umeng ShareAction with umShareListener and re-enables the row.
     * Every handler reads packageList, so it must hold at least one package.
     */
    private void shareClick(final LinearLayout popupShowPackageDetailShareIvWechat,
                            final LinearLayout popupShowPackageDetailShareIvWechatMoments, final LinearLayout popupShowPackageDetailShareIvWechatWeibo,
                            final LinearLayout popupShowPackageDetailShareIvQq, final LinearLayout popupShowPackageDetailShareIvQqZone) {
        //友盟分享
        popupShowPackageDetailShareIvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShowPackageDetailShareIvWechat.setEnabled(false);
                Log.e(TAG, "onClick: " + popupShowPackageDetailShareIvWechat.isEnabled());
                // The thumbnail is the image host followed by the package's stored image name.
                UMImage image = new UMImage(PackageDetailedActivity.this, "http://images.cardstudy.example/" + packageList.get(0).getImage());
                UMWeb web = new UMWeb(referUrl + "wx");
                web.setTitle("记忆管家-" + package_name);
                web.setThumb(image);  //缩略图
                web.setDescription("给你安利一款学习的APP，提高记忆的效率，帮你记住你想学习的任何知识");
                new ShareAction(PackageDetailedActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                popupShowPackageDetailShareIvWechat.setEnabled(true);
                Log.e(TAG, "onClick: " + popupShowPackageDetailShareIvWechat.isEnabled());
            }
        });
        popupShowPackageDetailShareIvWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShowPackageDetailShareIvWechatMoments.setEnabled(false);
                UMImage image = new UMImage(PackageDetailedActivity.this, "http://images.cardstudy.example/" + packageList.get(0).getImage());
                // The WEIXIN_CIRCLE share differs from the others only in its "wm" suffix and a
                // longer title.
                UMWeb web = new UMWeb(referUrl + "wm");
                web.setTitle("记忆管家-" + package_name + "：帮你记住你想学习的任何知识！");
                web.setThumb(image);  //缩略图
                web.setDescription("给你安利一款学习的APP，提高记忆的效率，帮你记住你想学习的任何知识");
                new ShareAction(PackageDetailedActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                popupShowPackageDetailShareIvWechatMoments.setEnabled(true);
            }
        });
        popupShowPackageDetailShareIvWechatWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShowPackageDetailShareIvWechatWeibo.setEnabled(false);
                UMImage image = new UMImage(PackageDetailedActivity.this, "http://images.cardstudy.example/" + packageList.get(0).getImage());
                // The SINA handler sends plain text with the "wb" link inside the message body,
                // and attaches the image directly as media instead of building a web card.
                String shareContentSina = "我正在使用记忆管家学习《" + package_name + "》，记忆管家是一款高效的学习记忆类APP，帮你记住任何你想学习的知识。"
                        + referUrl + "wb#记忆管家#";
                new ShareAction(PackageDetailedActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withText(shareContentSina)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
                popupShowPackageDetailShareIvWechatWeibo.setEnabled(true);
            }
        });
        popupShowPackageDetailShareIvQqZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShowPackageDetailShareIvQqZone.setEnabled(false);
                UMImage image = new UMImage(PackageDetailedActivity.this, "http://images.cardstudy.example/" + packageList.get(0).getImage());
                UMWeb web = new UMWeb(referUrl + "qz");
                web.setTitle("记忆管家-" + package_name);
                web.setThumb(image);  //缩略图
                web.setDescription("给你安利一款学习的APP，提高记忆的效率，帮你记住你想学习的任何知识");
                new ShareAction(PackageDetailedActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                popupShowPackageDetailShareIvQqZone.setEnabled(true);
            }
        });
        popupShowPackageDetailShareIvQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupShowPackageDetailShareIvQq.setEnabled(false);
                UMImage image = new UMImage(PackageDetailedActivity.this, "http://images.cardstudy.example/" + packageList.get(0).getImage());
                UMWeb web = new UMWeb(referUrl + "qq");
                web.setTitle("记忆管家-" + package_name);
                web.setThumb(image);  //缩略图
                web.setDescription("给你安利一款学习的APP，提高记忆的效率，帮你记住你想学习的任何知识");
                new ShareAction(PackageDetailedActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
                popupShowPackageDetailShareIvQq.setEnabled(true);
            }
        });

    }

    /**
     * Shared callback for every platform. Result, error and cancel each show a toast prefixed with
     * the platform enum's text, and an error also logs the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG, "onStart: 分享开始的回调");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            Toast.makeText(PackageDetailedActivity.this, platform + CommonUtil.getGlobalizationString(PackageDetailedActivity.this,R.string.share_success), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PackageDetailedActivity.this, platform + CommonUtil.getGlobalizationString(PackageDetailedActivity.this,R.string.share_failed), Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PackageDetailedActivity.this, platform + CommonUtil.getGlobalizationString(PackageDetailedActivity.this,R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Re-runs the same filtered query and bucketing as initData on the calling thread, then
     * rewrites the counters in place without rebuilding the pager. It sets view text, so it must
     * be called on the UI thread.
     */
    public void changeNumber() {
        //            重新再次请求一遍卡片
        hideCardList.clear();
        learnCardList.clear();
        learningCardList.clear();
        finishCardList.clear();
        packageCardList = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(package_id))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .list();

        for (CardBean cardBean : packageCardList) {

            if (cardBean.getIgnore() == 1) {
                hideCardList.add(cardBean);
            } else {
                if (cardBean.getCard_status() == 0) {
                    learnCardList.add(cardBean);
                } else if (cardBean.getCard_status() == 1) {
                    learningCardList.add(cardBean);
                } else if (cardBean.getCard_status() == 2) {
                    finishCardList.add(cardBean);
                }
            }
        }

        learn_number = learnCardList.size();
        learning_number = learningCardList.size();
        hide_number = hideCardList.size();
        finish_number = finishCardList.size();
//        减去正在学习的数量得出实际收藏的数量
        int a = learning_number - Integer.valueOf(packageDetailLearningNumber.getText().toString().trim());
        learning_all_number = learning_all_number + a;

        packageDetailLearnNumber.setText(learn_number+" ");
        packageDetailLearningNumber.setText(learning_number+" ");

        // Any label other than the localized hidden string shows the finished count.
        String s = packageDetailTvHide.getText().toString();
        if (s.equals(CommonUtil.getGlobalizationString(this, R.string.hided))) {
            packageDetailHideNumber.setText(hide_number+" ");
        } else {
            packageDetailHideNumber.setText(finish_number+" ");
        }

        packageDetailTvLearnAll.setText(learning_all_number+" ");

        // The popup counters exist only after showShowPopup has run at least once.
        if (tv_popup_finish_number != null && tv_popup_hide_number != null) {
            tv_popup_finish_number.setText(finish_number+" ");
            tv_popup_hide_number.setText(hide_number+" ");
        }
    }

    /**
     * Flies an icon from the given window location to the learn-all counter, then pulses the
     * counter. The icon is added to the root layout, moved along a cubic Bézier path sampled by a
     * PathMeasure, and removed 100ms after the flight ends.
     */
    public void playAnimation(int[] location) {
        startValue = location;
//        使用ImageView作为目标特效物体
        final ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.icon_join_learnxx);
//         两个属性，都是基于父容器而言
        int start_x = startValue[0];
        int start_y = startValue[1];

        int[] layout = new int[2];
        activityPackageDetailed.getLocationInWindow(layout);

        img.setX(start_x);
        img.setY(start_y - layout[1]);

//        图片先要显示出来
        activityPackageDetailed.addView(img);

//        目标控件x,y
        endValue = new int[2];
        packageDetailTvLearnAll.getLocationInWindow(endValue);
        // The target point sits 20px above the counter's window top-left corner.
        endPoint = new Point(endValue[0], endValue[1]-20);
//        贝塞尔曲线操作点
        int x = (startValue[0] + endValue[0]) / 2;
        int y = (startValue[1]) - UiUtil.dip2px(200);
        controlPoint = new Point(x, y);

        // 根据3个点的坐标绘制贝塞尔曲线
        Path mPath = new Path();
        mPath.moveTo(startValue[0], startValue[1]);
        // The first control point equals the start, so the curve bends only toward controlPoint on
        // its way to endPoint.
        mPath.cubicTo(startValue[0], startValue[1], controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);

        mPathMeasure = new PathMeasure(mPath, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //贝塞尔动画逻辑
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前点坐标封装到mCurrentPosition
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                img.setTranslationX(mCurrentPosition[0]);
                img.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

//                动画结束100毫秒后移除图片
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activityPackageDetailed.removeView(img);
                        Log.i("image", "动画结束");

                    }
                }, 100);

                // view,放大倍数
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(packageDetailTvLearnAll, "scaleX", 1f, 1.5f, 1f);
                scaleXAnimator.setDuration(250);
                scaleXAnimator.start();
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(packageDetailTvLearnAll, "scaleY", 1f, 1.5f, 1f);
                scaleYAnimator.setDuration(250);
                scaleYAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 实现其他动画效果
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
        rotationAnimator.setDuration(400);
        rotationAnimator.start();

    }

    /**
     * Attaches the out animation resource to the mask; every popup close calls this.
     */
    private void dismissAnimation() {
        Animation popAnim = AnimationUtils.loadAnimation(this, R.anim.review_popup_out);
        packageDetailFlMaskMask.setAnimation(popAnim);
    }

    /**
     * Attaches the in animation resource to the mask; every popup open calls this.
     */
    private void showAnimation() {
        Animation popAnim = AnimationUtils.loadAnimation(this, R.anim.review_popup_in);
        packageDetailFlMaskMask.setAnimation(popAnim);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i(TAG, "onPageScrolled: ");
    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: ");
    }

    /**
     * State 2 is ViewPager.SCROLL_STATE_SETTLING, reached after a swipe or an animated
     * setCurrentItem. At that point the highlight and learnType follow the pager's current item,
     * so the next resume reopens the same tab. Page 2 always stores HIDE, even while it holds
     * finished cards.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        //代表某个滑动状态改变,也就是基本一页面就调用两次

        if (state == 2) {
            switch (packageDetailVpContent.getCurrentItem()) {
                case 0:
                    setSelected();
                    learnType = LEARN;
                    packageDetailTvLearn.setSelected(true);
                    packageDetailLearnNumber.setSelected(true);
                    packageDetailLearnLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setSelected();
                    learnType = LEARNING;
                    packageDetailTvLearning.setSelected(true);
                    packageDetailLearningNumber.setSelected(true);
                    packageDetailLearningLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setSelected();
                    learnType = HIDE;
                    packageDetailHideLine.setSelected(true);
                    packageDetailTvHide.setSelected(true);
                    packageDetailHideNumber.setSelected(true);
                    packageDetailHideLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Single listener class for every item in the toolbar menus and the show popup, dispatching on
     * the clicked view id. The close, open and feedback cases query the package again by uuid and
     * take the first row.
     */
    class PopupClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.popup_detail_title_tv_setting:
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    Intent intent_edit = new Intent(PackageDetailedActivity.this, EditPackageActivity_v2.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", id);
                    intent_edit.putExtras(bundle);
                    startActivity(intent_edit);
                    break;
                case R.id.popup_detail_title_tv_close:
                    // Closing sets status 4 and show_type 5, saves the package and finishes the
                    // screen.
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list().get(0);
                    packageBean.setStatus(4);
                    packageBean.setShow_type(5);
                    packageBeanDao.update(packageBean);
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    finish();
                    break;
                case R.id.popup_detail_title_tv_open:
                    PackageBean packageBean1 = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list().get(0);
                    // Reopening sets status 2, and sets show_type to 2 for DIY 1 packages or 4 for
                    // others, before saving and finishing.
                    packageBean1.setStatus(2);
                    if (packageBean1.getDIY() == 1) {
                        packageBean1.setShow_type(2);
                    }else{
                        packageBean1.setShow_type(4);
                    }
                    packageBeanDao.update(packageBean1);
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    finish();
                    break;
                case R.id.popup_detail_title_tv_share:
                case R.id.popup_detail_title_shop_tv_share:
                    // Both share items close the menu first and then open the share sheet.
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);

                    showReferPopup();
                    break;
                case R.id.popup_detail_title_shop_tv_setting:
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    Intent intent_shop_edit = new Intent(PackageDetailedActivity.this, EditPackageActivity_v2.class);
                    Bundle bundle_edit = new Bundle();
                    bundle_edit.putLong("id", id);
                    intent_shop_edit.putExtras(bundle_edit);
                    startActivity(intent_shop_edit);
                    break;
                case R.id.popup_detail_title_shop_tv_close:
                    PackageBean packageBean_shop_close = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list().get(0);
                    packageBean_shop_close.setStatus(4);
                    packageBean_shop_close.setShow_type(5);
                    packageBeanDao.update(packageBean_shop_close);
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    finish();
                    break;
                case R.id.popup_detail_title_shop_tv_feedback:
                    titlePopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    PackageBean packageBean_shop_feedback = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_id)).list().get(0);
                    Intent intent_shop_feedback = new Intent(PackageDetailedActivity.this, FeedbackActivity.class);
                    // Feedback type "2" is sent together with the uuid, the version number and the
                    // name, all as strings.
                    intent_shop_feedback.putExtra("feedbackType", "2");
                    intent_shop_feedback.putExtra("packageId", packageBean_shop_feedback.getPackage_uuid());
                    intent_shop_feedback.putExtra("packageVersionNo", String.valueOf(packageBean_shop_feedback.getVersion_no()));
                    intent_shop_feedback.putExtra("packageName", String.valueOf(packageBean_shop_feedback.getName()));
                    startActivity(intent_shop_feedback);

                    break;
                case R.id.popup_detail_show_tv_hide:
                case R.id.popup_detail_show_rl_hide:
                    // Switching the third page to hidden gives the adapter a new list ending with
                    // the hide fragment. The label is set to the literal '隐藏' text and the counter
                    // to hide_number, then page 2 opens. notifyDataSetChanged comes before
                    // setCurrentItem so the pager already has the new page.
                    setSelected();
                    List<Fragment> fragments = new ArrayList<>();
                    fragments.add(packageLearnFragment);
                    fragments.add(packageLearningFragment);
                    fragments.add(packageHideFragment);
                    pagerAdapter.setFragments(fragments);
                    pagerAdapter.notifyDataSetChanged();
                    packageDetailHideLine.setVisibility(View.VISIBLE);
                    packageDetailTvHide.setText("隐藏");
                    packageDetailTvHide.setSelected(true);
                    packageDetailHideNumber.setSelected(true);
                    packageDetailHideNumber.setText(hide_number+"");
                    packageDetailVpContent.setCurrentItem(2);

                    showPopup.dismiss();
                    dismissAnimation();
                    packageDetailFlMaskMask.setVisibility(View.GONE);
                    break;

                case R.id.popup_detail_show_tv_finish:
                case R.id.popup_detail_show_rl_finish:
                    // Same steps as the hidden case but with the finish fragment, the localized
                    // finished label and finish_number.
                    setSelected();
                    List<Fragment> fragments2 = new ArrayList<>();
                    fragments2.add(packageLearnFragment);
                    fragments2.add(packageLearningFragment);
                    fragments2.add(packageFinishFragment);
                    pagerAdapter.setFragments(fragments2);
                    pagerAdapter.notifyDataSetChanged();
                    packageDetailHideLine.setVisibility(View.VISIBLE);
                    packageDetailTvHide.setText(CommonUtil.getGlobalizationString(PackageDetailedActivity.this, R.string.finished_yi_wan_cheng));
                    packageDetailTvHide.setSelected(true);
                    packageDetailHideNumber.setSelected(true);
                    packageDetailHideNumber.setText(finish_number+"");
                    packageDetailVpContent.setCurrentItem(2);

                    showPopup.dismiss();
                    dismissAnimation();

                    packageDetailFlMaskMask.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /**
     * Unregisters the receiver added in onCreate, then starts SyncUpDataService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        Intent intent_sync = new Intent(this, SyncUpDataService.class);
        startService(intent_sync);
    }

    public void showDialog() {
    }

    /**
     * Adjusts counters by one without querying again, based on the "broadcast_type" extra. "hide"
     * moves one card from hidden to learning, "learn" moves one from new to learning, and "quit"
     * moves one from learning back to new; each also changes the learn-all counter by one. Other
     * types change nothing, and a missing extra makes equals throw.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("broadcast_type");

            Log.i("BroadCast", "接收到广播" + type);
            if (type.equals("hide")) {
//                隐藏卡片
                packageDetailLearningNumber.setText((++learning_number) + "");
                packageDetailHideNumber.setText((--hide_number) + "");
                packageDetailTvLearnAll.setText((++learning_all_number) + "");
            } else if (type.equals("learn")) {
//                学习卡片
                packageDetailLearnNumber.setText((--learn_number) + "");
                packageDetailLearningNumber.setText((++learning_number) + "");
                packageDetailTvLearnAll.setText((++learning_all_number) + "");
            } else if (type.equals("quit")) {
//                退出学习卡片
                packageDetailLearnNumber.setText((++learn_number) + "");
                packageDetailLearningNumber.setText((--learning_number) + "");
                packageDetailTvLearnAll.setText((--learning_all_number) + "");
            }
        }
    };


}
