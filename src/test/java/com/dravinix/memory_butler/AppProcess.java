/*
 * Before each test, reflection gives the app's utility classes and DownloadManager the DAOs of the
 * current test's DaoSession and re-enables ButterKnife's debounced clicks. After each test it
 * clears Glide's view tag id. Subclasses also get logInAsDemo, which saves a token from TestApp
 * with a matching local user. useServerStandIn starts StubServer at most once per sandbox and
 * points the app's URL system properties at it.
 */
package com.dravinix.memory_butler;

import com.bumptech.glide.request.target.ViewTarget;
import com.dravinix.memory_butler.Beans.greenDao.DaoSession;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Utils.CardLearnPeriodUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.SyncJsonUtil;
import com.dravinix.memory_butler.Utils.SyncNeedUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Base of the tests that start the app's own MyApplication, which opens memory-db. Robolectric
 * makes a new application and database for each test but keeps one class loader, where the app
 * counts on one per process: Glide takes its view tag id once (a second onCreate throws), and the
 * utilities and DownloadManager keep the first session's DAOs, and ButterKnife ignores a click until
 * a task it posts after the one before has run. So each test gives those statics its own DAOs, takes
 * clicks and clears Glide's tag at its end, as a new process would find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public abstract class AppProcess {

    /**
     * Set anew before every test from MyApplication, so subclasses always use the database of the
     * current test.
     */
    protected DaoSession session;

    @Before
    public void pointUtilitiesAtThisDatabase() throws Exception {
        session = MyApplication.getApplication().getDaoSession();
        // Classes stand for their static fields and the DownloadManager instance for its own
        // fields. Field.set ignores the holder object for static fields, so passing a Class there
        // is harmless.
        for (Object holder : new Object[]{QueryUtil.class, CommonUtil.class, CardLearnPeriodUtil.class, SyncNeedUtil.class, SyncJsonUtil.class, DownloadManager.getInstance()}) {
            for (Field field : (holder instanceof Class ? (Class<?>) holder : holder.getClass()).getDeclaredFields()) {
                for (AbstractDao<?, ?> dao : session.getAllDaos()) {
                    // Types must match exactly, so a field declared as AbstractDao or an interface
                    // is left untouched.
                    if (field.getType() == dao.getClass()) {
                        field.setAccessible(true);
                        field.set(holder, dao);
                    }
                }
            }
        }
    }

    @Before
    public void takeClicks() throws Exception {
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // enabled is static, so setting it once with a null target opens ButterKnife's listeners
        // for every view in the test.
        debounce.set(null, true);
    }

    @After
    public void clearGlideTag() throws Exception {
        Field tagId = ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        // Setting the static field back to null lets the next test's Glide set its tag id again
        // instead of throwing.
        tagId.set(null, null);
    }

    /** The seeded account's token saved, and its local user, as after LoginActivity's log-in. */
    protected String logInAsDemo() throws IOException {
        String token = TestApp.token();
        // Integer.MAX_VALUE as the second argument of saveLoginInfo; the same value is used in
        // every test that saves a token.
        SharePrePUtil.saveLoginInfo(token, Integer.MAX_VALUE);
        UserBean user = new UserBean();
        user.setEmail(TestApp.EMAIL);
        user.setNickname("demo");
        session.getUserBeanDao().insert(user);
        return token;
    }

    /**
     * The server stand-in's host:port. Robolectric loads the app, the stand-in and the tests once
     * per graphics mode, so each such sandbox runs its own stand-in.
     */
    private static String standIn;

    /** Starts the server stand-in once per sandbox and points the app's settings at it. */
    static synchronized void useServerStandIn() throws Exception {
        // synchronized together with this null check means StubServer is started at most once per
        // sandbox, even if several tests call this at the same time.
        if (standIn == null) {
            standIn = "127.0.0.1:" + server.StubServer.start(0);
        }
        String base = "http://" + standIn + "/";
        System.setProperty("memory_butler.api", base + "v5/");
        System.setProperty("memory_butler.media", base + "media/");
        // Unlike the other three properties, the upload setting is the bare host:port, with no
        // scheme and no path.
        System.setProperty("memory_butler.upload", standIn);
        System.setProperty("memory_butler.files", base);
    }
}
