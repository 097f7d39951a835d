/*
 * Process-wide Application that, on startup, publishes itself and a greenDAO session through
 * static accessors and through Global. It also records the main thread id, creates a main-thread
 * Handler, and sets up local broadcasts, Umeng sharing and TalkingData analytics. Most of its
 * other members are static lists and flags that let screens share data by reference for the life
 * of the process. An instance initializer registers the share platform keys during construction,
 * and attachBaseContext installs MultiDex, both before onCreate.
 */
package com.dravinix.memory_butler;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bumptech.glide.request.target.ViewTarget;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.dravinix.memory_butler.Beans.BannerBean;
import com.dravinix.memory_butler.Beans.FeedBackBean;
import com.dravinix.memory_butler.Beans.HotBean;
import com.dravinix.memory_butler.Beans.NewestBean;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.DaoMaster;
import com.dravinix.memory_butler.Beans.greenDao.DaoSession;
import com.dravinix.memory_butler.Beans.greenDao.MyGreenDaoOpenHelper;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set at the start of onCreate. getApplication and getContext return null before that.
     */
    private static MyApplication application;
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaomaster;
    private DaoSession mDaoSession;
    private static final String TAG = "MyApplication";
    private MyGreenDaoOpenHelper helper;
    private static boolean mark;
    private static final int
            UPDATE_PROGRESS = 0,
            DONE_PROGRESS = 1;

    private static int KILLED = -1;
    /**
     * Public, mutable and static: any screen can read or replace these lists, and the change is
     * seen by every other screen in the process.
     */
    public static List<HotBean.DataBean.ListBean> list = new ArrayList<>();
    public static List<NewestBean.DataBean.ListBean> newlist = new ArrayList<>();
    public static List<BannerBean.DataBean.ListBean> bannerimagelist = new ArrayList<>();
    private static ActivityManagerUtil activityManager;
    private static LocalBroadcastManager localBroadcastManager;
    private static int mainTid;
    private static Handler handler;
    private static boolean isVIP;
    /**
     * Stays -1 until setExpireTime is called.
     */
    private static int expireTime = -1;
    /**
     * Static even though its getter and setter are instance methods, so every caller shares one
     * value.
     */
    private static Date date;
    public static boolean isHasNewFeedBack;

    public static boolean isVIP() {
        return isVIP;
    }

    public static void setIsVIP(boolean isVIP) {
        MyApplication.isVIP = isVIP;
    }

    public static int getExpireTime() {
        return expireTime;
    }

    public static void setExpireTime(int expireTime) {
        MyApplication.expireTime = expireTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public static boolean isHasNewFeedBack() {
        return isHasNewFeedBack;
    }

    public static void setIsHasNewFeedBack(boolean isHasNewFeedBack) {
        MyApplication.isHasNewFeedBack = isHasNewFeedBack;
    }

    private static List<PackageInfoActivityBean.DataBean.PreviewCardsBean> downList = new ArrayList<>();
    /**
     * Instance fields, reached through getApplication() rather than statically.
     */
    List<CardBean> reviewCardBean = new ArrayList<>();
    int allCardLearnNumber = 0;
    {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * The setter swaps the list reference. Code that kept the old list from the getter keeps
     * reading the old contents.
     */
    private static List<CardBean> devideBundleTooLarge = new ArrayList<>();

    public static List<CardBean> getDevideBundleTooLarge() {
        return devideBundleTooLarge;
    }

    public static void setDevideBundleTooLarge(List<CardBean> devideBundleTooLarge) {
        MyApplication.devideBundleTooLarge = devideBundleTooLarge;
    }
    private static List<PackageBean> devideBundleTooLarge_Package = new ArrayList<>();

    public static List<PackageBean> getDevideBundleTooLarge_Package() {
        return devideBundleTooLarge_Package;
    }

    public static void setDevideBundleTooLarge_Package(List<PackageBean> devideBundleTooLarge_Package) {
        MyApplication.devideBundleTooLarge_Package = devideBundleTooLarge_Package;
    }

    /**
     * Public and also exposed through getter and setter, so it can be changed by direct assignment
     * or through the setter.
     */
    public static ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> cardNetBean = new ArrayList<>();

    public static ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> getCardNetBean() {
        return cardNetBean;
    }

    public static void setCardNetBean(ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> cardNetBean) {
        MyApplication.cardNetBean = cardNetBean;
    }

    public static ArrayList<CardBean> cardSQLBean = new ArrayList<>();

    public static ArrayList<CardBean> getCardSQLBean() {
        return cardSQLBean;
    }

    public static void setCardSQLBean(ArrayList<CardBean> cardSQLBean) {
        MyApplication.cardSQLBean = cardSQLBean;
    }

    public static ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packageBean = new ArrayList<>();

    public static ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> getPackageBean() {
        return packageBean;
    }

    public static void setPackageBean(ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packageBean) {
        MyApplication.packageBean = packageBean;
    }
    public static List<FeedBackBean.DataBean> feedBackList = new ArrayList<>();

    @Override
    public void onCreate() {
        // application is assigned before anything else, so Global, getContext and anything later
        // in this method can already reach the Application.
        super.onCreate();
        application = this;
        Global.application = application;
        CardSizeUtil.init(this);
        //初始化Glide
        ViewTarget.setTagId(R.string.glideTag);
        //记录主线程id
        mainTid = android.os.Process.myTid();
        // Created here on the main thread, so the no-argument Handler binds to the main looper and
        // anything posted to it runs on the UI thread.
        handler = new Handler() {};
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The database is opened before the third-party SDKs start, so Global.getDaoSession is
        // ready once onCreate returns.
        setDatabase();
        /**
         * 为程序注册第三方服务预留的
         */
        Config.DEBUG = true;
        UMShareAPI.get(this);

        //TalkingData统计
        TCAgent.LOG_ON = true;
        TCAgent.init(MyApplication.this);
        // Passes uncaught exceptions to TalkingData in addition to normal analytics.
        TCAgent.setReportUncaughtExceptions(true);
        activityManager = ActivityManagerUtil.getInstance();

        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged: ");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    public static MyApplication getApplication() {
        return application;
    }

    /**
     * Opens "memory-db" through MyGreenDaoOpenHelper. getWritableDatabase creates or upgrades the
     * schema synchronously on the main thread. The session is stored both here and in Global, so
     * getDaoSession and Global.getDaoSession return the same object.
     */
    private void setDatabase() {
        // Turns on MigrationHelper's debug logging for schema upgrades.
        MigrationHelper.DEBUG = true;
        helper = new MyGreenDaoOpenHelper(this, "memory-db", null);
        // 获取可写的数据库
        mDaomaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaomaster.newSession();

        Global.daoSession = mDaoSession;
    }

    public static void showDebugDBAddressLogToast(Context context) {
    }

    public static Context getContext() {
        return application;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public static List<HotBean.DataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<HotBean.DataBean.ListBean> list) {
        // An instance setter that assigns the static list, so calling it on any instance changes
        // the list for the whole process.
        this.list = list;
    }

    public static ActivityManagerUtil getActivityManager() {
        return activityManager;
    }

    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {
        return handler;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public List<CardBean> getReviewCardBean() {
        return reviewCardBean;
    }

    public void setReviewCardBean(List<CardBean> reviewCardBean) {
        this.reviewCardBean = reviewCardBean;
    }

    public int getAllCardLearnNumber() {
        return allCardLearnNumber;
    }

    public void setAllCardLearnNumber(int allCardLearnNumber) {
        this.allCardLearnNumber = allCardLearnNumber;
    }
    /**
     * Static and public, shared like the other lists; nothing shown here fills them.
     */
    public static List<Integer> hotInDb = new ArrayList<>();
    public static List<Integer> newInDb = new ArrayList<>();
}
