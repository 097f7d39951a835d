/*
 * Hosts the app's main screen. A bottom bar of five tabs swaps four lazily created fragments.
 * Lifecycle hooks start background services, recheck the token and VIP state, push a launcher
 * badge and draw onboarding overlays. When launched with status "login", it wipes local data
 * behind a blocking overlay and runs a worker-thread download: self, shop and dictionary package
 * lists, their paged card lists, package settings, then the content of cards due for review. Each
 * step stamps a timestamp field, and the gates getPackageSetting, getReviewCards and
 * startSendBroadCast proceed only once every stamp they need is non-zero. An expired token leads
 * to a re-login dialog that repeats the same download.
 */
package com.dravinix.memory_butler.Activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Beans.DownDictionaryCardBean;
import com.dravinix.memory_butler.Beans.DownDictionaryPackageBean;
import com.dravinix.memory_butler.Beans.DownSelfCardContentBean;
import com.dravinix.memory_butler.Beans.DownSelfCardNoContentBean;
import com.dravinix.memory_butler.Beans.DownSelfPackageListBean;
import com.dravinix.memory_butler.Beans.DownShopCardNoContentBean;
import com.dravinix.memory_butler.Beans.DownShopPackageBean;
import com.dravinix.memory_butler.Beans.FeedBackBean;
import com.dravinix.memory_butler.Beans.GetVIPStateBean;
import com.dravinix.memory_butler.Beans.LoginBean;
import com.dravinix.memory_butler.Beans.PackageSettingBean;
import com.dravinix.memory_butler.Beans.PostPhoneModelBean;
import com.dravinix.memory_butler.Beans.UserInfoBean;
import com.dravinix.memory_butler.Beans.VipJournalBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Download.ShareDiyPackageManager;
import com.dravinix.memory_butler.Fragment.FindFragment;
import com.dravinix.memory_butler.Fragment.HomeFragment;
import com.dravinix.memory_butler.Fragment.PackFragment;
import com.dravinix.memory_butler.Fragment.PerFragment;
import com.dravinix.memory_butler.HttpCallBack;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.DownCardByIdService;
import com.dravinix.memory_butler.Service.RemindJobService;
import com.dravinix.memory_butler.Service.RemindService;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UpDateAppService;
import com.dravinix.memory_butler.Service.UpDateDIYPackageService;
import com.dravinix.memory_butler.Service.UpDatePackageService;
import com.dravinix.memory_butler.Service.UpErrorInfoService;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Utils.AppStatus;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DownCardUtils;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.MemoryService;
import com.dravinix.memory_butler.Utils.NetWorkUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SendRequestUtile;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One onClick serves all five tab containers registered in initViews. The same handler is reached
 * through performClick on the home tab, both from onCreate and from startSendBroadCast.
 */
@SuppressWarnings("all")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public and static so it can be read without an instance. Only shortcutLoad changes it: it is
     * set to true just before homeFragment.intoReview runs and back to false right after, so it is
     * true only during that call.
     */
    public static boolean login_error = false;

    private FragmentManager fManager;
    private FragmentTransaction fTransaction;
    private LinearLayout ll_tab_menu_home, ll_tab_menu_pack, ll_tab_menu_add,
            ll_tab_menu_find, ll_tab_menu_per;
    private TextView tv_menu_home, tv_menu_pack, tv_menu_add, tv_menu_find,
            tv_menu_per;
    /**
     * Static so the static showReviewNumber can reach it without an activity instance. It holds
     * whatever view the most recent initViews call found.
     */
    private static TextView tv_menu_home_num;
    public TextView tv_menu_per_feed;
    private HomeFragment homeFragment;
    public PackFragment packFragment;
    private FindFragment findFragment;
    private PerFragment perFragment;

    private static final String TAG = "MainActivity";
    @BindView(R.id.main_guide_no_click)
    FrameLayout mainGuideNoClick;
    @BindView(R.id.main_guide_one)
    RelativeLayout mainGuideOne;
    @BindView(R.id.main_guide_text_one)
    RelativeLayout mainGuideTextOne;
    @BindView(R.id.main_guide_next_one)
    Button mainGuideNextOne;
    @BindView(R.id.main_guide_text_two)
    RelativeLayout mainGuideTextTwo;
    @BindView(R.id.main_guide_next_two)
    Button mainGuideNextTwo;
    @BindView(R.id.main_guide_text_three)
    RelativeLayout mainGuideTextThree;
    @BindView(R.id.main_fl_background)
    FrameLayout mainFlBackground;
    @BindView(R.id.hole_view)
    View holeView;
    @BindView(R.id.main_progress)
    ProgressBar mainProgress;

    private UserBeanDao userBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    private UserBean userBean;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private RemindBeanDao remindBeanDao;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private GroupBeanDao groupBeanDao;
    /**
     * Arguments for clearAllData. DELETE_NO_USER keeps the user row and the saved login, so stored
     * credentials survive a re-download. DELETE_ALL removes those as well.
     */
    private static final int DELETE_NO_USER = 0;
    private static final int DELETE_ALL = 1;
    /**
     * Index of the tab last chosen in onClick: 1 home, 2 pack, 3 find (also set by the default
     * branch), 4 personal. It stays 0 until the first click. showGuide and
     * showClassifyPackageGuide show the classify hint only when it is 1.
     */
    private int fragmentNow;
    /**
     * Stores fragmentNow under the key "fragment" in onCreate, onPause and startSendBroadCast;
     * nothing in this class reads it back.
     */
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Built once by initDialog and reused for every journal entry that Recursively shows; vipText
     * and yes are the text and button views inside it.
     */
    AlertDialog vipJournalDialog;
    TextView vipText, yes;
    /**
     * Filled by insertRemindTime from the query that runs right after the reminder table is
     * cleared.
     */
    List<RemindBean> hasRemindList;
    @BindView(R.id.main_guide_text_five)
    RelativeLayout mainGuideTextFive;
    @BindView(R.id.main_guide_text_eight)
    RelativeLayout mainGuideTextEight;
    @BindView(R.id.main_guide_text_eight_know)
    TextView mainGuideTextEightKnow;
    private List<Map<String, String>> shopPackageUuidList = new ArrayList<>();//商店卡包uuid和版本号
    List<Map<String, String>> sharePackageUuIdList = new ArrayList<>();//分享卡包uuiD和版本号
    /**
     * Up to two UUIDs from getDictionaryPackage. getDictionaryCardNoContent pages through them one
     * package at a time.
     */
    private List<String> dictionaryPackageUuidList = new ArrayList<>();
    /**
     * Self package UUIDs from getSelfPackage. Each page request in getSelfPackageCardsNoContent
     * sends all of them in one body.
     */
    private List<String> packageList = new ArrayList<>();
    /**
     * Read from preferences once, when the activity object is constructed. Each find-tab selection
     * passes it to SharePrePUtil.findGuide and then increments it.
     */
    int findNumber = SharePrePUtil.readFindGuide();
    FrameLayout findGuideFrame;
    /**
     * Completion timestamps for the login download. Each is 0 until its step finishes, and
     * loginAction resets all of them to 0. shopPackage, selfPackage and dictionaryPackage gate
     * getPackageSetting. shopCard, selfCard and dictionaryCard gate getReviewCards. packageSetting
     * and reviewCard gate startSendBroadCast.
     */
    private long packageSetting;
    private long reviewCard;
    private long shopPackage;
    private long selfPackage;
    private long dictionaryPackage;
    private long shopCard;
    private long selfCard;
    private long dictionaryCard;
    /**
     * Non-null while a re-login prompt has been built. checkMoreLogin builds a new one only when
     * this is null. startSendBroadCast sets it back to null after a completed download, so a later
     * token expiry can prompt again.
     */
    private AlertDialog reLoginDialog;
    List<CardBean> reviewList;
    /**
     * Fixed JobScheduler id. Scheduling again with the same id replaces the earlier job, so
     * repeated onCreate calls keep a single periodic job.
     */
    public static final int jobId = 123;
    /**
     * Becomes null after its single inflate in showPackageLearnGuide, because a ViewStub removes
     * itself on inflate and cannot be inflated twice.
     */
    @BindView(R.id.package_learn_guide_stub)
    ViewStub packageLearnGuideStub;

    /**
     * Binds views and DAOs, selects the home tab, starts the reminder service, then takes the
     * login or normal startup path from the "status" extra. It also reports the device model and
     * fetches the VIP journal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a shortcut launch without a token starts LoginActivity as
        // early as possible.
        checkAction();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViews();
        // The DAO fields must be set before the performClick below. That click reaches
        // showClassifyPackageGuide, which queries packageBeanDao.
        userBeanDao = MyApplication.getApplication().getDaoSession()
                .getUserBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession()
                .getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession()
                .getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession()
                .getCardLearnPeriodDao();
        remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();

        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        // fManager must exist before performClick, because onClick begins its transaction from it.
        fManager = getSupportFragmentManager();
        map.put("fragment", fragmentNow);
        // A synthetic click reuses onClick, which creates and adds HomeFragment on first use.
        // shortcutLoad later relies on homeFragment being non-null.
        ll_tab_menu_home.performClick();
        // JobScheduler exists only from API 21, so older devices get neither the service start nor
        // the job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) toGetRemind();
        Intent intent = getIntent();
        // The value "login" marks a fresh login: the database is cleared and the full download
        // starts. Any other non-null value takes the normal startup path. Without the extra,
        // neither path runs.
        if (intent != null && intent.getStringExtra("status") != null) {
            if (intent.getStringExtra("status").equals("login")) {
                CommonUtil.clearDB();
                loginAction();
            } else {
                notLoginAction();
            }
        }
        // postUserInfo throws only while building its JSON body. A network failure is reported
        // inside its own callback instead.
        try {
            postUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate: 发送手机型号失败！！ " + e.getMessage());
        }
        initNoticeJournal();
    }

    /**
     * Guards the two launcher shortcut actions. If START_REVIEW or ADD_CARD arrives with no saved
     * access token, LoginActivity is opened and this activity finishes. Other actions pass
     * untouched.
     */
    private void checkAction() {
        if ("START_REVIEW".equals(getIntent().getAction()) || "ADD_CARD".equals(getIntent().getAction())) {
            String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
            if (TextUtils.isEmpty(access_token)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Starts RemindService right away and schedules RemindJobService every 15 * 60 * 1000 = 900000
     * ms. Fifteen minutes is the shortest period JobScheduler accepts for periodic jobs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void toGetRemind() {
        Intent intent = new Intent(this, RemindService.class);
        startService(intent);
        // RemindJobService restarts RemindService when it is not running.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(this, RemindJobService.class))
                .setPeriodic(15 * 60 * 1000).build());
    }

    /**
     * Runs on every return to the screen. It redraws the onboarding overlay from the stored guide
     * step and rechecks the token with the server, which may open the re-login dialog or run a
     * pending shortcut action. It also refreshes VIP state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showGuide();
        checkMoreLogin();
        syncUserVIP();
    }

    /**
     * Records the current tab in map each time the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.put("fragment", fragmentNow);
    }

    /**
     * Sends the home fragment's badge count to the launcher whenever the activity stops; with no
     * home fragment the count is 0. The first manufacturer branch is empty, so those devices get
     * no update here. The second writes through its launcher's content provider call. Every other
     * device goes through ShortcutBadger.
     */
    @Override
    protected void onStop() {
        super.onStop();
        int badegeCount = 0;
        if (homeFragment != null) {
            badegeCount = homeFragment.getBadegeCount();
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

        } else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            try {
                Bundle extra = new Bundle();
                extra.putString("package", "com.dravinix.memory_butler");
                extra.putString("class", "com.dravinix.memory_butler.Activity.SplashActivity");
                extra.putInt("badgenumber", badegeCount);
                // The bundle names this app's package, its splash activity and the count. The
                // launcher provider method "change_badge" reads these keys.
                getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge",
                        null,
                        extra);
            } catch (Exception e) {
                Log.e(TAG, "onStop: " + e.getMessage());
                e.printStackTrace();
                // The launcher version-code comparison and the system property read are only
                // logged. Nothing in this fallback changes the badge.
                boolean isSupportedBade = false;
                try {
                    PackageInfo info = getPackageManager().getPackageInfo("com.huawei.android.launcher", 0);
                    isSupportedBade = info.versionCode >= 63029;
                    Log.e(TAG, "onStop isSupportedBade:当前华为Launcher是否支持桌面角标 " + isSupportedBade);
                    String value = null;
                    try {
                        value = getProperty("ro.build.version.emui", "");
                        Log.e(TAG, "onStop: " + value);
                    } catch (Exception ess) {
                        Log.e(TAG, "onStop: 拿到EMUI版本String出错！！！");
                    }
                } catch (Exception ee) {
                    Log.e(TAG, "onStop: " + ee.getMessage());
                    ee.printStackTrace();
                }
            }
        } else {
            ShortcutBadger.applyCount(this, badegeCount);
        }
    }

    /**
     * Reads a system property by reflection, because android.os.SystemProperties is hidden from
     * the public SDK. The fallback passed to SystemProperties.get is the literal "unknown".
     * defaultValue comes back only when the reflective call throws, and the return inside finally
     * makes it the result even then.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get =
                    c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, "unknown"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the full download after a login. All eight timestamps return to 0, so each gate waits
     * for this run and not a previous one. A null click listener still marks the overlay
     * clickable, so it absorbs taps until startSendBroadCast hides it. syncUserInfo and
     * syncDownPackage each run on their own thread.
     */
    private void loginAction() {
        //重置下载状态
        packageSetting = 0;
        reviewCard = 0;
        shopPackage = 0;
        selfPackage = 0;
        dictionaryPackage = 0;
        shopCard = 0;
        selfCard = 0;
        dictionaryCard = 0;
        mainFlBackground.setVisibility(View.VISIBLE);
        mainFlBackground.setOnClickListener(null);
        syncUserInfo();
        syncDownPackage();//同步卡包信息

    }

    /**
     * Normal startup for a logged-in user. It either jumps to card creation, or starts the sync
     * services and refreshes feedback, auto-join, app version, card count and, if needed, user
     * info.
     */
    private void notLoginAction() {
        Log.i(TAG, "notLoginAction:0000 " + SharePrePUtil.readKillData().get("kill"));
        // A stored kill value of -1 sends the user straight to AddCardActivity with the "kill"
        // extra. The return skips every sync step below.
        if (SharePrePUtil.readKillData().get("kill") != null
                && (Integer) SharePrePUtil.readKillData().get("kill") == -1) {
            Log.i(TAG, "notLoginAction: " + SharePrePUtil.readKillData().get("kill"));
            Intent intent = new Intent(this, AddCardActivity.class);
            intent.putExtra("kill", "kill");
            startActivity(intent);
            return;
        }
        checkFeedBack();
        autoJoinLearn();
        Intent intent = new Intent(this, SyncUpDataService.class);
        startService(intent);
        startService(new Intent(this, UpImageService.class));
        startService(new Intent(this, UpDatePackageService.class));
        // UpDateDIYPackageService is queued through enqueueWork with an empty intent, unlike the
        // plain startService calls around it.
        UpDateDIYPackageService.enqueueWork(this, new Intent());
        checkAppVersion();//检查新版本
        getCardCounts();

        // Only the first user row is used. When it has no user_id yet, the full user sync runs to
        // fill it in.
        if (userBeanDao.loadAll().size() != 0) {
            userBean = userBeanDao.loadAll().get(0);
            if (userBean != null && userBean.getUser_id() == null) {
                syncUserInfo();
            }
        }
        startService(new Intent(this, DownCardByIdService.class));
        startService(new Intent(this, UpErrorInfoService.class));
    }

    /**
     * Fetches how many cards the user created and writes the count to the cached userBean row. A
     * non-200 status or a failure changes nothing, and a JSON error only prints a stack trace.
     */
    private void getCardCounts() {
        MemoryService service = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call cardCount = service.getCardCount(access_token);
        cardCount.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    int status = RetroUtil.getStatus(result);
                    if (status == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            int card_count = data.getInt("card_count");
                            userBean.setCreate_card_count(card_count);
                            userBeanDao.update(userBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        call.cancel();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Asks the server for feedback threads and drives the red dot on the personal tab. It also
     * sets the app-wide new-feedback flag.
     */
    public void checkFeedBack() {
        MemoryService service = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call feedBack = service.getFeedback_First(access_token);
        feedBack.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    int status = RetroUtil.getStatus(result);
                    if (status == 200) {
                        Log.e(TAG, "onResponse: do Reply");
                        FeedBackBean feedBackBean = GsonUtil.parseJsonWithGson(response.body().toString(), FeedBackBean.class);
                        tv_menu_per_feed = (TextView) findViewById(R.id.tv_menu_pack_per); // 意见反馈提示信息
                        // The dot turns on when any message from the sender named here has is_read
                        // 0. A non-empty list where every such message is read leaves the dot as
                        // it was. Only an empty list hides it.
                        if (feedBackBean.getData().size() > 0) {
                            for (int i = 0; i < feedBackBean.getData().size(); i++) {
                                if (feedBackBean.getData().get(i).getSender().equals("记忆管家") && feedBackBean.getData().get(i).getIs_read() == 0) {
                                    tv_menu_per_feed.setVisibility(View.VISIBLE);
                                    MyApplication.setIsHasNewFeedBack(true);
                                }
                            }
                        } else {
                            tv_menu_per_feed.setVisibility(View.GONE);
                            MyApplication.setIsHasNewFeedBack(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Resets reminders to two defaults, 08:00 and 21:00, both open. deleteAll runs first, so the
     * query right after it finds no rows and both are inserted each time. The Date constructor
     * takes year minus 1900 and a zero-based month, but only hour and minute survive the HH:mm
     * format.
     */
    private void insertRemindTime() {
        remindBeanDao.deleteAll();
        hasRemindList = remindBeanDao.queryBuilder()
                .whereOr(RemindBeanDao.Properties.Hour.eq(8), RemindBeanDao.Properties.Hour.eq(21))
                .where(RemindBeanDao.Properties.Minute.eq(0))
                .list();
        if (hasRemindList.size() == 0) {
            Date date0 = new Date(115, 11, 30, 8, 0);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String time0 = simpleDateFormat.format(date0);
            RemindBean remindBean0 = new RemindBean();
            remindBean0.setTime(time0);
            remindBean0.setIsOpen(true);
            remindBeanDao.insert(remindBean0);
            Date date1 = new Date(115, 11, 30, 21, 0);
            String time1 = simpleDateFormat.format(date1);
            RemindBean remindBean1 = new RemindBean();
            remindBean1.setTime(time1);
            remindBean1.setIsOpen(true);
            remindBeanDao.insert(remindBean1);
        }
    }

    /**
     * 同步VIP信息
     */
    private void syncUserVIP() {
        //初始化UserBean,UserBean必须存在,避免有些网络数据太快，先执行了保存却没找到user
        if (userBeanDao.loadAll().size() != 0) {
            // Loads the first user row, or inserts an empty one, so the callback below always has
            // a persisted row to update.
            userBean = userBeanDao.loadAll().get(0);
        } else {
            userBean = new UserBean();
            userBeanDao.insert(userBean);
        }
        // VIP is granted when data.status is 0 or 1. The expiry and the goods of the first
        // payment, if present, are copied. Null data or any other status clears VIP. A non-200
        // status or a network failure leaves the stored value untouched.
        MemoryService service = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        String type = "payment";
        Call<JsonObject> loadVip = service.getVIPInfo(access_token, type);
        loadVip.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.body().toString());
                    GetVIPStateBean vipStateBean = GsonUtil.parseJsonWithGson(response.body().toString(), GetVIPStateBean.class);
                    if (vipStateBean.getStatus() == 200) {
                        if (vipStateBean.getData() == null) {
                            userBean.setIsVIP(false);
                            userBeanDao.update(userBean);
                        } else if (vipStateBean.getData().getStatus() == 0 ||
                                vipStateBean.getData().getStatus() == 1) {
                            userBean.setIsVIP(true);
                            userBean.setExpireTime(vipStateBean.getData().getExpire_at());
                            if (vipStateBean.getData().getPayment().size() > 0 &&
                                    vipStateBean.getData().getPayment().get(0) != null) {
                                userBean.setPayMentType(vipStateBean.getData().getPayment().get(0).getGoods());
                            }
                            userBeanDao.update(userBean);
                        } else {
                            userBean.setIsVIP(false);
                            userBeanDao.update(userBean);
                        }
                    } else {
                        Log.e(TAG, "onResponse: 请求VIP信息失败了");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure:VIP信息 " + t.getMessage());
            }
        });
    }

    /**
     * 发送手机型号到服务器
     *
     * @throws JSONException
     */
    private void postUserInfo() throws JSONException {
        // org.json removes a key that is put with a null value, so the body sent carries only
        // phone_model.
        JSONObject object = new JSONObject();
        object.put("app_notice", null);
        // Manufacturer, brand and model are joined by single spaces into one string.
        String mobile = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
        object.put("phone_model", mobile);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        MemoryService service = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call<JsonObject> postPhoneMode = service.postUserPhoneModel(access_token, body);
        postPhoneMode.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.body().toString());
                    PostPhoneModelBean modelBean = GsonUtil.parseJsonWithGson(response.body().toString(), PostPhoneModelBean.class);
                    Log.e(TAG, "onResponse:是否成功发送 " + modelBean.isSuccess());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure:user-option/record 接口 发送手机型号失败了！！！" + t.getMessage());
            }
        });

    }

    /**
     * The same three-step walkthrough as the guide == 1 branch of showGuide. isNewUser calls it
     * right after storing guide 1, so it appears without waiting for the next onResume. Each Next
     * button moves the hole to another button and swaps the text.
     */
    private void showFirst() {
        final int screenWidth = UiUtil.getDisplayWidth();
        final int guide = SharePrePUtil.readGuide();
        if (guide == 1) {
            mainGuideOne.setVisibility(View.VISIBLE);
            mainGuideTextOne.setVisibility(View.VISIBLE);
            mainGuideNextOne.setVisibility(View.VISIBLE);
            showHoleOverReviewBtn(screenWidth);
            // The empty listener makes the mask consume taps, so nothing under the highlight can
            // be used during the walkthrough.
            mainGuideNoClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: 点击覆盖在高亮上的遮罩");
                }
            });
            mainGuideNextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainGuideNextOne.setVisibility(View.GONE);
                    mainGuideTextOne.setVisibility(View.GONE);
                    showHoleOverLearningBtn(screenWidth);
                    mainGuideTextTwo.setVisibility(View.VISIBLE);
                    mainGuideNextTwo.setVisibility(View.VISIBLE);
                    mainGuideNextTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainGuideNextTwo.setVisibility(View.GONE);
                            mainGuideTextTwo.setVisibility(View.GONE);
                            showHoleOverLearnBtn(screenWidth);
                            mainGuideTextThree.setVisibility(View.VISIBLE);
                            // Hiding the blocker at the last step lets the user tap the
                            // highlighted button while text three stays on screen.
                            mainGuideNoClick.setVisibility(View.GONE);
                        }
                    });

                }
            });
        }
    }

    /**
     * Centres a 134 dp square hole horizontally, 104 dp above the bottom: left is half the width
     * minus half the size. If dip2px(67) returns 201 on a 1080 px screen, left is 540 - 201 = 339,
     * and a 402 px hole spans 339 to 741.
     */
    private void showHoleOverReviewBtn(int screenWidth) {
        int left = (screenWidth / 2) - UiUtil.dip2px(67);
        int bottom = UiUtil.dip2px(104);
        int size = UiUtil.dip2px(134);
        setHoleViewLayout(left, bottom, size);
    }

    /**
     * Places an 80 dp hole around the quarter point of the width, shifted left by 53 dp and raised
     * 61 dp from the bottom.
     */
    private void showHoleOverLearningBtn(int screenWidth) {
        int left = (screenWidth / 4) - UiUtil.dip2px(53);
        int bottom = UiUtil.dip2px(61);
        int size = UiUtil.dip2px(80);
        setHoleViewLayout(left, bottom, size);
    }

    /**
     * Places an 80 dp hole around three quarters of the width, shifted left by 27 dp. screenWidth
     * * 3 is computed before dividing, so 1080 gives 810.
     */
    private void showHoleOverLearnBtn(int screenWidth) {
        int left = (screenWidth * 3 / 4) - UiUtil.dip2px(27);
        int bottom = UiUtil.dip2px(61);
        int size = UiUtil.dip2px(80);
        setHoleViewLayout(left, bottom, size);
    }

    /**
     * Edits holeView's existing margin params in place, which needs a parent that supplies
     * MarginLayoutParams. requestLayout makes the new size and margins take effect.
     */
    private void setHoleViewLayout(int left, int bottom, int size) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holeView.getLayoutParams();
        params.height = size;
        params.width = size;
        params.leftMargin = left;
        params.bottomMargin = bottom;
        holeView.requestLayout();
    }

    /**
     * Picks the overlay from the stored guide step on each resume. Step 1 runs the walkthrough and
     * step 5 shows text five over the review hole. The classify hint shows under the same
     * conditions as showClassifyPackageGuide. Otherwise the whole overlay is hidden.
     */
    private void showGuide() {
        final int screenWidth = UiUtil.getDisplayWidth();
        int guide = SharePrePUtil.readGuide();
        if (guide == 1) {
            mainGuideOne.setVisibility(View.VISIBLE);
            mainGuideTextOne.setVisibility(View.VISIBLE);
            mainGuideNextOne.setVisibility(View.VISIBLE);
            showHoleOverReviewBtn(screenWidth);
            mainGuideNoClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: 点击覆盖在高亮上的遮罩");
                }
            });
            mainGuideNextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainGuideNextOne.setVisibility(View.GONE);
                    mainGuideTextOne.setVisibility(View.GONE);
                    showHoleOverLearningBtn(screenWidth);
                    mainGuideTextTwo.setVisibility(View.VISIBLE);
                    mainGuideNextTwo.setVisibility(View.VISIBLE);
                    mainGuideNextTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainGuideNextTwo.setVisibility(View.GONE);
                            mainGuideTextTwo.setVisibility(View.GONE);
                            showHoleOverLearnBtn(screenWidth);
                            mainGuideTextThree.setVisibility(View.VISIBLE);
                            mainGuideNoClick.setVisibility(View.GONE);
                        }
                    });

                }
            });
        }
        else if (guide == 5) {
            // Step 5 keeps the overlay root visible, moves the hole over the review button and
            // replaces text three with text five.
            mainGuideOne.setVisibility(View.VISIBLE);
            mainGuideTextThree.setVisibility(View.GONE);
            showHoleOverReviewBtn(screenWidth);
            mainGuideTextFive.setVisibility(View.VISIBLE);
        }
        //分类功能指引
        else if (CommonUtil.getAppVersionNo(this) == 16 &&
                ((guide == 8 || guide == 7 || guide == 0) && !SharePrePUtil.readClassifyGuide())
                && packageBeanDao.loadAll().size() >= 2 && fragmentNow == 1) {
            // Reached only on app version code 16, at guide step 8, 7 or 0, before the classify
            // hint was dismissed, with at least two packages stored and the home tab showing.
            mainGuideTextFive.setVisibility(View.GONE);
            mainGuideOne.setVisibility(View.VISIBLE);
            showHoleOverReviewBtn(screenWidth);
            mainGuideTextEight.setVisibility(View.VISIBLE);
            mainGuideTextEightKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideShowClassifyPackageGuide();
                }
            });
        } else {
            mainGuideOne.setVisibility(View.GONE);
        }
    }

    /**
     * 展示进入分类功能提示
     */
    public void showClassifyPackageGuide() {
        // Called on every home-tab selection. It shows the classify hint only when the version
        // code, guide step, dismissed flag, package count and current tab all match the showGuide
        // branch. Any mismatch leaves the overlay as it is.
        final int screenWidth = UiUtil.getDisplayWidth();
        if (CommonUtil.getAppVersionNo(this) == 16 &&
                ((SharePrePUtil.readGuide() == 8 ||
                        SharePrePUtil.readGuide() == 7 ||
                        SharePrePUtil.readGuide() == 0) && !SharePrePUtil.readClassifyGuide())) {
            if (packageBeanDao.loadAll().size() >= 2 && fragmentNow == 1) {
                mainGuideTextFive.setVisibility(View.GONE);
                mainGuideOne.setVisibility(View.VISIBLE);
                showHoleOverReviewBtn(screenWidth);
                mainGuideTextEight.setVisibility(View.VISIBLE);
                mainGuideTextEightKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideShowClassifyPackageGuide();
                    }
                });
            }
        }
    }

    /**
     * 关闭进入分类功能提示
     */
    public void hideShowClassifyPackageGuide() {
        mainGuideTextEight.setVisibility(View.GONE);
        mainGuideOne.setVisibility(View.GONE);
        // Saving the flag makes both showGuide and showClassifyPackageGuide skip this hint from
        // now on. isNewUser is the only place that re-arms it.
        SharePrePUtil.saveClassifyGuide(true);
    }

    /**
     * Finds the five tab containers and their labels, plus the static review-count view, and
     * routes all five clicks to this activity's onClick.
     */
    private void initViews() {
        ll_tab_menu_home = (LinearLayout) findViewById(R.id.ll_menu_home);
        tv_menu_home = (TextView) findViewById(R.id.tv_menu_home);
        tv_menu_home_num = (TextView) findViewById(R.id.tv_menu_home_num);
        ll_tab_menu_pack = (LinearLayout) findViewById(R.id.ll_menu_pack);
        tv_menu_pack = (TextView) findViewById(R.id.tv_menu_pack);
        ll_tab_menu_add = (LinearLayout) findViewById(R.id.ll_menu_add);
        tv_menu_add = (TextView) findViewById(R.id.tv_menu_add);
        ll_tab_menu_find = (LinearLayout) findViewById(R.id.ll_menu_find);
        tv_menu_find = (TextView) findViewById(R.id.tv_menu_find);
        ll_tab_menu_per = (LinearLayout) findViewById(R.id.ll_menu_per);
        tv_menu_per = (TextView) findViewById(R.id.tv_menu_per);

        ll_tab_menu_home.setOnClickListener(this);
        ll_tab_menu_pack.setOnClickListener(this);
        ll_tab_menu_add.setOnClickListener(this);
        ll_tab_menu_find.setOnClickListener(this);
        ll_tab_menu_per.setOnClickListener(this);
    }

    /**
     * Each tap builds one fragment transaction. The add tab only opens an activity or a dialog.
     * Every other tab hides all fragments, then shows or lazily adds its own.
     * commitAllowingStateLoss lets a switch commit even after state is saved.
     */
    @Override
    public void onClick(View v) {
        fTransaction = fManager.beginTransaction();
        //切换主页都先隐藏手动加入学习提示框
        if (homeFragment != null) {
            // Runs before the switch, so the home fragment's hint disappears whichever tab is
            // chosen, including the add tab.
            homeFragment.hideClassifyAnimation();
        }
        switch (v.getId()) {
            case R.id.ll_menu_home:
                hideAllFragment(fTransaction);
                fragmentNow = 1;
                setSelected();
                tv_menu_home.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fTransaction.add(R.id.main_fy_content, homeFragment);
                } else {
                    fTransaction.show(homeFragment);
                }
                showClassifyPackageGuide();
                break;
            case R.id.ll_menu_pack:
                hideAllFragment(fTransaction);
                fragmentNow = 2;
                setSelected();
                tv_menu_pack.setSelected(true);
                if (packFragment == null) {
                    packFragment = new PackFragment();
                    fTransaction.add(R.id.main_fy_content, packFragment);
                } else {
                    fTransaction.show(packFragment);
                }
                showPackageLearnGuide();
                break;
            case R.id.ll_menu_add:
                // When card creation is not allowed, only a message dialog appears, and its button
                // just closes it.
                if (CommonUtil.canCreateCard()) {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_null);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage(CommonUtil.getGlobalizationString(this, R.string.create_card_limit))
                            .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    dialog.show();
                }

                break;
            // A view with no id falls through to the find tab.
            case View.NO_ID:
            case R.id.ll_menu_find:
                hideAllFragment(fTransaction);
                fragmentNow = 3;
                setSelected();
                tv_menu_find.setSelected(true);
                // Post-increment: findGuide receives the counter before this tap, and the
                // in-memory counter then grows by one.
                SharePrePUtil.findGuide(findNumber++);
                // The guide frame is looked up fresh each time it is shown. Its empty click
                // listener swallows taps until the button hides it. On later selections an
                // existing frame is hidden.
                if (SharePrePUtil.readFindGuide() == 1) {
                    findGuideFrame = (FrameLayout) findViewById(R.id.find_guide);
                    findGuideFrame.setVisibility(View.VISIBLE);
                    findGuideFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    Button btn_know = (Button) findGuideFrame.findViewById(R.id.button_find_know);
                    btn_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (findGuideFrame != null)
                                findGuideFrame.setVisibility(View.GONE);
                        }
                    });
                } else if (findGuideFrame != null) {
                    findGuideFrame.setVisibility(View.GONE);
                }
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    fTransaction.add(R.id.main_fy_content, findFragment);
                } else {
                    fTransaction.show(findFragment);
                }
                break;
            case R.id.ll_menu_per:
                hideAllFragment(fTransaction);
                fragmentNow = 4;
                setSelected();
                tv_menu_per.setSelected(true);
                if (perFragment == null) {
                    perFragment = new PerFragment();
                    fTransaction.add(R.id.main_fy_content, perFragment);
                } else {
                    fTransaction.show(perFragment);
                }
                break;
            // Any other view id also selects find. Here the guide appears when the stored counter
            // reads back as 2, not 1. fragmentNow is set after setSelected, which does not read
            // it.
            default:
                hideAllFragment(fTransaction);
                setSelected();
                fragmentNow = 3;
                tv_menu_find.setSelected(true);
                SharePrePUtil.findGuide(findNumber++);
                if (SharePrePUtil.readFindGuide() == 2) {
                    findGuideFrame = (FrameLayout) findViewById(R.id.find_guide);
                    findGuideFrame.setVisibility(View.VISIBLE);
                    findGuideFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    Button btn_know = (Button) findGuideFrame.findViewById(R.id.button_find_know);
                    btn_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (findGuideFrame != null)
                                findGuideFrame.setVisibility(View.GONE);
                        }
                    });
                } else if (findGuideFrame != null) {
                    findGuideFrame.setVisibility(View.GONE);
                }
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    fTransaction.add(R.id.main_fy_content, findFragment);
                } else {
                    fTransaction.show(findFragment);
                }
                break;
        }
        // isDestroyed exists only from API 17, so older devices commit without the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()) {
                fTransaction.commitAllowingStateLoss();
            }
        } else {
            fTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 0 hides the home badge, and any other value is shown as its decimal text; for example 12
     * shows "12". It depends on initViews having set the static view.
     */
    public static void showReviewNumber(int num) {
        if (num == 0) {
            tv_menu_home_num.setVisibility(View.GONE);
        } else {
            tv_menu_home_num.setVisibility(View.VISIBLE);
            tv_menu_home_num.setText("" + num);
        }
    }


    /**
     * Clears the selected state of four tab labels. The add label is never marked selected.
     */
    public void setSelected() {
        tv_menu_home.setSelected(false);
        tv_menu_pack.setSelected(false);
        tv_menu_find.setSelected(false);
        tv_menu_per.setSelected(false);
    }

    /**
     * Adds a hide to the caller's transaction for every fragment created so far and skips those
     * not yet created. The caller commits.
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (packFragment != null) {
            fragmentTransaction.hide(packFragment);
        }
        if (findFragment != null) {
            fragmentTransaction.hide(findFragment);
        }
        if (perFragment != null) {
            fragmentTransaction.hide(perFragment);
        }
    }

    /**
     * Paging cursor returned by the card fetchers. A null result means the request failed. hasMore
     * false ends a loop, and hasMore true carries the next page number. The no-argument
     * constructor leaves hasMore false and page 0. The two-argument constructor is not called in
     * this class.
     */
    private static class NextPage {
        boolean hasMore;
        int page;

        NextPage() {
        }

        NextPage(boolean h, int p) {
            hasMore = h;
            page = p;
        }
    }

    /**
     * Refreshes the user row and memory curves through four independent requests: walnut amount,
     * created-card count, user detail with periods, and user periods, which are only logged. The
     * new thread only enqueues them, so they complete in any order. Each callback writes to the
     * shared userBean and calls update.
     */
    public void syncUserInfo() {
        //初始化UserBean,UserBean必须存在,避免有些网络数据太快，先执行了保存却没找到user
        if (userBeanDao.loadAll().size() != 0) {
            userBean = userBeanDao.loadAll().get(0);
        } else {
            userBean = new UserBean();
            userBeanDao.insert(userBean);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MemoryService service = RetroUtil.getMemoryService();
                String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
                Call walnutCounts = service.getWalnutCounts(access_token);

                walnutCounts.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            String result = response.body().toString();
                            int status = RetroUtil.getStatus(result);
                            if (status == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int amount = data.getInt("amount");
                                    userBean.setWalnut(amount);
                                    userBeanDao.update(userBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                call.cancel();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        call.cancel();
                    }
                });
                Call cardCount = service.getCardCount(access_token);
                cardCount.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            String result = response.body().toString();
                            int status = RetroUtil.getStatus(result);
                            if (status == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int card_count = data.getInt("card_count");
                                    userBean.setCreate_card_count(card_count);
                                    userBeanDao.update(userBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                call.cancel();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        call.cancel();
                    }
                });
                // The field list "detail, period" asks for the profile and the memory curves in
                // one response.
                Call userInfo = service.getUserInfo(access_token, "detail, period");
                userInfo.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            String result = response.body().toString();
                            int status = RetroUtil.getStatus(result);
                            if (status == 200) {
                                UserInfoBean userInfoBean = GsonUtil.parseJsonWithGson(response.body().toString(), UserInfoBean.class);
                                String nickname = userInfoBean.getData().getDetail().getNickname();
                                String avatar = userInfoBean.getData().getDetail().getAvatar();
                                long user_id = userInfoBean.getData().getUser_id();

                                String address = "";
                                String email = "";
                                String phone = "";
                                // Gson reads untyped JSON numbers as Double, hence the cast and
                                // intValue. A missing gender or birthday becomes 0. Education
                                // arrives as a String and is parsed, defaulting to 0 when absent.
                                int gender = userInfoBean.getData().getDetail().getGender() != null ?
                                        ((Double) userInfoBean.getData().getDetail().getGender()).intValue() : 0;
                                int birthDay = userInfoBean.getData().getDetail().getBirthday() != null ?
                                        ((Double) userInfoBean.getData().getDetail().getBirthday()).intValue() : 0;
                                int education = userInfoBean.getData().getDetail().getEducation() != null ?
                                        Integer.parseInt((String) userInfoBean.getData().getDetail().getEducation()) : 0;
                                if (userInfoBean.getData().getDetail().getAddress() != null) {
                                    address = (String) userInfoBean.getData().getDetail().getAddress();
                                }
                                if (userInfoBean.getData().getEmail() != null) {
                                    email = (String) userInfoBean.getData().getEmail();
                                }
                                if (userInfoBean.getData().getPhone() != null) {
                                    phone = userInfoBean.getData().getPhone();
                                }
                                Log.i(TAG, "onResponse:返回个人信息 " + result);
                                int period_id = 0;//代表默认记忆曲线的Id
                                // All local curves are replaced by the server's list. The curve
                                // whose default flag is 1 supplies period_id. If none has it, 0 is
                                // stored.
                                memoryCurveBeanDao.deleteAll();
                                for (UserInfoBean.DataBean.PeriodBean period : userInfoBean.getData().getPeriod()) {
                                    //是默认记忆曲线就存下uesrBean里
                                    if (period.getDefaultX() == 1)
                                        period_id = period.getId();
                                    MemoryCurveBean memoryCurveBean = new MemoryCurveBean();
                                    memoryCurveBean.setPeriodId(period.getId());
                                    memoryCurveBean.setTitle(period.getTitle());
                                    memoryCurveBean.setDetail((String) period.getDetail());
                                    memoryCurveBean.setDefaultValue(period.getDefaultX());
                                    memoryCurveBean.setBelong(period.getBelong());
                                    memoryCurveBean.setRawValue(period.getRaw_value());
                                    memoryCurveBeanDao.insert(memoryCurveBean);
                                }
                                //若返回记忆曲线数量少于二，则添加记忆曲线 保持曲线同步
                                List<UserInfoBean.DataBean.PeriodBean> period =
                                        userInfoBean.getData().getPeriod();
                                // With zero or one server curve, a local curve is added with
                                // stages [0,1,2,3,4,5,6,7], an id from TimeUtil.getTime and isSync
                                // 1, and SyncUpDataService is started. A null list skips this
                                // step.
                                if (period != null && period.size() < 2) {
                                    MemoryCurveBean memoryCurveBean = new MemoryCurveBean();
                                    memoryCurveBean.setPeriodId(TimeUtil.getTime());
                                    memoryCurveBean.setTitle("我的记忆曲线");
                                    memoryCurveBean.setBelong(0);
                                    memoryCurveBean.setDefaultValue(0);
                                    memoryCurveBean.setRawValue("[0,1,2,3,4,5,6,7]");
                                    memoryCurveBean.setIsSync(1);
                                    memoryCurveBeanDao.insert(memoryCurveBean);
                                    Intent syncUpIntent = new Intent(MainActivity.this, SyncUpDataService.class);
                                    startService(syncUpIntent);
                                }
                                // An empty nickname keeps the local one. Every other field is
                                // overwritten, with empty strings for a missing address, email or
                                // phone.
                                if (!TextUtils.isEmpty(nickname)) userBean.setNickname(nickname);
                                userBean.setUser_id(user_id);
                                userBean.setAvatar(avatar);
                                userBean.setGender(gender);
                                userBean.setBirthday(birthDay);
                                userBean.setEducation(education);
                                userBean.setAddress(address);
                                userBean.setEmail(email);
                                userBean.setBindPhoneMumber(phone);
                                userBean.setPeriod_id(period_id);
                                userBean.setCreateTime(Long.parseLong(
                                        String.valueOf(userInfoBean.getData().getCreated_at())));
                                userBeanDao.update(userBean);
                                // Runs only after a 200 response has been saved; SendRequestUtile
                                // then fetches the user's paid packages.
                                SendRequestUtile sendRequestUtile = new SendRequestUtile();
                                sendRequestUtile.getUserPayPackage();
                            }
                            call.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        call.cancel();
                    }
                });
                // The period response is only logged, and a failure is ignored.
                Call userPeriod = service.getUserPeriod(access_token);
                userPeriod.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.i(TAG, "onResponse: 返回的记忆阶段 ： " + response.body().toString());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });

            }
        }).start();
    }

    /**
     * Asks the server whether this account is new. When isNewUser is 1 and the card table already
     * holds rows, guide step 1 is stored, the classify hint is re-armed and the walkthrough opens
     * at once. startSendBroadCast calls it after the download has filled the card table.
     */
    private void isNewUser() {
        MemoryService service = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call userInfo = service.getUserInfo(access_token, "isNewUser");
        userInfo.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    int status = RetroUtil.getStatus(result);
                    if (status == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            int isNewUser = data.getInt("isNewUser");
                            Log.i(TAG, "onResponse: 返回个人信息 ：" + isNewUser);
                            if (isNewUser == 1 && cardBeanDao.loadAll().size() > 0) {
                                SharePrePUtil.saveGuide(1);
                                SharePrePUtil.saveClassifyGuide(false);
                                showFirst();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Compares the installed version name with the server's latest for this platform, which is
     * passed as 1. A dialog appears only when the server version is newer in its first two parts.
     * Any non-200 status, network failure or JSON error leaves the screen unchanged.
     */
    private void checkAppVersion() {
        final String currentVersionName = CommonUtil.getAppVersionName(this);
        MemoryService memoryService = RetroUtil.getMemoryService();
        Call appUpDate = memoryService.getAppUpDate(currentVersionName, 1);
        appUpDate.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    int status = RetroUtil.getStatus(result);
                    if (status == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            final String version = data.getString("version");
                            int is_important = data.getInt("is_important");
                            String title = data.getString("title");
                            String content = data.getString("content");
                            final String updateUrl = data.getString("update_url");
                            // Identical names stop here. Otherwise only the first two
                            // dot-separated parts are compared. With installed "1.4.0" and server
                            // "1.5.2", 5 > 4 gives an update. "1.4.0" against "1.4.9" differ as
                            // strings but compare equal, so no dialog appears.
                            if (!currentVersionName.equals(version)) {
                                //只比较版本号的前两位
                                String[] currentVersions = currentVersionName.split("\\.");
                                int currentVersion_Left = Integer.parseInt(currentVersions[0]);
                                int currentVersion_Right = Integer.parseInt(currentVersions[1]);
                                String[] serverVersions = version.split("\\.");
                                int serverVersion_Left = Integer.parseInt(serverVersions[0]);
                                int serverVersion_Right = Integer.parseInt(serverVersions[1]);

                                if (serverVersion_Left > currentVersion_Left
                                        || (serverVersion_Left == currentVersion_Left
                                        && serverVersion_Right > currentVersion_Right)) {
                                    // A value of 1 is skipped when the user already chose "later"
                                    // for this exact version string. A value of 2 always shows the
                                    // forced dialog. Any other value shows nothing.
                                    if (is_important == 1) {//选择更新
                                        String ignoreVersion = SharePrePUtil.readIgnoreVersion();
                                        if (ignoreVersion != null) {
                                            if (!ignoreVersion.equals(version)) {
                                                showNeedUpDialog(version, title, content, updateUrl);
                                            } else {
                                                return;
                                            }
                                        } else
                                            showNeedUpDialog(version, title, content, updateUrl);
                                    } else if (is_important == 2) {//强制更新
                                        showMustUpDialog(title, content, updateUrl);
                                    }
                                } else {
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "onResponse: 请求失败 : 返回码" + RetroUtil.getStatus(result));
                        return;
                    }
                } else {
                    Log.e(TAG, "onResponse: 请检查网络");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Uses a user info request as a token check on each resume. A 403 whose errors field reads
     * "invalid access-token" opens the re-login dialog once. Any other 403 wipes everything and
     * opens LoginActivity. Other statuses count as logged in and run shortcutLoad. Unsuccessful
     * HTTP responses and failures do nothing.
     */
    private void checkMoreLogin() {
        MemoryService memoryService = RetroUtil.getMemoryService();
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call userInfo = memoryService.getUserInfo(access_token, "detail, period");
        userInfo.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    Log.i(TAG, "onResponse: 检查异地登录" + result);
                    int status = RetroUtil.getStatus(result);
                    //token过期
                    if (status == 403) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("errors").equals("invalid access-token")) {
                                if (reLoginDialog == null) {
                                    showDialog();
                                }
                            } else {//其他错误直接重登
                                clearAllData(DELETE_ALL);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        shortcutLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Handles the launch action once the token looks valid. homeFragment already exists because
     * onCreate clicked the home tab. Setting the intent's action to null stops later resumes from
     * opening AddCardActivity again for the same launch.
     */
    private void shortcutLoad() {
        login_error = true;
        homeFragment.intoReview();
        if ("ADD_CARD".equals(getIntent().getAction())) {
            Intent intent = new Intent(this, AddCardActivity.class);
            startActivity(intent);
        }
        getIntent().setAction(null);
        login_error = false;
    }

    /**
     * Forced update. The single button starts UpDateAppService with the download URL, and
     * setCancelable(false) keeps back presses from closing the dialog. Tapping the button still
     * dismisses it, as AlertDialog buttons do.
     */
    private void showMustUpDialog(String title, String message, final String updateUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(CommonUtil.getGlobalizationString(this, R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, UpDateAppService.class);
                        intent.putExtra("updateUrl", updateUrl);
                        startService(intent);
                    }
                })
                .create();
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * 提示可选更新，稍后更新时记住忽略的版本
     *
     * @param version
     */
    private void showNeedUpDialog(final String version, String title, String message,
                                  final String updateUrl) {
        // "Later" stores this version string, which checkAppVersion then skips for optional
        // updates until the server offers a different version. "Now" starts UpDateAppService with
        // the URL. Outside taps cannot close the dialog, but back presses can.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.update_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharePrePUtil.saveIgnoreVersion(version);
                    }
                })
                .setPositiveButton(CommonUtil.getGlobalizationString(this, R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, UpDateAppService.class);
                        intent.putExtra("updateUrl", updateUrl);
                        startService(intent);
                    }
                })
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Removes packages, cards, learn periods, reminders, groups, and the card and kill
     * preferences. Memory curves are not touched here; syncUserInfo replaces them. Only DELETE_ALL
     * also drops the user row and the saved login, so reLogin and reSocialLogin can still read
     * stored credentials after a DELETE_NO_USER wipe.
     */
    private void clearAllData(int status) {
        if (status == DELETE_ALL) {//只有重新登录的时候才需要清除userDatabase
            userBeanDao.deleteAll();
            SharePrePUtil.clearLoginInfo();
        }
        packageBeanDao.deleteAll();
        cardBeanDao.deleteAll();
        cardLearnPeriodDao.deleteAll();
        remindBeanDao.deleteAll();
        groupBeanDao.deleteAll();
        SharePrePUtil.clearCardInfo();
        SharePrePUtil.clearKillData();
    }

    /**
     * Requests the user's preferences and only logs the body; nothing is stored.
     */
    public void getUserSetting() {
        MemoryService memoryService = RetroUtil.getMemoryService();
        String accessToekn = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Call preference = memoryService.getPreference(accessToekn);
        preference.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: " + response.body().toString());
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Builds a full-screen, non-cancelable prompt with two choices; its close control is hidden.
     * "Quit" wipes everything and restarts at LoginActivity in a fresh task. "Login again" shows
     * the overlay and retries with the stored credentials. Nothing is shown once the activity is
     * finishing.
     */
    private void showDialog() {
        if (isFinishing() == false) {
            reLoginDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
            Window window = reLoginDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            View view = View.inflate(this, R.layout.dialog_two_option, null);
            TextView titleTV = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
            TextView messageTV = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
            TextView positiveTV = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
            TextView nagitiveTV = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
            frameLayout.setVisibility(View.GONE);
            titleTV.setText(CommonUtil.getGlobalizationString(this, R.string.internet_disconected));
            messageTV.setText(CommonUtil.getGlobalizationString(this, R.string.another_device_login));
            nagitiveTV.setText(CommonUtil.getGlobalizationString(this, R.string.quit));
            positiveTV.setText(CommonUtil.getGlobalizationString(this, R.string.login_again));
            nagitiveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoginDialog.dismiss();
                    clearAllData(DELETE_ALL);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            positiveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reLoginDialog.dismiss();
                    mainFlBackground.setVisibility(View.VISIBLE);
                    //先从数据库中读取上次登录  保存的token和过期时间
                    UserBean userBean = userBeanDao.loadAll().get(0);
                    String platformName = userBean.getPlatformName();
                    if (!TextUtils.isEmpty(platformName)) {//第三方登录
                        Log.i(TAG, "onClick: 三方登陆");
                        reSocialLogin(userBean);
                    } else {
                        reLogin(userBean);
                    }
                }
            });
            reLoginDialog.setCanceledOnTouchOutside(false);
            reLoginDialog.setCancelable(false);
            reLoginDialog.setView(view);
            reLoginDialog.show();
        }
    }

    /**
     * Logs in again with the email and password stored on the user row. If either is empty, the
     * failure dialog opens at once. On success it saves the new token and login time, wipes
     * everything but the user, and reruns the full download.
     */
    private void reLogin(UserBean userBean) {
        String email = userBean.getUserName();
        String password = userBean.getUserPassword();
        if (TextUtils.isEmpty(email) ||
                TextUtils.isEmpty(password)
                ) {
            showLoginFail();
        } else {
            final Gson gson = new Gson();
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            //调接口登录
            params.put("password", password);
            String requestJson = gson.toJson(params);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
            MemoryService memoryService = RetroUtil.getMemoryService();
            Call login = memoryService.getLogin(requestBody);
            login.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        String result = response.body().toString();
                        String status = null;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            status = jsonObject.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status is read as a string; org.json's getString converts a numeric
                        // 200 to "200". A parse error leaves status null, which leads to the
                        // failure dialog.
                        if ("200".equals(status)) {
                            SharedPreferences loginTime = getSharedPreferences("LoginTime", 0);
                            SharedPreferences.Editor editor = loginTime.edit();
                            editor.putLong("login_time", System.currentTimeMillis());
                            editor.commit();
                            // The stored time is read back only for the log line.
                            long mTime = loginTime.getLong("login_time", -1000000000L);
                            Log.e("Time_curren_logIn", mTime + "");

                            final LoginBean loginBean = GsonUtil.parseJsonWithGson(result, LoginBean.class);
                            String access_token = loginBean.getData().getAccess_token();
                            int expire_at = loginBean.getData().getExpire_at();
                            SharePrePUtil.saveLoginInfo(access_token, expire_at);

                            Log.i("TAG", "服务器返回数据: " + "需要的值" + " ** " + expire_at);
                        /*登录成功后清除所有信息。*/
                            clearAllData(DELETE_NO_USER);
                            // loginAction reruns the download behind the overlay that the dialog
                            // already made visible, and startSendBroadCast later hides it.
                            loginAction();
                        } else {
                            showLoginFail();
                        }
                    } else {
                        showLoginFail();
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.i("TAG", "服务器返回数据2" + t);
                    showLoginFail();
                }
            });

        }
    }

    /**
     * Retries a third-party login with the six values stored on the user row, all of which must be
     * non-empty. The call goes through a Retrofit instance built here with only a Gson converter
     * and CommonURL's API base. Success follows the same steps as reLogin.
     */
    private void reSocialLogin(UserBean userBean) {
        String accessToken = userBean.getAccessToken();
        String expirationDate = userBean.getExpirationDate();
        String iconURL = userBean.getIconURL();
        String platformName = userBean.getPlatformName();
        String socialUserName = userBean.getSocialUserName();
        String userId = userBean.getUsid();

        if (TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(expirationDate) ||
                TextUtils.isEmpty(iconURL) ||
                TextUtils.isEmpty(platformName) ||
                TextUtils.isEmpty(socialUserName) ||
                TextUtils.isEmpty(userId)) {
            Log.i(TAG, "reSocialLogin: 社会登录失败0");
            showLoginFail();
        } else {
            Gson gson = new Gson();
            Map<String, String> params = new HashMap<>();
            params.put("accessToken", accessToken);
            params.put("expirationDate", expirationDate);
            params.put("iconURL", iconURL);
            params.put("platformName", platformName);
            params.put("userName", socialUserName);
            params.put("usid", userId);

            String postGson = gson.toJson(params);
            Log.i(TAG, "发送的POST");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), (postGson.toString()));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(CommonURL.getApiURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            MemoryService memoryService = retrofit.create(MemoryService.class);
            Call rspBodyCall = memoryService.getSocialLogin(requestBody);
            rspBodyCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        //这里response.body().toString()和response.errorBody().toString()是不同的，请先拿到result看看，然后再去解析
                        String result = response.body().toString();
                        int status = RetroUtil.getStatus(result);
                        Log.i(TAG, "社会登录 : " + status);
                        if (status == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                String access_token = data.getString("access_token");
                                int expire_at = data.getInt("expire_at");
                                //将请求到的数据  保存  Sharepreferences中
                                SharePrePUtil.saveLoginInfo(access_token, expire_at);
                                Log.i(TAG, "服务器返回数据: " + "需要的值" + " ** " + expire_at);
                                SharedPreferences loginTime = getSharedPreferences("LoginTime", 0);
                                SharedPreferences.Editor editor = loginTime.edit();
                                editor.putLong("login_time", System.currentTimeMillis());
                                editor.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "社会登录 : " + status);
                            /*登录成功后清除所有信息。*/
                            clearAllData(DELETE_NO_USER);
                            // As in reLogin, the wipe keeps the user row and the overlay stays
                            // until startSendBroadCast.
                            loginAction();
                        } else {
                            Log.i(TAG, "reSocialLogin: 社会登录失败0");
                            showLoginFail();
                            // A non-200 status shows a toast as well as the failure dialog.
                            Toast.makeText(MainActivity.this, CommonUtil.getGlobalizationString(MainActivity.this, R.string.social_login_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.i(TAG, "reSocialLogin: 社会登录失败0");
                        showLoginFail();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(MainActivity.this, CommonUtil.getGlobalizationString(MainActivity.this, R.string.please_login_again), Toast.LENGTH_SHORT).show();
                    showLoginFail();
                }
            });
        }
    }


    /**
     * Called from network callbacks and from the download thread, so the dialog is built on the UI
     * thread, and skipped when the activity is finishing. Its single button wipes everything,
     * including the login, and restarts at LoginActivity in a new task.
     */
    private void showLoginFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                builder.setTitle(CommonUtil.getGlobalizationString(MainActivity.this, R.string.prompt))
                        .setMessage(CommonUtil.getGlobalizationString(MainActivity.this, R.string.please_login_again))
                        .setPositiveButton(CommonUtil.getGlobalizationString(MainActivity.this, R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearAllData(DELETE_ALL);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .create().show();
            }
        });

    }

    /**
     * 当无用户状态时自动加入学习
     */
    private void autoJoinLearn() {
        // Only packages with auto_increase 1 and status 2 are passed, one at a time, to
        // CommonUtil.autoJoinLearn. An empty result does nothing.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Auto_increase.eq(1))
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        if (packageBeanList.size() != 0) {
            for (PackageBean packageBean : packageBeanList
                    ) {
                CommonUtil.autoJoinLearn(packageBean);
            }
        }
    }

    //同步卡包卡片
    private void syncDownPackage() {
        // getPackageList uses blocking execute() calls, so the whole chain runs off the UI thread.
        // Clearing and the reminder reset run first, so the download writes into empty tables.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearAllData(DELETE_NO_USER);
                insertRemindTime();
                getPackageList();
            }
        }).start();
    }

    /**
     * Runs three phases in order on the download thread: self packages and their cards, shop
     * packages and their cards, then dictionary packages and their cards. Each package parser
     * stamps its package timestamp and calls getPackageSetting. Each finished card phase stamps
     * its card timestamp and calls getReviewCards, and only the call that finds all three stamps
     * set goes on to the review download.
     */
    private void getPackageList() {
        MemoryService service = RetroUtil.getMemoryService();
        //获取我的卡包列表而不是内容
        Call<JsonObject> myPackageCall = service.getSelfPackage(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                "selfPackage, packagePeriod");
        try {
            Response myPackageResponse = myPackageCall.execute();
            if (myPackageResponse.errorBody() == null) {//同步卡包
                String result = myPackageResponse.body().toString();
                int myPackageStatus = RetroUtil.getStatus(result);
                if (myPackageStatus == 200) {
                    //拿到我的卡包uuid，等待获取卡片
                    packageList = getSelfPackage(result);
                    // Pages until the server reports no more. For example, page 1 with hasMore
                    // true and currentPage 1 returns page 2; page 2 with hasMore false stamps
                    // selfCard. A null page from a failed request ends the loop with selfCard
                    // still 0, so getReviewCards never passes its gate.
                    if (packageList.size() != 0) {
                        //获取这个卡包下面对应的卡片

                        NextPage nextPage = getSelfPackageCardsNoContent(1);
                        while (nextPage != null) {
                            if (!nextPage.hasMore) {
                                selfCard = System.currentTimeMillis();
                                getReviewCards();
                                break;
                            }
                            nextPage = getSelfPackageCardsNoContent(nextPage.page);
                        }

                    } else {
                        //空卡包也需要同步，但是不进行后面的数据请求，空卡包全部请求内容是没有数据的
                        selfCard = System.currentTimeMillis();
                        getReviewCards();
                    }
                } else {
                    Log.e(TAG, "服务器返回值" + result);
                    showLoginFail();
                }
            } else {
                // An error body shows a toast and the failure dialog. The shop and dictionary
                // phases below still run.
                showSyncToast(R.string.server_failure);
                showLoginFail();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            showLoginFail();
            Log.e(TAG, "网络请求错误: " + e1.toString());
        }
        ///////////////////////////////////////////////我的卡包/////////////////////////////////////////
        //开始获取商店卡包被动和未参与的卡片
        Call<JsonObject> shopPackageCall = service.getShopPackageIndex(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                "shopPackage"
        );
        try {
            Response shopPackageResponse = shopPackageCall.execute();
            if (shopPackageResponse.errorBody() == null) {//同步商店卡包
                String result = shopPackageResponse.body().toString();
                int shopPackageStatus = RetroUtil.getStatus(result);
                if (shopPackageStatus == 200) {
                    //拿到商店卡包uuid以及uuid对应的版本号码 ，等待获取商店卡片
                    shopPackageUuidList = getShopPackage(result);
                    //分享的卡片包
                    if (sharePackageUuIdList.size() > 0) {
                        // Packages the user published, with status 4 in getShopPackage, are handed
                        // to ShareDiyPackageManager instead of going through the shop card paging.
                        ShareDiyPackageManager instance = ShareDiyPackageManager.INSTANCE;
                        instance.mianDownload(this, sharePackageUuIdList);
                    }

                    if (shopPackageUuidList.size() != 0) {
                        Log.i(TAG, "onResponse: 开始下载商店卡片");
                        //获取这个卡包下面对应的卡片
                        NextPage nextPage = getShopPackageCardsNoContent(1);
                        while (nextPage != null) {
                            if (!nextPage.hasMore) {
                                shopCard = System.currentTimeMillis();
                                getReviewCards();
                                break;
                            }
                            int page = nextPage.page;
                            Log.i(TAG, "getShopPackageCardsNoContent: 继续下载：" + nextPage.page + Thread.currentThread().getName());
                            nextPage = getShopPackageCardsNoContent(page);
                        }
                    } else {//空卡包也需要同步，但是不进行后面的数据请求，空卡包全部请求内容是没有数据的
                        // With no shop packages left to page, the phase counts as done at once.
                        shopCard = System.currentTimeMillis();
                        getReviewCards();
                    }
                }
            } else {
                // A non-200 status inside a good response does nothing here and leaves shopCard at
                // 0. An error body or an IOException opens the failure dialog with a toast.
                showLoginFail();
                showSyncToast(R.string.data_synchronization_failed);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            showLoginFail();
            showSyncToast(R.string.network_error);
        }

        Call<JsonObject> dictionaryPackageCall = service.getDictionaryPackage(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                "selfPackage");
        try {
            Response dictionaryPackageResponse = dictionaryPackageCall.execute();
            if (dictionaryPackageResponse.errorBody() == null) {//同步辞典卡包
                String result = dictionaryPackageResponse.body().toString();
                int dictionaryPackageStatus = RetroUtil.getStatus(result);
                if (dictionaryPackageStatus == 200) {
                    //辞典卡片uuid
                    dictionaryPackageUuidList = getDictionaryPackage(result);
                    // An empty list and a filled one both stamp dictionaryCard. With UUIDs, every
                    // page of each dictionary is written first. Failures in this phase are only
                    // printed, without the dialog.
                    if (dictionaryPackageUuidList.size() == 0) {//没有辞典卡片
                        dictionaryCard = System.currentTimeMillis();
                        getReviewCards();
                    } else {
                        //获取辞典卡片
                        getDictionaryCardNoContent();

                        dictionaryCard = System.currentTimeMillis();
                        getReviewCards();
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts a short toast to the UI thread, so the download thread can call it directly.
     */
    private void showSyncToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this,
                        CommonUtil.getGlobalizationString(MainActivity.this, resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the shop package list into PackageBean rows and returns the UUID and version maps
     * whose cards should be paged. Entries whose inner shop package has status 4 go to
     * sharePackageUuIdList, are marked DIY 3 with updated_at as their create time, and are left
     * out of the result. All rows are written in one insertOrReplaceInTx.
     */
    private List<Map<String, String>> getShopPackage(String result) {
        DownShopPackageBean downShopPackageBean = GsonUtil.parseJsonWithGson(result, DownShopPackageBean.class);
        List<DownShopPackageBean.DataEntity.ListEntity> list = downShopPackageBean.getData().getList();
        List<Map<String, String>> downRequestShopPackageUuidList = new ArrayList<>();

        List<PackageBean> tempListThisPage = new ArrayList<>();
        for (DownShopPackageBean.DataEntity.ListEntity listEntity : list
                ) {
            String packageUuid = listEntity.getPackage_uuid();
            String packageVersion = listEntity.getPackage_version();
            int learnTimes = listEntity.getLearn_times();
            int listEntityStatus = listEntity.getStatus();
            int period_id = listEntity.getPeriod_id();

            DownShopPackageBean.DataEntity.ListEntity.ShopPackageEntity shopPackage = listEntity.getShopPackage();
            int versionNo = shopPackage.getVersion_no();
            String name = shopPackage.getName();
            String category_Name = shopPackage.getCategory_name();
            int categoryId = shopPackage.getCategory_id();
            String image = shopPackage.getImage();
            String about = shopPackage.getAbout();
            int rankNumber = shopPackage.getTime_rank();

            PackageBean packageBean = new PackageBean();
            packageBean.setPackage_uuid(packageUuid);
            packageBean.setVersion(packageVersion);//应该用列表页面获取
            packageBean.setVersion_no(versionNo);
            packageBean.setLearn_times(learnTimes);
            packageBean.setStatus(listEntityStatus);
            packageBean.setDIY(0);
            packageBean.setCategory_name(category_Name);
            packageBean.setCategory_id(categoryId);
            packageBean.setName(name);
            packageBean.setImage(image);
            packageBean.setAbout(about);
            packageBean.setRank_number(0L);
            packageBean.setPackage_period_id(period_id);
            // Status 2, 3 and 4 map to show_type 3, 6 and 5. Any other status leaves show_type
            // unset.
            if (listEntityStatus == 2) {
                packageBean.setShow_type(3);
            } else if (listEntityStatus == 3) {
                packageBean.setShow_type(6);
            } else if (listEntityStatus == 4) {
                packageBean.setShow_type(5);
            }
            tempListThisPage.add(packageBean);

            Map<String, String> requestShopPackageUuidMap = new HashMap<>();
            requestShopPackageUuidMap.put("packageUuId", packageUuid);
            requestShopPackageUuidMap.put("packageVersion", packageVersion);
            // The bean was already added to tempListThisPage above. Because it is the same object,
            // setDIY(3) and the create time set here still reach the database in the batch write.
            if (shopPackage.getStatus() == 4) {//自己的
                sharePackageUuIdList.add(requestShopPackageUuidMap);
                packageBean.setDIY(3);
                packageBean.setGreate_at((long) shopPackage.getUpdated_at());
            } else {//保存到数据库里
                tempListThisPage.add(packageBean);
                //保存进集合，等待下载内容
                downRequestShopPackageUuidList.add(requestShopPackageUuidMap);
            }
        }
        packageBeanDao.insertOrReplaceInTx(tempListThisPage);
        // Outside the loop, shopPackage names the long field again, because the loop's local of
        // the same name is out of scope. The phase is stamped before getPackageSetting checks its
        // gate.
        shopPackage = System.currentTimeMillis();
        getPackageSetting();
        return downRequestShopPackageUuidList;
    }

    /**
     * Stores self packages as DIY 1, with rank 1 and packageUpType 1, and returns their UUIDs for
     * card paging. When success is false it returns null and does not stamp selfPackage.
     */
    private List<String> getSelfPackage(String result) {
        DownSelfPackageListBean downSelfPackageListBean = GsonUtil.parseJsonWithGson(result, DownSelfPackageListBean.class);
        if (downSelfPackageListBean.getSuccess()) {
            List<DownSelfPackageListBean.DataEntity.ListEntity> list = downSelfPackageListBean.getData().getList();
            List<String> uuidList = new ArrayList<>();
            List<PackageBean> tempListThisPage = new ArrayList<>();

            for (DownSelfPackageListBean.DataEntity.ListEntity listEntity : list
                    ) {
                PackageBean bean = new PackageBean();
                bean.setPackage_uuid(listEntity.getPackage_uuid());
                bean.setLearn_times(listEntity.getLearn_times());
                bean.setStatus(listEntity.getStatus());
                bean.setName(listEntity.getSelfPackage().getName());
                bean.setAbout(listEntity.getSelfPackage().getAbout());
                bean.setImage(listEntity.getSelfPackage().getImage());
                bean.setRank_number(1L);
                bean.setDIY(1);
                bean.setPackage_period_id(listEntity.getPeriod_id());
                // For self packages status 2 maps to show_type 2, where shop and dictionary
                // packages use 3. Statuses 3 and 4 map the same way in all three.
                if (listEntity.getStatus() == 2) {
                    bean.setShow_type(2);
                } else if (listEntity.getStatus() == 3) {
                    bean.setShow_type(6);
                } else if (listEntity.getStatus() == 4) {
                    bean.setShow_type(5);
                }
                bean.setPackageUpType(1);
                //保存packageBean进数据库
                tempListThisPage.add(bean);
                //保存进集合，等待下载内容
                uuidList.add(listEntity.getPackage_uuid());
            }
            packageBeanDao.insertOrReplaceInTx(tempListThisPage);
            selfPackage = System.currentTimeMillis();
            getPackageSetting();
            return uuidList;
        }
        return null;
    }

    /**
     * Handles at most two dictionary packages, dict_ch and dict_en, and each may be absent. A
     * plain insert is enough because the tables were just cleared. dictionaryPackage is stamped
     * even when both are missing, so the settings gate can still open.
     */
    private List<String> getDictionaryPackage(String result) {
        List<String> uuidList = new ArrayList<>();
        DownDictionaryPackageBean downDictionaryPackageBean = GsonUtil.parseJsonWithGson(result, DownDictionaryPackageBean.class);
        DownDictionaryPackageBean.DataEntity dataEntity = downDictionaryPackageBean.getData();
        DownDictionaryPackageBean.DataEntity.DictChEntity dictChEntity = dataEntity.getDict_ch();
        if (dictChEntity != null) {//dict_Ch
            PackageBean packageBean = new PackageBean();
            packageBean.setPackage_uuid(dictChEntity.getPackage_uuid());
            packageBean.setVersion(dictChEntity.getPackage_version());
            //设置从属记忆阶段
            packageBean.setPackage_period_id(dictChEntity.getPeriod_id());
            //设置辞典状态
            packageBean.setStatus(dictChEntity.getStatus());
            DownDictionaryPackageBean.DataEntity.DictChEntity.SelfPackageEntity selfPackage = dictChEntity.getSelfPackage();
            packageBean.setName(selfPackage.getName());
            packageBean.setAbout(selfPackage.getAbout());
            packageBean.setImage(selfPackage.getImage());
            packageBean.setRank_number(1L);
            packageBean.setDIY(0);
            if (dictChEntity.getStatus() == 2) {
                packageBean.setShow_type(3);
            } else if (dictChEntity.getStatus() == 3) {
                packageBean.setShow_type(6);
            } else if (dictChEntity.getStatus() == 4) {
                packageBean.setShow_type(5);
            }
            packageBeanDao.insert(packageBean);

            uuidList.add(dictChEntity.getPackage_uuid());
        }

        DownDictionaryPackageBean.DataEntity.DictEnEntity dictEnEntity = dataEntity.getDict_en();
        if (dictEnEntity != null) {//dict_En
            PackageBean packageBean = new PackageBean();
            packageBean.setPackage_uuid(dictEnEntity.getPackage_uuid());
            packageBean.setVersion(dictEnEntity.getPackage_version());
            //设置从属记忆阶段
            packageBean.setPackage_period_id(dictEnEntity.getPeriod_id());
            //设置辞典状态
            packageBean.setStatus(dictEnEntity.getStatus());
            DownDictionaryPackageBean.DataEntity.DictEnEntity.SelfPackageEntity selfPackage = dictEnEntity.getSelfPackage();
            packageBean.setName(selfPackage.getName());
            packageBean.setAbout(selfPackage.getAbout());
            packageBean.setImage(selfPackage.getImage());
            packageBean.setRank_number(1L);
            packageBean.setDIY(0);
            if (dictEnEntity.getStatus() == 2) {
                packageBean.setShow_type(3);
            } else if (dictEnEntity.getStatus() == 3) {
                packageBean.setShow_type(6);
            } else if (dictEnEntity.getStatus() == 4) {
                packageBean.setShow_type(5);
            }
            packageBeanDao.insert(packageBean);

            uuidList.add(dictEnEntity.getPackage_uuid());
        }
        dictionaryPackage = System.currentTimeMillis();
        getPackageSetting();
        return uuidList;

    }

    /**
     * 获取  卡包设置包括：
     * 自动加入，反转卡片方式，加入天数控制
     */
    private void getPackageSetting() {
        // Each of the three package parsers calls this. Only a call made after all three package
        // stamps are set sends the request. Settings for UUIDs with no local row are skipped, and
        // matching rows get inversion, period, auto-increase, increment and order in one
        // updateInTx. A network failure opens the failure dialog.
        if (shopPackage != 0 && selfPackage != 0 && dictionaryPackage != 0) {
            MemoryService service = RetroUtil.getMemoryService();
            Call settingCall = service.getPackageSetting(
                    (String) SharePrePUtil.readLoginInfo().get("access_token"),
                    "package_uuid,auto_increase,increment,increase_order,inversion,period_id");
            settingCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        String result = response.body().toString();
                        int status = RetroUtil.getStatus(result);
                        if (status == 200) {
                            PackageSettingBean packageSettingBean = GsonUtil.parseJsonWithGson(result, PackageSettingBean.class);
                            List<PackageSettingBean.DataEntity.ListEntity> list = packageSettingBean.getData().getList();
                            List<PackageBean> tempListThisPage = new ArrayList<>();
                            for (PackageSettingBean.DataEntity.ListEntity listEntity : list
                                    ) {
                                List<PackageBean> packageList = packageBeanDao.queryBuilder()
                                        .where(PackageBeanDao.Properties.Package_uuid.eq(listEntity.getPackage_uuid()))
                                        .list();
                                if (packageList.size() != 0) {
                                    PackageBean packageBean = packageList.get(0);
                                    packageBean.setInversion(listEntity.getInversion());
                                    packageBean.setPackage_period_id(listEntity.getPeriod_id());
                                    packageBean.setAuto_increase(listEntity.getAuto_increase());
                                    packageBean.setIncrement(listEntity.getIncrement());
                                    packageBean.setIncrement_order(listEntity.getIncrease_order());
                                    tempListThisPage.add(packageBean);
                                }
                            }
                            packageBeanDao.updateInTx(tempListThisPage);
                            packageSetting = System.currentTimeMillis();
                            startSendBroadCast();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    showLoginFail();
                }
            });
        }
    }

    //获取商店卡包完
    private NextPage getShopPackageCardsNoContent(int page) {
        // Posts every shop package UUID with its version as
        // {"value":[{"package_uuid":...,"version":...}]} and asks for one page. A non-200 status,
        // error body or IOException shows the failure dialog and returns null.
        JSONObject jsonObject_packageUuid = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Map<String, String> stringStringMap : shopPackageUuidList
                    ) {
                JSONObject cInfo = new JSONObject();
                String packageUuId = stringStringMap.get("packageUuId");
                String packageVersion = stringStringMap.get("packageVersion");
                cInfo.put("package_uuid", packageUuId);
                cInfo.put("version", packageVersion);
                jsonArray.put(cInfo);
            }
            jsonObject_packageUuid.put("value", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postGson = jsonObject_packageUuid.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), (postGson));
        MemoryService service = RetroUtil.getMemoryService();
        Call<JsonObject> dictionaryCall = service.getShopPackageCardsNoContentAsPage(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                "shopPackage,isFavorite,isIgnore,latestMemory",
                "sequence,uuid,period_id",
                requestBody, page
        );
        try {
            Response dictionaryResponse = dictionaryCall.execute();
            if (dictionaryResponse.errorBody() == null) {
                String result = dictionaryResponse.body().toString();
                int dictionaryStatus = RetroUtil.getStatus(result);
                if (dictionaryStatus == 200) {
                    NextPage nextPage = writeCardsToDBShopCard(result);
                    return nextPage;
                } else {
                    showLoginFail();
                    Log.e(TAG, "onResponse: 全部卡片失败");
                }
            } else {
                showLoginFail();
                Log.e(TAG, "onResponse: 全部卡片错误");
            }
        } catch (IOException e) {
            e.printStackTrace();
            showLoginFail();
            Log.e(TAG, "onFailure: 全部卡片没有网" + e);
        }
        return null;
    }

    /**
     * Parses one page of shop cards that can span several packages. If more than one package
     * reports more pages, the next page comes from the last of them, as currentPage + 1. Entries
     * with null data are skipped. The whole page is written in one insertOrReplaceInTx.
     */
    @NonNull
    private NextPage writeCardsToDBShopCard(String result) {
        NextPage nextPage = new NextPage();
        DownShopCardNoContentBean downShopCardNoContentBean = GsonUtil.parseJsonWithGson(result, DownShopCardNoContentBean.class);
        List<DownShopCardNoContentBean.FirstDataEntity> dataEntities = downShopCardNoContentBean.getData();
        List<CardBean> cardBeanListPage = new ArrayList<>();
        //在当届请求目标中加入商店卡包id,在下一届解析中解析出来
        for (DownShopCardNoContentBean.FirstDataEntity firstDataEntity : dataEntities
                ) {
            if (firstDataEntity.getData() != null) {
                boolean hasMore = firstDataEntity.getData().get_meta().getHasMore();
                int currentPage = firstDataEntity.getData().get_meta().getCurrentPage();
                if (hasMore) {
                    nextPage.hasMore = true;
                    nextPage.page = currentPage + 1;
                }
                String package_Uuid = firstDataEntity.getRequest_data().getPackage_uuid();
                List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                        .where(PackageBeanDao.Properties.Package_uuid.eq(package_Uuid)).list();
                int package_period_id = 0;
                // The package row inserted earlier gives the fallback period id; with no row it
                // stays 0.
                if (packageBeanList.size() != 0) {
                    package_period_id = packageBeanList.get(0).getPackage_period_id();
                }
                List<DownShopCardNoContentBean.FirstDataEntity.DataEntity.ListEntity> card_list = firstDataEntity.getData().getList();
                for (DownShopCardNoContentBean.FirstDataEntity.DataEntity.ListEntity listEntity : card_list
                        ) {
                    CardBean cardBean = new CardBean();

                    String card_uuid = listEntity.getUuid();
                    boolean isIgnore = listEntity.getIsIgnore();
                    int cardPeriodId = listEntity.getPeriod_id();
                    DownShopCardNoContentBean.FirstDataEntity.DataEntity.ListEntity.LatestMemoryEntity latestMemory =
                            listEntity.getLatestMemory();

                    cardBean.setSequence(listEntity.getSequence());
                    cardBean.setCard_uuid(card_uuid);
                    cardBean.setPackage_uuid(package_Uuid);
                    // A non-zero per-card period overrides the package's curve; 0 means the card
                    // follows its package.
                    if (cardPeriodId != 0) {//特殊卡
                        cardBean.setCard_period_id(cardPeriodId);
                    } else {
                        cardBean.setCard_period_id(package_period_id);//使用卡包的记忆曲线id
                    }
                    // With a memory record, the card is in progress (status 1) or finished (status
                    // 2); finished_period 8 also forces 2. show_type joins ignore and finished
                    // state: 11 or 8 when ignored, 10 or 6 when not. Without a record the card is
                    // status 0, add way 0, and show_type 7 or 5.
                    if (latestMemory != null) {

                        int finishPeriod = latestMemory.getFinished_period(); //完成阶段
                        int finish_at = latestMemory.getFinished_at();
                        //添加方式
                        int addWay = latestMemory.getAdd_way();
                        cardBean.setAddWay(addWay);
                        int is_finished = latestMemory.getIs_finished();
                        if (is_finished == 1) {
                            cardBean.setCard_status(2);
                        } else {
                            cardBean.setCard_status(1);
                        }
                        if (finishPeriod == 8) {//手动结束卡片
                            cardBean.setCard_status(2);//以完成卡片
                        }
                        cardBean.setFinish_at(finish_at);
                        cardBean.setFinish_period(finishPeriod);//阶段数如果是1，第一次可能会引起混淆
                        if (isIgnore == true) {
                            if (is_finished == 1) {
                                cardBean.setShow_type(11);//忽略了商店之前完成的卡
                            } else {
                                cardBean.setShow_type(8);//忽略了商店
                            }
                            cardBean.setIgnore(1);
                        } else {
                            if (is_finished == 1) {
                                cardBean.setShow_type(10);//商店完成的
                            } else {
                                cardBean.setShow_type(6);
                            }
                            cardBean.setIgnore(0);
                        }
                    } else {
                        cardBean.setCard_status(0);
                        cardBean.setAddWay(0);
                        if (isIgnore == true) {
                            cardBean.setShow_type(7);
                            cardBean.setIgnore(1);
                        } else {
                            cardBean.setShow_type(5);
                            cardBean.setIgnore(0);
                        }
                    }
                    cardBeanListPage.add(cardBean);
                }
            }
        }
        cardBeanDao.insertOrReplaceInTx(cardBeanListPage);
        return nextPage;
    }

    //获取我的卡包目前
    private NextPage getSelfPackageCardsNoContent(int page) {
        // Posts all self package UUIDs and asks for one page, with group_id among the card fields.
        // Unlike the shop version, an error body, non-200 status or IOException only logs and
        // returns null, which leaves selfCard at 0.
        JSONObject jsonObject_packageUuid = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (String stringStringMap : packageList
                    ) {
                JSONObject cInfo = new JSONObject();
                cInfo.put("package_uuid", stringStringMap);
                jsonArray.put(cInfo);
            }
            jsonObject_packageUuid.put("value", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postGson = jsonObject_packageUuid.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), (postGson));
        MemoryService service = RetroUtil.getMemoryService();
        Call<JsonObject> dictionaryCall = service.getSelfPackageCardsNoContent(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                "isFavorite,isIgnore,latestMemory",
                "sequence,uuid,period_id,group_id",
                requestBody, page
        );
        try {
            Response dictionaryResponse = dictionaryCall.execute();
            if (dictionaryResponse.errorBody() == null) {
                String result = dictionaryResponse.body().toString();
                int dictionaryStatus = RetroUtil.getStatus(result);
                if (dictionaryStatus == 200) {
                    NextPage nextPage = writeCardsToDBSelfCard(result, page);
                    return nextPage;
                }
            } else {
                Log.e(TAG, "onResponse: 全部自制卡片请求失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes one page of self cards. Groups are stored only when page is 1, so later pages do not
     * insert them again. Sequences are negated. A card with sequence 0 and a memory record takes
     * minus its created_at instead: sequence 5 becomes -5, and sequence 0 with created_at 1500
     * becomes -1500.
     */
    @NonNull
    private NextPage writeCardsToDBSelfCard(String result, int page) {
        NextPage nextPage = new NextPage();
        DownSelfCardNoContentBean downSelfCardNoContentBean = GsonUtil.parseJsonWithGson(result, DownSelfCardNoContentBean.class);
        List<DownSelfCardNoContentBean.DataEntityPackage> dataEntities =
                downSelfCardNoContentBean.getData();
        List<CardBean> cardBeanListPage = new ArrayList<>();
        for (DownSelfCardNoContentBean.DataEntityPackage dataEntityPackage : dataEntities
                ) {
            if (page == 1) {//更新所有分组（卡包）信息
                List<DownSelfCardNoContentBean.DataEntityPackage.GroupEntity> group =
                        dataEntityPackage.getGroup();
                List<GroupBean> groupList = new ArrayList<>();
                for (DownSelfCardNoContentBean.DataEntityPackage.GroupEntity groupEntity : group
                        ) {
                    GroupBean groupBean = new GroupBean();
                    groupBean.setGroup_id(groupEntity.getId());
                    groupBean.setTitle(groupEntity.getTitle());
                    groupBean.setPackage_uuid(groupEntity.getPackage_uuid());
                    groupBean.setCreate_at(groupBean.getCreate_at());
                    groupBean.setGroupUpType(1);
                    if (groupEntity.getRank() == null) {
                        groupBean.setRank((int) System.currentTimeMillis());//置前处理
                    } else {
                        groupBean.setRank(groupEntity.getRank());
                    }
                    groupList.add(groupBean);
                }
                groupBeanDao.insertInTx(groupList);
            }
            //拿卡包id
            String package_Uuid = dataEntityPackage.getRequest_data().getPackage_uuid();
            List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Package_uuid.eq(package_Uuid)).list();
            int package_period_id = 0;
            if (packageBeanList.size() != 0) {
                package_period_id = packageBeanList.get(0).getPackage_period_id();
            }
            DownSelfCardNoContentBean.DataEntityPackage.DataEntity dataEntity = dataEntityPackage.getData();
            DownSelfCardNoContentBean.DataEntityPackage.DataEntity.MetaEntity metaEntity = dataEntity.get_meta();
            boolean hasMore = metaEntity.getHasMore();
            int currentPage = metaEntity.getCurrentPage();
            // As in the shop writer, any package reporting more pages sets the next page, and the
            // last such package decides its number.
            if (hasMore) {
                nextPage.hasMore = true;
                nextPage.page = currentPage + 1;
            }
            List<DownSelfCardNoContentBean.DataEntityPackage.DataEntity.ListEntity> card_list = dataEntity.getList();
            for (DownSelfCardNoContentBean.DataEntityPackage.DataEntity.ListEntity listEntity : card_list
                    ) {
                CardBean cardBean = new CardBean();
                cardBean.setSequence(-listEntity.getSequence());
                String card_uuid = listEntity.getUuid();
                cardBean.setCard_uuid(card_uuid);
                cardBean.setPackage_uuid(package_Uuid);
                // Period 0 falls back to the package's stored period id, which is itself 0 when
                // the package row is missing.
                cardBean.setCard_period_id(listEntity.getPeriod_id() == 0 ?
                        package_period_id : listEntity.getPeriod_id());
                cardBean.setCard_group_id(listEntity.getGroup_id());
                ///获取是否忽略的状态
                Boolean isIgnore = listEntity.getIsIgnore();
                if (isIgnore) {
                    cardBean.setIgnore(1);
                } else {
                    cardBean.setIgnore(0);
                }
                DownSelfCardNoContentBean.DataEntityPackage.DataEntity.ListEntity.LatestMemoryEntity latestMemory =
                        listEntity.getLatestMemory();
                // A memory record gives status 1 or 2 from is_finished and copies finish time,
                // finish stage and review actions. Without one the card is status 0, and show_type
                // is never set for self cards.
                if (latestMemory != null) {
                    if (listEntity.getSequence() == 0) {
                        //第一次如果是自制包分组，由于sequence都是0，所以激活时间戳作为排序依据，则会有负数
                        cardBean.setSequence(-latestMemory.getCreated_at());
                    }
                    String review_actions = latestMemory.getReview_actions();
                    int finishPeriod = latestMemory.getFinished_period(); //完成阶段
                    int finish_at = latestMemory.getFinished_at(); //完成时间
                    int is_finished = latestMemory.getIs_finished();
                    if (is_finished == 1) {
                        cardBean.setCard_status(2);
                    } else {
                        cardBean.setCard_status(1);
                    }
                    cardBean.setFinish_at(finish_at);
                    cardBean.setFinish_period(finishPeriod);//阶段数如果是1，第一次可能会引起混淆
                    cardBean.setReview_action(review_actions);
                } else {
                    cardBean.setCard_status(0);
                }
                cardBeanListPage.add(cardBean);
            }
        }
        cardBeanDao.insertOrReplaceInTx(cardBeanListPage);
        return nextPage;
    }

    /**
     * Pages through each dictionary package in turn. A failed page returns null and moves the loop
     * on to the next package.
     */
    private void getDictionaryCardNoContent() {
        for (int i = 0; i < dictionaryPackageUuidList.size(); i++) {
            String dictionaryPackageUuid = dictionaryPackageUuidList.get(i);
            NextPage nextPage = getDictionaryCardNoContent(1, dictionaryPackageUuid);
            while (nextPage != null) {
                if (nextPage.hasMore
                        ) {
                    nextPage = getDictionaryCardNoContent(nextPage.page, dictionaryPackageUuid);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Fetches one page of a single dictionary package. An error body, non-200 status or
     * IOException returns null, and only the exception is printed.
     */
    @Nullable
    private NextPage getDictionaryCardNoContent(int page, String dictionaryPackageUuid) {
        MemoryService service = RetroUtil.getMemoryService();
        Call<JsonObject> dictionaryCall = service.getDictionaryCard_FormPackage(
                (String) SharePrePUtil.readLoginInfo().get("access_token"),
                dictionaryPackageUuid, "isFavorite,isIgnore,latestMemory", "uuid,period_id", page
        );
        try {
            Response dictionaryResponse = dictionaryCall.execute();
            if (dictionaryResponse.errorBody() == null) {
                String result = dictionaryResponse.body().toString();
                int dictionaryStatus = RetroUtil.getStatus(result);
                if (dictionaryStatus == 200) {
                    NextPage nextPage = writeCardsToDBDictionaryCard(result, dictionaryPackageUuid);
                    return nextPage;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Needs the package row that getDictionaryPackage inserted, because get(0) supplies the
     * dictionary's period id. Cards are written with insertInTx, which suits tables emptied at the
     * start of the download.
     */
    @NonNull
    private NextPage writeCardsToDBDictionaryCard(String result, String dictionaryPackageUuid) {
        NextPage nextPage = new NextPage();
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq(dictionaryPackageUuid))
                .list();
        int dictionaryPeriodId = packageBeanList.get(0).getPackage_period_id();
        DownDictionaryCardBean downDictionaryCardBean = GsonUtil.parseJsonWithGson(result, DownDictionaryCardBean.class);
        DownDictionaryCardBean.DataEntity dataEntity = downDictionaryCardBean.getData();
        DownDictionaryCardBean.DataEntity.MetaEntity metaEntity = dataEntity.get_meta();
        boolean hasMore = metaEntity.getHasMore();
        int currentPage = metaEntity.getCurrentPage();
        if (hasMore) {
            nextPage.hasMore = true;
            nextPage.page = currentPage + 1;
        }
        List<DownDictionaryCardBean.DataEntity.ListEntity> dataList = dataEntity.getList();
        ArrayList<CardBean> cards = new ArrayList<>();
        for (DownDictionaryCardBean.DataEntity.ListEntity entity : dataList
                ) {
            CardBean card = new CardBean();
            card.setPackage_uuid(dictionaryPackageUuid);
            card.setCard_uuid(entity.getUuid());
            int PeriodId = entity.getPeriod_id();
            if (PeriodId == 0) {
                card.setCard_period_id(dictionaryPeriodId);
            } else {
                card.setCard_period_id(PeriodId);
            }
            Boolean isIgnore = entity.getIsIgnore();
            DownDictionaryCardBean.DataEntity.ListEntity.LatestMemoryEntity latestMemory =
                    entity.getLatestMemory();
            // With no memory record the card is status 0, with show_type 4 when ignored and 1
            // otherwise. With a record, is_finished or finished_period 8 makes it finished.
            // Ignored cards get show_type 12 or 3, the others 9 or 1.
            if (latestMemory == null) {//未参与的
                card.setCard_status(0);
                if (isIgnore) {//放入忽略卡片
                    card.setShow_type(4);
                    card.setIgnore(1);
                } else {//放入未参与列表
                    card.setShow_type(1);
                    card.setIgnore(0);
                }

            } else {
                int finish_at = latestMemory.getFinished_at();
                int finished_period = latestMemory.getFinished_period();
                String reviewActions = latestMemory.getReview_actions();
                card.setFinish_at(finish_at);
                card.setFinish_period(finished_period);
                card.setReview_action(reviewActions);
                if (isIgnore) {//放置到已忽略列表
                    card.setIgnore(1);
                    int is_finished = latestMemory.getIs_finished();
                    if (is_finished == 1) {
                        card.setShow_type(12);//已完成已忽略
                        card.setCard_status(2);//已完成
                    } else {
                        card.setShow_type(3);//已忽略
                        card.setCard_status(1);//学习中
                    }
                    if (latestMemory.getFinished_period() == 8) {//手动完成卡片
                        card.setCard_status(2);//已完成
                        card.setShow_type(12);//已忽略
                    }
                } else {
                    card.setIgnore(0);
                    int is_finished = latestMemory.getIs_finished();
                    if (is_finished == 1) {
                        card.setCard_status(2);//已完成状态
                        card.setShow_type(9);//已完成的卡片
                    } else {
                        card.setCard_status(1);
                        card.setShow_type(1);//在学习的卡片
                    }
                    if (latestMemory.getFinished_period() == 8) {//手动完成卡片
                        card.setCard_status(2);//已完成状态
                        card.setShow_type(9);//已完成的卡片
                    }
                }

            }
            cards.add(card);
        }
        cardBeanDao.insertInTx(cards);
        return nextPage;
    }

    //开始下载复习卡片
    private void getReviewCards() {
        // Runs after each card phase. Once all three card stamps are set, it gathers cards of
        // packages with status 2 that are in progress, not ignored and not marked cardUpType 5,
        // and queues those due today whose content file is missing. It then downloads their
        // content, or finishes the review step when none qualify.
        Log.i(TAG, "getReviewCards: " + shopCard + "**" + selfCard + "**" + dictionaryCard);
        if (shopCard != 0 && selfCard != 0 && dictionaryCard != 0) {//卡片同步完毕，下载复习卡片
            //开始查询所有卡片,在这里只添加需要复习的卡片
            List<PackageBean> packageBeanList = packageBeanDao.queryBuilder()
                    .where(PackageBeanDao.Properties.Status.eq(2))
                    .list();
            List<CardBean> tempListThisPage = new ArrayList<>();
            List<CardBean> allCardBeanList = new ArrayList<>();
            if (packageBeanList.size() != 0) {
                for (PackageBean packageBean : packageBeanList
                        ) {
                    List<CardBean> cardList = cardBeanDao.queryBuilder()
                            .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                            .list();
                    allCardBeanList.addAll(cardList);
                }
                for (CardBean cardBean : allCardBeanList
                        ) {
                    if (cardBean.getCard_status() == 1
                            && cardBean.getIgnore() == 0
                            && cardBean.getCardUpType() != 5
                            ) {//卡片在学习中状态，还没被忽略,不需要更新才参与后续操作

                        // finish_at is in seconds, so it is scaled to milliseconds. Both
                        // timestamps go through TimeUtil.timeToDay and are divided by 86400000 to
                        // give whole day numbers. If they come out as 100 and 103, learnPassDays
                        // is 3.
                        long learnTime = cardBean.getFinish_at();
                        long learnTimeToday = TimeUtil.timeToDay(learnTime * 1000);
                        learnTime = learnTimeToday / 1000 / 86400;
                        long nowDay = TimeUtil.timeToDay(System.currentTimeMillis());
                        nowDay = nowDay / 1000 / 86400;
                        int learnPassDays = (int) (nowDay - learnTime);
                        int learnNumber = cardBean.getFinish_period();
                        // The card's own period id, resolved through QueryUtil, gives the stage
                        // list. An empty result skips the card.
                        String card_period = QueryUtil.getPeriods(cardBean.getCard_period_id());//卡片所属记忆阶段
                        if (!TextUtils.isEmpty(card_period)) {


                            int[] periods = CommonUtil.stringToArray(card_period);//获取到的记忆序列
                            int inversionTime = cardBean.getInversion_time();
                            //判断今日是否反转过
                            for (int i = 0; i < periods.length; i++) {
                                // learnNumber is fixed per card, so at most one index matches and
                                // a card is queued at most once. With the stages
                                // [0,1,2,3,4,5,6,7], finish stage 3 and 3 days passed, periods[3]
                                // = 3 <= 3 and the card is due. A card flipped today, with
                                // inversion_time equal to today's start in seconds, is held back.
                                if (learnNumber == i && learnPassDays >= periods[i]) {//虽然是i<len,但是反正也不查询到最后一位
                                    //取得今天的时间戳和反转时间比较 如果是同一天的话,则不通过
                                    if (inversionTime == 0 || inversionTime != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000) {
                                        //检查文件有没有入库
                                        if (!TextUtils.isEmpty(cardBean.getFront_html())) {
                                            // downCardById stores the card UUID in front_html as a
                                            // file name. Such a card is queued again only if that
                                            // file is missing from storage.
                                            boolean haveFile = TextReadWriteUtil.haveFile(cardBean.getCard_uuid(), "front_html", this, cardBean.getPackage_uuid());
                                            if (!haveFile) {
                                                tempListThisPage.add(cardBean);
                                            }
                                        } else {
                                            tempListThisPage.add(cardBean);
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
            }
            Log.i(TAG, "getReviewCards:需复习卡片总数: " + allCardBeanList.size());
            if (tempListThisPage.size() != 0) {
                // Cards past index 99 are not requested in this pass; with 250 due cards only
                // indices 0 to 99 are sent.
                if (tempListThisPage.size() > 100) {//单次最大支持100的卡片查询
                    downCardById(tempListThisPage.subList(0, 100));
                } else {//小于100的时候
                    downCardById(tempListThisPage);
                }
            } else {
                // With no due cards, the review step is done at once and the broadcast gate is
                // checked.
                reviewCard = System.currentTimeMillis();
                startSendBroadCast();
            }
        }
    }

    //依照id下载卡片内容
    private void downCardById(List<CardBean> tempListThisPage) {
        Log.i(TAG, "downCardById: 开始下载今日需复习卡片: " + tempListThisPage.size());
        // DownCardUtils builds the request body from the queued cards. The field list asks for
        // text, media and both HTML sides.
        RequestBody requestBody = DownCardUtils.createValue(tempListThisPage);
        MemoryService service = RetroUtil.getMemoryService();
        Call<JsonObject> searchCard =
                service.getCardById((String) SharePrePUtil.readLoginInfo().get("access_token"),
                        requestBody,
                        "uuid,title,content,detail,refer_url,"
                                + " image,audio,video,video_preview,"
                                + " back_image,back_audio,back_video,back_video_preview "
                                + "updated_at,front_html,back_html");
        //需要注意的是，有时候图片视频和音频为null，然后服务器返回空，所以可以在保存的时候判断null
        //需要注意的是，detail字段和front_html字段，back_html字段应该保存到文件，所以这里需要单独保存一份
        //同时设置他的detail为当前文件名
        try {
            Response searchResponse = searchCard.execute();
            if (searchResponse.errorBody() == null) {
                String result = searchResponse.body().toString();
                int searchCardStatus = RetroUtil.getStatus(result);
                if (searchCardStatus == 200) {
                    DownSelfCardContentBean downSelfCardContentBean = GsonUtil.parseJsonWithGson(result, DownSelfCardContentBean.class);
                    List<CardBean> tempListThisPageUpdated = new ArrayList<>();
                    for (DownSelfCardContentBean.DataEntity dataEntity : downSelfCardContentBean.getData()
                            ) {
                        String uuid = dataEntity.getUuid();
                        // Each returned card is matched by UUID to the first local row. Empty or
                        // unknown UUIDs are skipped.
                        if (!TextUtils.isEmpty(uuid)) {
                            List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                                    .where(CardBeanDao.Properties.Card_uuid.eq(uuid)).list();
                            if (cardBeanList.size() != 0) {
                                CardBean cardBean = cardBeanList.get(0);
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
                                // front_html, back_html and detail keep the card UUID as a file
                                // name, and the content is written to storage under the package
                                // UUID. detail is set and saved only when the server sent a
                                // non-empty value. getReviewCards later checks for the front_html
                                // file.
                                cardBean.setFront_html(cardBean.getCard_uuid());
                                cardBean.setBack_html(cardBean.getCard_uuid());
                                if (!TextUtils.isEmpty(dataEntity.getDetail())) {
                                    cardBean.setDetail(cardBean.getCard_uuid());
                                    TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getDetail(),
                                            "detail", MyApplication.getContext(),
                                            cardBean.getPackage_uuid());
                                }
                                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getFront_html(), "front_html",
                                        MyApplication.getContext(), cardBean.getPackage_uuid());
                                TextReadWriteUtil.saveStringToSD(cardBean.getCard_uuid(), dataEntity.getBack_html(), "back_html",
                                        MyApplication.getContext(), cardBean.getPackage_uuid());
                                tempListThisPageUpdated.add(cardBean);
                            }

                        }
                    }
                    //刷新卡片
                    cardBeanDao.updateInTx(tempListThisPageUpdated);
                    //成功后，判断是否有图片和音频文件
                    if (NetWorkUtil.getConnectedType(this) == ConnectivityManager.TYPE_WIFI) {//WIFI下载
                        downImageAndAudio(tempListThisPageUpdated);
                    } else {//非WIFI
                        showNetDialog(tempListThisPageUpdated);

                    }
                } else {
                    // A non-200 status, error body or IOException opens the failure dialog.
                    // reviewCard stays 0, so the overlay is not hidden by startSendBroadCast.
                    showLoginFail();
                }
            } else {
                showLoginFail();
            }
        } catch (IOException e) {
            showLoginFail();
            e.printStackTrace();
        }
    }

    /**
     * Only starts the downloads: each non-empty front or back image and audio is handed over.
     * reviewCard is stamped right away without waiting for them, so the overlay can close while
     * files are still arriving.
     */
    private void downImageAndAudio(List<CardBean> tempListThisPageUpdated) {
        for (CardBean cardBean : tempListThisPageUpdated
                ) {
            if (!TextUtils.isEmpty(cardBean.getImage())) downImage(cardBean.getImage());
            if (!TextUtils.isEmpty(cardBean.getBack_image())) downImage(cardBean.getBack_image());
            if (!TextUtils.isEmpty(cardBean.getAudio())) downAudio(cardBean.getAudio());
            if (!TextUtils.isEmpty(cardBean.getBack_audio()))
                downAudio(cardBean.getBack_audio());
        }
        reviewCard = System.currentTimeMillis();
        startSendBroadCast();
    }

    /**
     * Saves an image as "<name>-large" in the images folder. A name that would resolve outside
     * that folder is rejected, and an existing file skips the request. The file is created in the
     * response callback and the body is written on a new thread, keeping the write off the
     * callback.
     */
    private void downImage(final String image) {
        Log.i(TAG, "downImage:图片名称 " + image);
        if (!isInsideFolder("images", image + "-large")) {
            Log.e(TAG, "downImage: 图片名称无效 " + image);
            return;
        }
        if (!FileUtils.isHaveFile(this, (image + "-large"), "images")) {
            MemoryService memoryService = RetroUtil.getMemoryService();
            Call<ResponseBody> downImage = memoryService.downloadVideo(CommonURL.getImageURL(image));
            downImage.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    //在本地创建个空的
                    final File file = FileUtils.createFile(MainActivity.this, (image + "-large"), "images");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(long total_size, long current_size) {
                                    if (total_size >= current_size) {
                                        Log.i(TAG, "onLoading: 下载完毕");
                                    }
                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure: 下载失败 ： " + t);
                }
            });
        }
    }

    private void downAudio(String audio) {
        // Slashes become underscores, so a nested server path maps to one flat file name;
        // "a/b.mp3" becomes "a_b.mp3".
        final String audioPath = audio.replaceAll("/", "_");
        if (!isInsideFolder("audios", audioPath)) {
            Log.e(TAG, "downAudio: 音频名称无效 " + audio);
            return;
        }
        FileUtils.isHaveFile(this, audioPath, "audios");
        MemoryService memoryService = RetroUtil.getMemoryService();
        Call<ResponseBody> downImage = memoryService.downloadVideo(CommonURL.getVideoUrl(audio));
        downImage.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //在本地创建个空的
                final File file = FileUtils.createFile(MainActivity.this, audioPath, "audios");
                //在防止阻塞主线程的情况下 下载写入目标文件
                new Thread() {
                    public void run() {
                        super.run();
                        FileUtils.writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long total_size, long current_size) {
                                if (total_size >= current_size) {
                                    Log.i(TAG, "onLoading: 下载完毕");
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: 下载失败 ： " + t);
            }
        });
    }

    /**
     * Both paths are resolved canonically, so ".." segments and symlinks are followed before the
     * prefix check. "x-large" stays inside, while "../x-large" lands beside the folder and fails.
     * The appended separator stops a sibling like "images2" from matching "images". An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread because downCardById calls it from the download thread. It is skipped
     * when the activity is finishing, and then reviewCard is never stamped. "Yes" downloads the
     * media. "No" skips the media but still completes the review step.
     */
    private void showNetDialog(final List<CardBean> allCardBeanList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this.isFinishing() == false) {
                    final AlertDialog netDialog = new AlertDialog.Builder(MainActivity.this, R.style.RoundDialog).create();
                    Window window = netDialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    View view = View.inflate(MainActivity.this, R.layout.dialog_delete, null);
                    TextView text = (TextView) view.findViewById(R.id.dialog_delete_text);
                    TextView yes = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
                    TextView no = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
                    text.setText(CommonUtil.getGlobalizationString(MainActivity.this, R.string.network_not_wifi));
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            netDialog.dismiss();
                            downImageAndAudio(allCardBeanList);
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            netDialog.dismiss();
                            reviewCard = System.currentTimeMillis();
                            startSendBroadCast();
                        }
                    });
                    netDialog.setView(view);
                    netDialog.setCanceledOnTouchOutside(false);
                    netDialog.show();
                }
            }
        });
    }

    /**
     * The final gate of the login download. Once settings and review content are both stamped, it
     * reselects the home tab on the UI thread so it reloads, runs the new-user check and starts
     * DownCardByIdService. It also hides the overlay and clears reLoginDialog so a later expiry
     * can prompt again.
     */
    private void startSendBroadCast() {
        if (packageSetting != 0 && reviewCard != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    map.put("fragment", fragmentNow);
                    ll_tab_menu_home.performClick();
                    isNewUser();
                    Intent intent = new Intent(MainActivity.this, DownCardByIdService.class);
                    startService(intent);
                    mainFlBackground.setVisibility(View.GONE);
                    reLoginDialog = null;
                }
            });
        }
    }

    /**
     * Fetches unread VIP reward entries and rewrites each increment, a day count, into a display
     * message prefixed by a reason line. The entries are then shown one dialog at a time.
     */
    private void initNoticeJournal() {
        MemoryService memoryService = RetroUtil.getMemoryService();
        memoryService.getVIPnoticeJournal((String) SharePrePUtil.readLoginInfo().get("access_token"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.e(TAG, "onResponse: " + response);
                        if (response.isSuccessful() && !TextUtils.isEmpty(response.body().toString())
                                && RetroUtil.getStatus(response.body().toString()) == 200) {
                            VipJournalBean vipJournalBean = GsonUtil.parseJsonWithGson(response.body().toString(), VipJournalBean.class);
                            ArrayList<VipJournalBean.DataBean> vipArray = new ArrayList<>();
                            if (vipJournalBean.getData() != null && vipJournalBean.getData().size() > 0) {
                                for (int i = 0; i < vipJournalBean.getData().size(); i++) {
                                    String extra = "";
                                    if (vipJournalBean.getData().get(i).getRewards_for() == 1) {
                                        extra = CommonUtil.getGlobalizationString(MainActivity.this, R.string.package_approved);
                                    } else if (vipJournalBean.getData().get(i).getRewards_for() == 3) {
                                        extra = CommonUtil.getGlobalizationString(MainActivity.this, R.string.thank_feedback);
                                    }

                                    VipJournalBean.DataBean dataBean = vipJournalBean.getData().get(i);
                                    int increment = Integer.parseInt(dataBean.getIncrement());
                                    // Under 360 days: 180 shows as half a year, multiples of 30 as
                                    // months (90 gives 3), and others as days (45 gives 45). From
                                    // 360 up, multiples of 360 show as years (720 gives 2), and
                                    // others as days (400 gives 400). Reason 1 or 3 picks the
                                    // prefix, and any other reason leaves it empty.
                                    if (increment < 360) {
                                        if (increment == 180) {
                                            dataBean.setIncrement(extra + "\n" + CommonUtil.getGlobalizationString(MainActivity.this, R.string.earn_rewards)+CommonUtil.getGlobalizationString(MainActivity.this,R.string.half_year));
                                            vipArray.add(dataBean);
                                        } else {
                                            if (increment % 30 == 0) {
                                                dataBean.setIncrement(extra + "\n" + CommonUtil.getGlobalizationString(MainActivity.this, R.string.earn_rewards) + increment / 30 + CommonUtil.getGlobalizationString(MainActivity.this, R.string.month_vip));
                                                vipArray.add(dataBean);
                                            } else if (increment % 30 != 0) {
                                                dataBean.setIncrement(extra + "\n" + CommonUtil.getGlobalizationString(MainActivity.this, R.string.earn_rewards) + increment + CommonUtil.getGlobalizationString(MainActivity.this, R.string.day_vip));
                                                vipArray.add(dataBean);
                                            }
                                        }

                                    } else if (increment % 360 == 0) {
                                        dataBean.setIncrement(extra + "\n" + CommonUtil.getGlobalizationString(MainActivity.this, R.string.earn_rewards) + increment / 360 + CommonUtil.getGlobalizationString(MainActivity.this, R.string.year_vip));
                                        vipArray.add(dataBean);
                                    } else {
                                        dataBean.setIncrement(extra + "\n" + CommonUtil.getGlobalizationString(MainActivity.this, R.string.earn_rewards) + +increment + CommonUtil.getGlobalizationString(MainActivity.this, R.string.day_vip));
                                        vipArray.add(dataBean);
                                    }
                                }
                                Recursively(vipArray);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Shows the first entry in the shared dialog. Confirming marks that entry as noticed on the
     * server, removes it and recurses, so entries appear one after another until the list is
     * empty. The listener is replaced on each call, so it always acts on the current head.
     */
    public void Recursively(final List<VipJournalBean.DataBean> vipArray) {
        if (vipArray.size() > 0) {
            if (vipJournalDialog == null) {
                initDialog();
            }
            vipText.setText(vipArray.get(0).getIncrement());
            vipJournalDialog.show();
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipJournalDialog.dismiss();
                    if (vipArray.size() > 0) {
                        final int idParameter = vipArray.get(0).getId();
                        MemoryService memoryService = RetroUtil.getMemoryService();
                        memoryService.getVIPJournalIsNoticed(
                                (String) SharePrePUtil.readLoginInfo().get("access_token"), idParameter)
                                .enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        boolean data = response.body().get("data").getAsBoolean();
                                        if (data) {
                                            Log.e(TAG, "onResponse: " + idParameter + " 设为已读成功");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        Log.e(TAG, "onFailure: 设为已读网络请求连接失败");
                                    }
                                });
                    }
                    // remove(Object) removes the first equal entry, which is index 0 here. It
                    // returns true, so the next entry is shown.
                    if (vipArray.remove(vipArray.get(0))) {
                        Recursively(vipArray);
                    }
                }
            });
        } else {
            Log.e(TAG, "Recursively: 递归完毕。不再显示Dialog");
        }
    }

    /**
     * Creates the reusable journal dialog, which cannot be cancelled by back press or an outside
     * tap, and captures its text and button views into fields for Recursively.
     */
    private AlertDialog initDialog() {
        vipJournalDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        vipJournalDialog.setCancelable(false);
        vipJournalDialog.setCanceledOnTouchOutside(false);
        Window window = vipJournalDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View view = View.inflate(this, R.layout.dialog_vip_journal, null);
        vipText = (TextView) view.findViewById(R.id.dialog_vip_text);
        yes = (TextView) view.findViewById(R.id.dialog_vip_tv_yes);
        vipJournalDialog.setView(view);
        return vipJournalDialog;
    }

    /**
     * Shows the pack-tab learning guide at most once: a shown flag in AppStatus or an already
     * inflated stub returns early. Tapping the hole records the flag, removes the overlay and asks
     * the pack fragment to start its first package.
     */
    private void showPackageLearnGuide() {
        AppStatus app = AppStatus.getInstance();
        if (app.hasShownPackageLearnGuide()) {
            return;
        }
        if (packageLearnGuideStub == null) {
            return;
        }
        View view = packageLearnGuideStub.inflate();
        packageLearnGuideStub = null;
        // Returning true consumes every touch on the overlay, blocking the pack page until the
        // hole is tapped.
        view.setOnTouchListener((v, event) -> true);
        View hole = view.findViewById(R.id.hole_view);
        hole.setOnClickListener(v -> {
            app.setShownPackageLearnGuide();
            ((ViewGroup)view.getParent()).removeView(view);

            // packFragment is set in the pack branch of onClick before this guide is shown.
            packFragment.learnFirstPackage();
        });
    }
}
