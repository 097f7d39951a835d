/*
 * Runs a search screen in one of two modes, picked by the "InputKey" intent extra. In
 * "findFragment" mode a submitted query goes to the server. In other modes the local greenDAO
 * tables are searched; the text watcher does this as the user types only when the mode is
 * "packFragment". Server queries choose a request type from the query's characters, parse the JSON
 * into SearchBeanWithClassification, sort each list by how closely names or titles match, and show
 * the result in an LRecyclerView. A Chinese query sends two requests, and MyHandler counts both
 * answers before it builds the list. Local matches fill searchedPackages and searchedCards, which
 * back a swipe-menu list whose menu actions change rows and then notify the adapter at positions
 * that allow for section headers. The static SearchTextInfo holds the current query and is read by
 * every comparator and adapter call, so each search path sets it first.
 */
package com.dravinix.memory_butler.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Adapter.OnRecyclerViewItemClickListener;
import com.dravinix.memory_butler.Adapter.SearchAdapter;
import com.dravinix.memory_butler.Adapter.SearchHistoryAdapter;
import com.dravinix.memory_butler.Adapter.SearchSwipeAdapter;
import com.dravinix.memory_butler.Adapter.Search_PA_EN_Adapter;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SPListUtils;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns all search state for one screen. Results, history and the current query are held in fields,
 * and both the network callbacks and MyHandler read and write them. Every method here therefore
 * runs on the main thread, so a later step sees the values an earlier one left behind.
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";
    /**
     * Named card menu codes whose values equal the card cases in swipeMenuCreator and
     * cardMenuClick. Those switches are written with literal numbers, so changing a value here
     * does not change their behaviour.
     */
    private static final int CARD_DELETE = 25;
    private static final int CARD_HIDE_BACK = 26;
    private static final int CARD_HIDE_BACK_DELETE = 22;
    private static final int CARD_HIDE_DELETE = 21;
    private static final int CARD_QUITHIDE = 27;
    private static final int CARD_QUITHIDE_BACK = 28;
    private static final int CARD_QUITHIDE_BACK_DELETE = 23;
    private static final int CARD_QUITHIDE_DELETE = 24;
    private static final int CARD_RELEARN = 30;
    private static final int CARD_RELEARN_DELETE = 29;
    /**
     * Named package menu codes whose values equal the package cases 11 to 16 in swipeMenuCreator
     * and packageMenuClick, which are written as literals.
     */
    private static final int CLOSE = 14;
    private static final int EDIT_CLOSE = 12;
    private static final int LOAD_CLOSE = 13;
    private static final int LOAD_EDIT_CLOSE = 11;
    private static final int OPEN_DELETE = 15;
    private static final int RELEARN_DELETE = 16;
    @BindView(R.id.search_toolbar)
    Toolbar             searchToolbar;
    @BindView(R.id.TextIcon)
            ImageView   TextIcon;
    @BindView(R.id.SearchEditAndText)
    LinearLayout        SearchEditAndText;
    @BindView(R.id.TextSearch)
    EditText            TextSearch;
    @BindView(R.id.fragment_blog_detail)
            LinearLayout        fragmentBlogDetail;
    @BindView(R.id.toolbar_tv_title_name)
    TextView            toolbarTvTitleName;
    SearchSwipeAdapter  searchCardAdapter;
    LRecyclerView       lRecyclerView;
    SearchAdapter       searchAdapter;
    SwipeMenuRecyclerView SearchSwipe;
    /**
     * History is kept in its own preferences file, opened through the application context while
     * the field initialisers run, so it is ready before onCreate. The list is read and written
     * only through SPListUtils under the key "historyQueue".
     */
    SharedPreferences   history_sp                           = MyApplication.getApplication().getSharedPreferences("searchHistory", Activity.MODE_PRIVATE);
    /**
     * One editor serves every history write; insertHistoryQueue hands it to SPListUtils together
     * with the whole queue.
     */
    SharedPreferences.Editor history_editor                  = history_sp.edit();
    /**
     * Holds the five most recent queries, oldest at the head. offer returns false when the queue
     * is full, so every insert path polls the head and offers again. Example: with [a, b, c, d, e]
     * and a new query f, offer fails, a is polled, and the queue becomes [b, c, d, e, f].
     */
    ArrayBlockingQueue<String> historyQueue                  = new ArrayBlockingQueue<>(5);
    /**
     * Stays false until the history popup has been shown or a network search has run. The touch
     * listener in initView uses it to choose between creating the popup and refreshing the adapter
     * of the popup that already exists.
     */
    private       boolean      showHistoryBoolean             = false;//是否已经点击上面的edittext
    FrameLayout                frame_noLength;
    FrameLayout                frame_noResult;
    Search_PA_EN_Adapter       search_PA_EN_Adapter;
    TextView searchPackageText;
    TextView searchDictionaryText;
    TextView searchEnglishText;
    SearchBeanWithClassification searchBeanwithClassfication;
    /**
     * Static, so the last popup built by any instance is the one doNetSearch dismisses. It stays
     * null until showHistoryPopupWindow runs.
     */
    public static PopupWindow          popupWindow;
    RecyclerView     historyRecycler;
    SearchHistoryAdapter        searchHistoryAdapter;
    SearchBeanWithClassification searchBeanWithClassification;
    FrameLayout                 frame_net_loading;

    /**
     * Matches from doSQLWork in display order. Menu handlers index into these lists with positions
     * taken from the adapter, so the lists and the adapter must always change together.
     */
    List<PackageBean> searchedPackages    = new ArrayList<>();
    /**
     * Filled by doSQLWork, and also by getAfterSortSQLCardBean during an English network search.
     * Both clear it first, so it always holds the results of the last of those two calls.
     */
    List<CardBean>    searchedCards       = new ArrayList<>();
    /**
     * Sorted results of the Chinese dictionary request and of the package request. MyHandler reads
     * both once it has counted two answers.
     */
    ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX>   afterSortChBean_CHPA;
    ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>    afterSortPackageBean_CHPA ;


    /**
     * Request types passed to searchResult. doNetWork compares its argument against TYPE_NU and
     * TYPE_EN with equals, so these constants must stay distinct from each other.
     */
    private final String TYPE_EN = "dict_en";
    private final String TYPE_CH = "dict_ch";
    private final String TYPE_PA = "package";
    private final String TYPE_NU = "";

    private UserBean userBean;
    /**
     * DAOs are taken from the application's DaoSession while the field initialisers run. The same
     * session serves the queries that create new query builders through getDaoSession.
     */
    private PackageBeanDao packageBeanDao              = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    private CardBeanDao cardBeanDao                    = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    private CardLearnPeriodDao cardLearnPeriodDao      = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
    private UserBeanDao    userBeanDao                 = MyApplication.getApplication().getDaoSession().getUserBeanDao();


    /**
     * Message codes that MyHandler switches on. GET_PACKAGE_END and GET_CH_END each advance the
     * request counter by one.
     */
    public static final int TO_VISIBLE     = 1;
    public static final int TO_GONE        = 2;
    public static final int GET_PACKAGE_END = 3;
    public static final int GET_CH_END      = 4;
    public static final int VISIBILE_NETBEGIN = 5;
    String InputType;
    /**
     * The query under search. It is static so that MyHandler and the comparators can read it as
     * SearchActivity.SearchTextInfo. Every search path sets it before it starts a request or a
     * database query.
     */
    public static String SearchTextInfo;
    private int learning_all_number;
    private int hide_number;
    private int finish_number;
    private int learning_number;
    private int learn_number;

    FrameLayout frame_net_begin;
    FrameLayout frame_net_noResult;
    RelativeLayout relative_feedback;
    /**
     * Counts the finished requests of a Chinese search. doNetSearch resets it to 0 before sending
     * both requests, and MyHandler builds the list when it reaches 2.
     */
    private int isAlreadyCHPA;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the layout before ButterKnife.bind, because the binder looks up the annotated views
        // in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // A missing "InputKey" extra leaves InputType null, and equals is called on it straight
        // away, so every caller must send the extra.
        InputType = getIntent().getStringExtra("InputKey");
        if (InputType.equals("findFragment")) { //从发现进入的时候  显示那个界面
            // Keeps the keyboard down on entry. The touch listener set up in initView turns focus
            // back on at the first ACTION_DOWN.
            TextSearch.setFocusableInTouchMode(false); //不让弹键盘
            showHistoryBoolean = false;
            // The field always starts null on a new instance, so the view is looked up here once
            // and then reused by doNetSearch and by the handler.
            if (frame_net_begin == null) {
                frame_net_begin = findViewById(R.id.net_begin_search_fl);/** 第一次进入加载的界面 */
            }
            frame_net_begin.setVisibility(View.VISIBLE);
            searchPackageText = frame_net_begin.findViewById(R.id.search_package);
            searchDictionaryText = frame_net_begin.findViewById(R.id.search_dictionary);
            searchEnglishText = frame_net_begin.findViewById(R.id.search_english);
            // Each of the three shortcuts opens SearchClassifyActivity. Only the "InputKey" value
            // differs between them, and it tells that screen which kind of search to show.
            searchPackageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, SearchClassifyActivity.class);
                    intent.putExtra("InputKey", "searchPackage");
                    startActivity(intent);
                }
            });
            searchDictionaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, SearchClassifyActivity.class);
                    intent.putExtra("InputKey", "searchDictionary");
                    startActivity(intent);
                }
            });
            searchEnglishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, SearchClassifyActivity.class);
                    intent.putExtra("InputKey", "searchEnglish");
                    startActivity(intent);
                }
            });
        } else {
            // On a first create this field is still null, so the check only matters if the panel
            // was found earlier.
            if (frame_net_begin != null) {
                frame_net_begin.setVisibility(View.GONE);
            }
            // Local mode starts with the panel for an empty query showing until the user types.
            frame_noLength = findViewById(R.id.frame_sql_no_length);
            frame_noLength.setVisibility(View.VISIBLE);
            // The keyboard request waits 10 ms on a Timer thread and is then posted back with
            // runOnUiThread, because window and input-method calls must run on the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: jianpan");
                            //调用系统键盘
                            SearchActivity.this.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard's current state instead of
                            // forcing it open. Together with SOFT_INPUT_STATE_VISIBLE above, this
                            // brings it up in local mode.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                }
            }, 10);
        }
        // Takes the first stored user row when the table has any rows; otherwise userBean stays
        // null.
        if(userBeanDao.loadAll().size() != 0){
            userBean =  userBeanDao.loadAll().get(0);
        }
        // SearchSwipe is assigned only inside doSQLWork, so on a fresh create this decoration step
        // does not run.
        if (SearchSwipe != null) {
            SearchSwipe.addItemDecoration(new ListViewDecoration());
        }
        Log.e(TAG, "onCreate：键盘" );
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void onResume() {
        // Clears focus from the result list so that it does not take focus back when the screen
        // returns.
        super.onResume();
        if (lRecyclerView != null) {
            lRecyclerView.clearFocus();
        }
        // Merges the stored history into the in-memory queue every time the screen resumes. A
        // stored string already present is moved to the tail, and a new one is appended, with the
        // head dropped when the queue is full.
        List<String> listfile = SPListUtils.getStringToString("historyQueue", history_sp);/**历史记录*/
        for (Object StringList : listfile) {
            if (historyQueue.size() > 0) {
                boolean equalsList = false;
                for (String history : historyQueue) {
                    // A duplicate is removed and then offered again so that it moves to the tail.
                    // Example: with queue [x, y] and stored y, the queue becomes [x, y] with y's
                    // position refreshed. Because the remove happens first, this offer succeeds
                    // unless the queue was already full beforehand.
                    if (history.equals(StringList.toString())) { //两个相同比较 老元素是要被换掉的
                        equalsList = true;
                        historyQueue.remove(history);
                        if (historyQueue.offer(StringList.toString())) { //offer如果队列满的话，会返回false
                            Log.e(TAG, "成功使用集合方法删除： " + history);
                            Log.e(TAG, "成功添加新的： " + StringList);
                        } else {
                            Log.e(TAG, "onEditorAction: 插入失败，自动poll掉老元素");
                            historyQueue.poll();
                            historyQueue.offer(StringList.toString());
                        }
                    }
                }
                // The stored string was not in the queue. It is appended, and the oldest entry is
                // polled first when all five slots are taken.
                if (equalsList == false) {
                    if (historyQueue.offer(StringList.toString())) { //offer如果队列满的话，会返回false
                        Log.e(TAG, "onEditorAction: 插入成功");
                    } else {
                        Log.e(TAG, "onEditorAction: 插入失败，自动poll掉老元素");
                        historyQueue.poll();
                        historyQueue.offer(StringList.toString());
                    }
                }
            } else {
                if (historyQueue.offer(StringList.toString())) { //offer如果队列满的话，会返回false
                    Log.e(TAG, "onEditorAction: 插入成功");
                }
            }
        }
        // Listeners are attached on every resume rather than once in onCreate, so they are in
        // place whichever path led here.
        initView();
        // searchCardAdapter is created only by initSwipeView inside doSQLWork. The local list is
        // therefore requeried against the current tables only after a local search has already
        // shown results.
        if (searchCardAdapter != null) { //因为进入此界面的时候，searchCardAdapter为空
            doSQLWork();
            searchCardAdapter.notifyDataSetChanged();
        }
        if (search_PA_EN_Adapter != null) {
            search_PA_EN_Adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SyncUpDataService is started on every destroy.
        startService(new Intent(this, SyncUpDataService.class));
        // Unregisters each SearchAdapter view holder from DownloadManager by wrapping it in a new
        // WeakReference. It then clears the static holder list so that the next instance starts
        // with an empty list.
        ArrayList<SearchAdapter.ViewHolder> viewHolders10 = SearchAdapter.getSearchAllHolder();
        for (SearchAdapter.ViewHolder searchViewHolder : viewHolders10) {
            DownloadManager.getInstance().deleteObserver(new WeakReference<SearchAdapter.ViewHolder>(searchViewHolder));
            Log.e(TAG, "onDestroy: 删除观察者searchActivity10.27 : "+searchViewHolder.getTvTitle().getText());
        }
        viewHolders10.clear();
        // Does the same for the holders of the package and English adapter, clearing that
        // adapter's static list as well.
        ArrayList<Search_PA_EN_Adapter.PackageViewHolder> PA_EN_Holders = Search_PA_EN_Adapter.getSearch_PA_EN_AllHolder();
        for (Search_PA_EN_Adapter.PackageViewHolder packageViewHolder : PA_EN_Holders) {
            DownloadManager.getInstance().deleteObserver(new WeakReference<Search_PA_EN_Adapter.PackageViewHolder>(packageViewHolder));
            Log.e(TAG, "onDestroy: 删除观察者searchActivity10.27 : "+packageViewHolder.getTvTitle().getText());
        }
        Search_PA_EN_Adapter.getSearch_PA_EN_AllHolder().clear();
    }

    private void initView() {
        // The history popup exists only in server mode, so the touch listener is attached only
        // there.
        if (InputType.equals("findFragment")) {
            TextSearch.setOnTouchListener(new View.OnTouchListener() { /** 触摸touch监听*/
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_DOWN, so one tap runs this block once and not again for
                    // the move and up events.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        TextSearch.setFocusableInTouchMode(true); //触摸后才允许获取焦点并弹出输入法
                        // Once the popup exists, a new tap only reloads the stored history into
                        // its adapter instead of building another popup.
                        if (showHistoryBoolean) { //已经点击进入此界面
                            Log.e(TAG, "onTouch:historyPopupWindow popupWindow:  " + popupWindow + "   进行重新绑定数据然后notify:  " + String.valueOf(SPListUtils.getStringToString("historyQueue", history_sp)));
                            if (searchHistoryAdapter != null) {
                                searchHistoryAdapter.setData(SPListUtils.getStringToString("historyQueue", history_sp));
                                searchHistoryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.e(TAG, "onTouch:historyPopupWindow  popupWindow是null，显示历史记录");
                            // The popup is built only when some history has been stored. Showing
                            // it hides the start panel and sets the flag so that later taps go to
                            // the refresh branch.
                            if (SPListUtils.getStringToString("historyQueue", history_sp).size() > 0 && !showHistoryBoolean) { //只有已经查询过历史记录才会进行展示历史记录
                                showHistoryPopupWindow();
                                showHistoryBoolean = true;
                                if (frame_net_begin != null) {
                                    frame_net_begin.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Returning false lets the EditText handle the touch itself, so it still takes
                    // focus and places the cursor.
                    return false;
                }
            });
        }
        TextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text watcher searches only in "packFragment" mode. In server mode, changing
                // the text does nothing until the search key is pressed.
                if (InputType.equals("packFragment")) {
                    Log.e(TAG, "onTextChanged:   " + s);
                    SearchTextInfo = s.toString(); //搜索栏文字，待搜索的
                    // Both result lists are cleared on every keystroke; doSQLWork then refills
                    // them for the new text.
                    searchedPackages.clear();
                    searchedCards.clear();
                    // An empty box shows the empty-query panel and hides both the no-result panel
                    // and the list, instead of running a query that would match every row.
                    if (SearchTextInfo.length() == 0) {
                        if (frame_noLength == null) {
                            frame_noLength = findViewById(R.id.frame_sql_no_length);
                        }
                        frame_noLength.setVisibility(View.VISIBLE);
                        frame_noResult.setVisibility(View.GONE); //与查询无结果的界面
                        if (SearchSwipe != null) {
                            SearchSwipe.setVisibility(View.GONE); //卡包和卡片与recyclerview
                        }
                    } else {
                        if (frame_noLength != null) {
                            frame_noLength.setVisibility(View.GONE);
                        }
                        // Any non-empty text runs the local query again, so results follow each
                        // character typed.
                        doSQLWork(); /**文本变化，进行搜索操作*/
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it; other
                // actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //进行搜索
                    SearchTextInfo = TextSearch.getText().toString();
                    if (InputType.equals("findFragment")) { //从发现跳转过来的
                        // A non-empty query shows the loading panel, marks history as shown,
                        // starts the request, records the query in history and hides the keyboard.
                        // The request runs asynchronously, so recording the query does not wait
                        // for the answer.
                        if (SearchTextInfo.length() > 0) {
                            if (frame_net_loading == null) {
                                frame_net_loading = findViewById(R.id.progress_fl);
                            }
                            frame_net_loading.setVisibility(View.VISIBLE);
                            showHistoryBoolean = true; //进入此界面
                            doNetSearch();
                            insertHistoryQueue();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            //隐藏键盘
                            Log.e(TAG, "onEditorAction: opration to the softKeyBord");
                        } else {//搜索框内容为空直接点搜索
                            // An empty submission only shows a toast; no request is sent and
                            // nothing is added to history.
                            Toast.makeText(SearchActivity.this, CommonUtil.getGlobalizationString(SearchActivity.this,R.string.to_enter_search), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "onEditorAction: 没有输入搜索内容！！！");
                        }
                    } else {
                        Log.e(TAG, "onEditorAction: " + v);
                        // Outside server mode the search key reruns the local query on the current
                        // text, including an empty one.
                        doSQLWork();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds SearchTextInfo to the history with the same rules onResume uses: a duplicate moves to
     * the tail, and a new entry drops the head when all five slots are full. Example: [a, b, c]
     * with query b gives [a, c, b]. The whole queue is then written to preferences.
     */
    private void insertHistoryQueue() {
        boolean isContains = false;
        // A query already in the queue is removed before it is offered again, so the queue never
        // holds the same string twice.
        if (historyQueue.size() > 0) {
            for (String history : historyQueue) {
                if (history.equals(SearchTextInfo)) { //两个相同比较 老元素是要被换掉的
                    isContains = true;
                    historyQueue.remove(history);
                    if (historyQueue.offer(SearchTextInfo)) { /** offer如果队列满的话，会返回false */
                        Log.e(TAG, "成功使用集合方法删除： " + history);
                        Log.e(TAG, "成功添加新的： " + SearchTextInfo);
                    } else {
                        Log.e(TAG, "onEditorAction: 插入失败，自动poll掉老元素");
                        historyQueue.poll();
                        historyQueue.offer(SearchTextInfo);
                    }
                }
            }
            if (isContains == false) {
                if (historyQueue.offer(SearchTextInfo)) { //offer如果队列满的话，会返回false
                    Log.e(TAG, "onEditorAction: 插入成功");
                } else {
                    Log.e(TAG, "onEditorAction: 插入失败，自动poll掉老元素");
                    historyQueue.poll();
                    historyQueue.offer(SearchTextInfo);
                }
            }
        } else {
            if (historyQueue.offer(SearchTextInfo)) { //offer如果队列满的话，会返回false
                Log.e(TAG, "onEditorAction: 插入成功");
            }
        }
        // Writes the queue after every insert, so the popup and the next onResume read the updated
        // list from preferences.
        SPListUtils.setStringToString("historyQueue", historyQueue, history_editor);
    }

    /**
     * Chooses which server search to run from the characters of SearchTextInfo. Letters-only
     * queries go to the English path, Chinese-only queries start the package and dictionary pair,
     * and anything else goes to the untyped path.
     */
    private void doNetSearch() {
        // Copies the query into the box, which matters when it comes from a history tap. setText
        // fires the text watcher, but that acts only in "packFragment" mode, so no local search
        // starts from here.
        TextSearch.setText(SearchTextInfo); //将选择的历史记录放到搜索框里
        TextSearch.setSelection(SearchTextInfo.length());
        // Closing the popup shows the start panel again. getAfterSortPackageBean hides it once a
        // response has been parsed.
        if (popupWindow != null) {
            popupWindow.dismiss();
            if (frame_net_begin != null) {
                frame_net_begin.setVisibility(View.VISIBLE);
            }
        }
        // matches requires the whole string to fit the pattern, so "abc" takes the English path
        // while "ab c" or "abc1" falls to the last branch.
        if (SearchTextInfo.matches("^[a-zA-Z]*")) { /**正则表达式 输入的是字母*/
            Log.e(TAG, "onEditorAction: 单词字典搜索");
            Log.e(TAG, "onResponse:TimeDifference 开始进入到doNetWork方法中！！！");
            doNetWork(TYPE_EN);
        } else if (SearchTextInfo.matches("^[\\u4e00-\\u9fa5]*")) { /**正则表达式 输入的是汉字*/
            Log.e(TAG, "onEditorAction: 卡包搜索+字典搜索");
            // The counter is reset before both requests go out. Each request's answer sends one
            // counted message, and the list is built when the count reaches 2.
            isAlreadyCHPA = 0;
            getPackageData();
            getCHData();
        }else {//如果是汉字或字母之外的东西，就走网络
            // Digits, spaces, punctuation and mixed scripts are sent with the untyped request.
            doNetWork(TYPE_NU);
        }
    }

    /**
     * Inflates the popup without a parent and shows it full width, anchored under the toolbar,
     * before its list is filled.
     */
    private void showHistoryPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_historical_record, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the popup stay usable while the
        // keyboard is open.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.reviewPopup);
        // 显示PopupWindow
        popupWindow.showAsDropDown(searchToolbar);
        // The adapter gets the activity through a WeakReference.
        searchHistoryAdapter = new SearchHistoryAdapter(new WeakReference<>(this));
        historyRecycler = view.findViewById(R.id.historical_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.addItemDecoration(new ListViewDecoration());
        historyRecycler.setAdapter(searchHistoryAdapter);
        // Tapping an entry runs the same steps as pressing search with that string.
        // insertHistoryQueue then moves the entry to the tail of the queue.
        searchHistoryAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String LocalHistoryString) {
                SearchTextInfo = LocalHistoryString; //历史记录里点击的字符串
                if (frame_net_loading == null) {
                    frame_net_loading = findViewById(R.id.progress_fl);
                }
                frame_net_loading.setVisibility(View.VISIBLE);
                doNetSearch(); //根据历史记录开始搜索
                insertHistoryQueue();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
            }
        });
        // Data is loaded after the listener is set, from the stored copy rather than from the
        // in-memory queue.
        searchHistoryAdapter.setData(SPListUtils.getStringToString("historyQueue", history_sp));
        searchHistoryAdapter.notifyDataSetChanged();
    }
    /**
     * 搜索汉字字典
     */
    private void getCHData(){
        // Requests page 1 with 20 items of the dict_ch type, using the saved access token. A
        // non-empty list is stored and reported with GET_CH_END; an empty list shows the no-result
        // panel but still sends GET_CH_END, so the package half can be displayed. After a 403,
        // another status or a failure no message is sent, so the counter cannot reach 2 for this
        // search.
        RetroUtil.getMemoryService().searchResult((String) SharePrePUtil.readLoginInfo().get("access_token"), TYPE_CH, SearchTextInfo, 1, 20,"stat,category,pack").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The "status" element is compared through its JSON text, so a numeric 200 gives
                // "200" and matches.
                if (response.body() != null && response.body().get("status").toString().equals("200")) {
                    // The field is assigned before the message is sent because MyHandler reads
                    // this field, not message.obj, when it builds the list.
                    afterSortChBean_CHPA = getDictionary(response);
                    if (afterSortChBean_CHPA.size() > 0) {
                        Message message = new Message();
                        message.what = GET_CH_END;
                        message.obj = afterSortChBean_CHPA;
                        searchClassifyHandler.sendMessage(message);
                        if (frame_net_noResult != null) {
                            frame_net_noResult.setVisibility(View.GONE);
                        }
                    } else {
                        Log.e(TAG, "onResponse: 没有搜索到卡包");
                        frame_net_noResult = findViewById(R.id.frame_net_no_result);
                        frame_net_noResult.setVisibility(View.VISIBLE);
                        relative_feedback = frame_net_noResult.findViewById(R.id.feedback_rl);
                        // The feedback row opens FeedbackActivity with feedbackType "1". All
                        // no-result panels in this class use the same extra.
                        relative_feedback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: SearchFeedback");
                                Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                                intent.putExtra("feedbackType", "1");
                                startActivity(intent);
                            }
                        });
                        if (lRecyclerView != null) { //之前的结果还在留着  那么设置为不展示
                            lRecyclerView.setVisibility(View.GONE);
                        }
                        // The packages found still show once both answers are in.
                        searchClassifyHandler.sendEmptyMessage(GET_CH_END);
                    }
                } else if (response.body() != null && response.body().get("status").toString().equals("403")) {
                    Toast.makeText(SearchActivity.this, CommonUtil.getGlobalizationString(SearchActivity.this,R.string.login_token_again), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "onResponse: 得到汉字字典——网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: 请求汉字失败了！！！");
            }
        });
    }

    /**
     * 解析汉字字典的搜索结果
     * @param response
     * @return
     */
    public ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> getDictionary(Response<JsonObject> response) {     //返回汉字
        // Parses the whole body into SearchBeanWithClassification and stores it in
        // searchBeanWithClassification. Note that this is a different field from
        // searchBeanwithClassfication, which the other parsers use. The cast works because Gson
        // fills List fields with ArrayList instances. When the response has no dict_ch part, a new
        // empty list is returned instead of null.
        searchBeanWithClassification = GsonUtil.parseJsonWithGson(response.body().toString(), SearchBeanWithClassification.class); //整个Gson代码
        if (searchBeanWithClassification.getData().getDict_ch() != null) {
            return (ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX>) searchBeanWithClassification.getData().getDict_ch().getList();
        } else {
            return new ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX>();
        }
    }

    /**
     * 搜索结果卡包 插入recycleView
     */
    private ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> getPackageData() {
        // Requests page 1 with 20 packages for the query. A 200 status stores the sorted list in
        // afterSortPackageBean_CHPA and then sends GET_PACKAGE_END. Because the result arrives in
        // the callback, the method itself returns null, and doNetSearch ignores that return value.
        RetroUtil.getMemoryService().searchResult((String) SharePrePUtil.readLoginInfo().get("access_token"), TYPE_PA, SearchTextInfo, 1, 20,"stat,category,pack").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "onResponse: " + response);
                // Any answer ends the loading, so a failed search does not leave it showing.
                if (frame_net_loading != null) {
                    frame_net_loading.setVisibility(View.GONE);
                }
                if (response.isSuccessful()) {
                    if (RetroUtil.getStatus(response.body().toString()) == 200) {
                        // The field must be set before the message below is sent, because
                        // MyHandler builds the list from this field.
                        afterSortPackageBean_CHPA = getAfterSortPackageBean(response);
                        if (response.body().toString().equals("") || response.body().toString().equals(null)) {
                            Log.e(TAG, "onResponse: 没有搜索到卡包");
                            frame_net_noResult = findViewById(R.id.frame_net_no_result);
                            frame_net_noResult.setVisibility(View.VISIBLE);
                            relative_feedback = frame_net_noResult.findViewById(R.id.feedback_rl);
                            relative_feedback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "onClick: SearchFeedback");
                                    Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                                    intent.putExtra("feedbackType","1");
                                    startActivity(intent);
                                }
                            });
                            if (lRecyclerView != null) { //之前的结果还在留着  那么设置为不展示
                                lRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            Message message = new Message();
                            message.what = GET_PACKAGE_END;
                            // message.obj holds a second parsed and sorted copy. MyHandler only
                            // logs obj, so the copy does not affect what is shown.
                            message.obj = getAfterSortPackageBean(response);
                            searchClassifyHandler.sendMessage(message);
                        }
                    }
                } else if (response.body() != null && response.body().get("status").toString().equals("403")) {
                    Toast.makeText(SearchActivity.this, CommonUtil.getGlobalizationString(SearchActivity.this, R.string.login_token_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: 得到卡包数据失败了！！！");
                if (frame_net_loading != null) {
                    frame_net_loading.setVisibility(View.GONE);
                }
            }
        });
        return null;
    }

    /**
     * Builds the list for untyped results: a SearchAdapter inside an LRecyclerViewAdapter, a
     * feedback footer, pull-to-refresh off and load-more on. The caller must set data on
     * searchAdapter after this call.
     */
    private void initRecyclerView() {
        lRecyclerView = findViewById(R.id.lRecyclerView);
        lRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(searchAdapter);
        lRecyclerView.addItemDecoration(new ListViewDecoration());
        // The footer is inflated against the content view only to get layout params. attachToRoot
        // is false, so addFooterView is what places it.
        View view = LayoutInflater.from(this).inflate(R.layout.package_card_searchmore, (ViewGroup) findViewById(android.R.id.content), false);
        RelativeLayout feedback_rl = view.findViewById(R.id.feedback_rl);
        feedback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                intent.putExtra("feedbackType", "1");
                startActivity(intent);
            }
        });
        lRecyclerViewAdapter.addFooterView(view);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false); //取消下拉刷新
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
        Log.e(TAG, "initRecyclerView: ");
    }
    /**
     * Builds the list for English results with a new Search_PA_EN_Adapter every time, with no
     * footer and with load-more off. It uses the same lRecyclerView as the other modes, so it
     * replaces whatever adapter was there before.
     */
    private void init_PA_EN_RecyclerView() {
        lRecyclerView = findViewById(R.id.lRecyclerView);
        lRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(layoutManager);
        search_PA_EN_Adapter = new Search_PA_EN_Adapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(search_PA_EN_Adapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setPullRefreshEnabled(false); //取消下拉刷新
        lRecyclerView.setLoadMoreEnabled(false);
        lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
        Log.e(TAG, "initRecyclerView: ");
    }

    public void doNetWork(String type) { /** type是搜索的类型：卡包、英文字典或不限 */
        Log.e(TAG, "doNetWork: 开始进行网络请求");
        // Requests page 1 with 20 items of the given type. Only TYPE_NU and TYPE_EN have result
        // branches below, and doNetSearch passes no other type.
        RetroUtil.getMemoryService().searchResult((String) SharePrePUtil.readLoginInfo().get("access_token"), type, SearchTextInfo, 1, 20,"stat,category,pack").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any answer ends the loading, so a failed search does not leave it showing.
                if (frame_net_loading != null) {
                    frame_net_loading.setVisibility(View.GONE);
                }
                if (response.isSuccessful()) {
                    // RetroUtil.getStatus reads the status from the body text. Any value other
                    // than 200 is only logged, and the loading panel has already been hidden
                    // above.
                    if (RetroUtil.getStatus(response.body().toString()) == 200) {
                        if (response.body().toString().equals("") || response.body().toString().equals(null)) {
                            Log.e(TAG, "onResponse: 没有搜索到卡包");
                            frame_net_noResult = findViewById(R.id.frame_net_no_result);
                            frame_net_noResult.setVisibility(View.VISIBLE);
                            relative_feedback = frame_net_noResult.findViewById(R.id.feedback_rl);
                            relative_feedback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "onClick: SearchFeedback");
                                    Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                                    intent.putExtra("feedbackType","1");
                                    startActivity(intent);
                                }
                            });
                            if (lRecyclerView != null) { //之前的结果还在留着  那么设置为不展示
                                lRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            Log.e(TAG, "onResponse: 得到卡包");
                            // Untyped results contain packages only. The list is built on the
                            // first result; later searches keep the view and install a new
                            // SearchAdapter with the new data.
                            if (type.equals(TYPE_NU)) {
                                ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packageListBeans = getAfterSortPackageBean(response);
                                if(packageListBeans.size() > 0){
                                    if(lRecyclerView == null){
                                        initRecyclerView();
                                        searchAdapter.setData(packageListBeans,SearchTextInfo);
                                        if (frame_net_noResult != null) {
                                            frame_net_noResult.setVisibility(View.GONE);
                                        }
                                    }else {
                                        if (frame_net_noResult != null) {
                                            frame_net_noResult.setVisibility(View.GONE);
                                        }
                                        lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
                                        // A new adapter replaces the old one rather than being
                                        // refilled, so no rows from the previous query remain in
                                        // it.
                                        searchAdapter = new SearchAdapter(SearchActivity.this);
                                        lRecyclerView.setAdapter(new LRecyclerViewAdapter(searchAdapter));
                                        searchAdapter.setData(packageListBeans,SearchTextInfo);
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    Log.e(TAG, "onResponse: 没有搜索到卡包");
                                    frame_net_noResult = findViewById(R.id.frame_net_no_result);
                                    frame_net_noResult.setVisibility(View.VISIBLE);
                                    relative_feedback = frame_net_noResult.findViewById(R.id.feedback_rl);
                                    relative_feedback.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e(TAG, "onClick: SearchFeedback");
                                            Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                                            intent.putExtra("feedbackType","1");
                                            startActivity(intent);
                                        }
                                    });
                                    if (lRecyclerView != null) { //之前的结果还在留着  那么设置为不展示
                                        lRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (type.equals(TYPE_EN)) {
                                Log.e(TAG, "onResponse:TimeDifference 开始进行英语搜索！！！");
                                ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packageListBeans = getAfterSortPackageBean(response);
                                ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> dict_enBeanList = getAfterSortNetCardBean(response);
                                ArrayList<CardBean> cardBeanList = new ArrayList<>();
                                // The catch is needed because getAfterSortSQLCardBean declares
                                // IOException. If that exception occurs, cardBeanList stays the
                                // empty list created above.
                                try {
                                    cardBeanList = getAfterSortSQLCardBean(); //SQL卡片List
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG, "onResponse:TimeDifference 得到所有数据并被排序");
                                if (packageListBeans.size() == 0 && cardBeanList.size() == 0 && dict_enBeanList.size() == 0) {
                                    Log.e(TAG, "onResponse: 没有搜索到卡包");
                                    frame_net_noResult = findViewById(R.id.frame_net_no_result);
                                    frame_net_noResult.setVisibility(View.VISIBLE);
                                    relative_feedback = frame_net_noResult.findViewById(R.id.feedback_rl);
                                    relative_feedback.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e(TAG, "onClick: SearchFeedback");
                                            Intent intent = new Intent(SearchActivity.this, FeedbackActivity.class);
                                            intent.putExtra("feedbackType","1");
                                            startActivity(intent);
                                        }
                                    });
                                    if (lRecyclerView != null) { //之前的结果还在留着  那么设置为不展示
                                        lRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    Log.e(TAG, "onResponse:TimeDifference 开始实例化PA_ENRecyclerView");
                                    // The list is rebuilt on every English search, so setData
                                    // always goes to a new adapter.
                                    init_PA_EN_RecyclerView();
                                    search_PA_EN_Adapter.setData(packageListBeans,dict_enBeanList,cardBeanList,SearchTextInfo);
                                    search_PA_EN_Adapter.notifyDataSetChanged();
                                    if (frame_net_noResult != null) {
                                        frame_net_noResult.setVisibility(View.GONE);
                                    }
                                    lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
                                    Log.e(TAG, "onResponse:TimeDifference 实例化完毕。并且绑定数据！！！");
                                }
                            }
                        }
                    }else {
                        Log.e(TAG, "onResponse: statusCode!=200");
                    }
                } else if (response.body() != null && response.body().get("status").toString().equals("403")) {
                    Toast.makeText(SearchActivity.this, CommonUtil.getGlobalizationString(SearchActivity.this, R.string.login_token_again), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "onResponse: response.isSuccessful : false");
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: doNetWork", t);
                if (frame_net_loading != null) {
                    frame_net_loading.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Parses the body, marks packages that already exist locally, and sorts the package list in
     * place by how well each name matches the query. A successful parse also hides the start
     * panel. When the response has no package part, an empty list is returned.
     */
    public ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> getAfterSortPackageBean(Response<JsonObject> response){ //返回卡包
        searchBeanwithClassfication = GsonUtil.parseJsonWithGson(response.body().toString(), SearchBeanWithClassification.class); //整个Gson代码
        if(searchBeanwithClassfication != null){
            if(frame_net_begin != null){
                frame_net_begin.setVisibility(View.GONE);
            }
        }
        // Compares every local package_uuid with every server package, giving work proportional to
        // the local count times the server count. Each match sets download state 5 on the server
        // item, which the existing comment ties to hiding the download action.
        if (searchBeanwithClassfication.getData().getPackageX() != null) {/**卡包插入*/
            List<PackageBean> packageBeanList = MyApplication.getApplication().getDaoSession().getPackageBeanDao().loadAll();
            for (int i = 0; i < packageBeanList.size(); i++) {
                for (int j = 0; j < searchBeanwithClassfication.getData().getPackageX().getList().size(); j++) {
                    if (packageBeanList.get(i).getPackage_uuid().equals(searchBeanwithClassfication.getData().getPackageX().getList().get(j).getPackage_uuid())) {
                        /** 如果卡包已经存在于本地，则不显示下载*/
                        searchBeanwithClassfication.getData().getPackageX().getList().get(j).setIsDownloadState(5);
                    }
                }
            }
            if (searchBeanwithClassfication.getData().getPackageX().getList().size() > 0) {
                ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> PackageBeans = (ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>) searchBeanwithClassfication.getData().getPackageX().getList();
                // Names containing the query come first, and among those a shorter name comes
                // first. When neither name contains it, a shorter about text comes first. Example
                // with query "word": "words" (5) sorts before "word list" (9), and both sort
                // before "grammar". contains is case-sensitive, so "Word" does not count as a
                // match.
                Collections.sort(PackageBeans, new Comparator<SearchBeanWithClassification.DataBean.PackageBean.ListBean>() {
                    @Override
                    public int compare(SearchBeanWithClassification.DataBean.PackageBean.ListBean o1, SearchBeanWithClassification.DataBean.PackageBean.ListBean o2) {
                        Log.e(TAG, "compare QWER PackageBean: ");
                        if (o1.getName().contains(SearchTextInfo) && o2.getName().contains(SearchTextInfo)) { //两个卡包名都有关键字，按照名字长度进行排列
                            if (o1.getName().length() < o2.getName().length()) {
                                return -1;
                            } else return 0;
                        } else if (o1.getName().contains(SearchTextInfo) && !o2.getName().contains(SearchTextInfo)) { //第一个对象的名字有关键字  应该排在前面
                            return -1;
                        } else if (!o1.getName().contains(SearchTextInfo) && o2.getName().contains(SearchTextInfo)) { //第二个对象的名字有关键字  应该排在前面
                            return 1;
                        } else if (!o1.getName().contains(SearchTextInfo) && !o2.getName().contains(SearchTextInfo)) {//两个都没有  按照简介长度进行排序
                            if (o1.getAbout().length() < o2.getAbout().length()) {
                                return -1;
                            } else return 0;
                        }
                        return 0;
                    }
                });
                Log.e(TAG, "getAfterSortPackageBean: " + PackageBeans);
                // The sort works in place on the parsed list, so both return statements give back
                // the same list object.
                return (ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>) searchBeanwithClassfication.getData().getPackageX().getList();
            }
            return (ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>) searchBeanwithClassfication.getData().getPackageX().getList();
        } else {
            return new ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>();
        }
    }
    /**
     * Parses the body again on its own and sorts the English dictionary entries in place. When the
     * response has no dict_en part, a new empty list is returned; when the part is present but
     * empty, the server's own empty list is returned.
     */
    public ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> getAfterSortNetCardBean(Response<JsonObject> response){ //返回英文
        Log.e(TAG, "getAfterSortNetCardBean: 开始排序之前");
        searchBeanwithClassfication = GsonUtil.parseJsonWithGson(response.body().toString(), SearchBeanWithClassification.class); //整个Gson代码
        if (searchBeanwithClassfication.getData().getDict_en() != null) {/**英语卡片*/
            if (searchBeanwithClassfication.getData().getDict_en().getList().size() > 0) {
                // With a non-empty query: entries with null titles go last, titles containing the
                // query come first, shorter titles win among matches, and shorter content wins
                // when neither title matches. Example with query "run": "run", then "rerun", then
                // "sprint". With an empty query every pair compares as 0, and because
                // Collections.sort is stable the server's order is kept.
                Comparator<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> enBeanComparator = new Comparator<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX>() {
                    @Override
                    public int compare(SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX o1, SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX o2) {

                        if (SearchTextInfo != null && SearchTextInfo.length() != 0) {
                            if (o1.getTitle() == null && o2.getTitle() != null) { //服务端的空值
                                return 1;
                            } else if (o1.getTitle() == null && o2.getTitle() == null) {
                                return 0;
                            } else if (o1.getTitle() != null && o2.getTitle() != null) {
                                if (o1.getTitle().contains(SearchTextInfo) && !o2.getTitle().contains(SearchTextInfo)) {//第一个的标题包含
                                    return -1;
                                } else if (o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {//如果都包含   按照卡片标题的长度来排序
                                    if (o1.getTitle().length() < o2.getTitle().length()) {
                                        return -1;
                                    } else if (o1.getTitle().length() == o2.getTitle().length()) {
                                        return 0;
                                    } else if (o1.getTitle().length() > o2.getTitle().length()) {
                                        return 1;
                                    }
                                } else if (!o1.getTitle().contains(SearchTextInfo) && !o2.getTitle().contains(SearchTextInfo)) {//如果都不包含 按照内容长度来排序
                                    if (o1.getContent().length() < o2.getContent().length()) {
                                        return -1;
                                    } else if (o1.getContent().length() == o2.getContent().length()) {
                                        return 0;
                                    } else if (o1.getContent().length() > o2.getContent().length()) {
                                        return 1;
                                    }
                                } else if (!o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {//第二个的标题包含
                                    return 1;
                                }
                            } else return -1;
                        }
                        return 0;
                    }
                };
                Collections.sort(searchBeanwithClassfication.getData().getDict_en().getList(), enBeanComparator);
                return (ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX>) searchBeanwithClassfication.getData().getDict_en().getList();
            } else {
                Log.e(TAG, "getAterSortNetCardBean: 服务端没有找到英文卡片信息");
                return (ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX>) searchBeanwithClassfication.getData().getDict_en().getList();//服务端给出空list
            }
        } else {
            return new ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX>();
        }
    }
    /**
     * Builds the local-card part of an English search. Cards that are not drafts and not marked
     * CardUpType 5 are read ordered by title and then content. A card is kept when its title
     * contains the query or its content starts with it, unless it belongs to the package named in
     * the "netPackage" file. The result is sorted like the server dictionary entries and returned
     * as searchedCards itself.
     */
    public ArrayList<CardBean> getAfterSortSQLCardBean() throws IOException {
        Log.e(TAG, "getAfterSortSQLCardBean: ");
        // searchedCards is reused as the result list, so this call replaces whatever doSQLWork had
        // put there.
        searchedCards.clear();
        List<CardBean> CardBeanSQLList = MyApplication.getApplication().getDaoSession().getCardBeanDao().queryBuilder().orderAsc(CardBeanDao.Properties.Title).orderAsc(CardBeanDao.Properties.Content).where(CardBeanDao.Properties.CardUpType.notEq(5)).where(CardBeanDao.Properties.Draft.eq(0)).list(); /** 存储所有数据库中的卡片 */
        String netPackage = null;
        // A missing or unreadable "netPackage" file leaves netPackage null, and then no package is
        // excluded.
        try {
            netPackage = readToString();
        } catch (Exception e) {

        }
        for (int i = 0; i < CardBeanSQLList.size(); i++) {
            if(CardBeanSQLList.get(i).getTitle() != null && CardBeanSQLList.get(i).getTitle().contains(SearchTextInfo)){
                if(netPackage == null){ //如果从服务器下载的卡包id是空的话，那么直接认为正常
                    if(!searchedCards.contains(CardBeanSQLList.get(i))){
                        searchedCards.add(CardBeanSQLList.get(i));
                    }
                }else {//如果不等于空的话，那么需要判断下，是否能直接添加
                    if(netPackage != null){
                        // The file's entire text is compared with package_uuid, so it only
                        // excludes anything when it holds exactly one uuid with no extra
                        // characters such as a line break.
                        if(!CardBeanSQLList.get(i).getPackage_uuid().equals(netPackage)){
                            if(!searchedCards.contains(CardBeanSQLList.get(i))){
                                searchedCards.add(CardBeanSQLList.get(i));
                            }
                        }
                    }
                }
            }
            // For content, only a prefix match counts. Example with query "ab": content "abc"
            // matches, while "cab" does not.
            if (CardBeanSQLList.get(i).getContent() != null && CardBeanSQLList.get(i).getContent().contains(SearchTextInfo) && CardBeanSQLList.get(i).getContent().startsWith(SearchTextInfo)) {
                if(netPackage == null){ //如果从服务器下载的卡包id是空的话，那么直接认为正常
                    if(!searchedCards.contains(CardBeanSQLList.get(i))){
                        searchedCards.add(CardBeanSQLList.get(i));
                    }
                }else {//如果不等于空的话，那么需要判断下，是否能直接添加
                    if(netPackage != null){
                        if(!CardBeanSQLList.get(i).getPackage_uuid().equals(netPackage)){
                            if(!searchedCards.contains(CardBeanSQLList.get(i))){
                                searchedCards.add(CardBeanSQLList.get(i));
                            }
                        }
                    }
                }
            }
        }
        // Same ordering as the server dictionary comparator: null titles last, title matches
        // first, then shorter titles. When neither title matches, shorter content wins if both
        // contents are non-null; otherwise the pair compares as 0.
        Comparator<CardBean> comparator = new Comparator<CardBean>() {
            @Override
            public int compare(CardBean o1, CardBean o2) {
                if (SearchTextInfo != null && SearchTextInfo.length() != 0) {
                    if (o1.getTitle() == null && o2.getTitle() != null) {
                        return 1;
                    } else if (o1.getTitle() == null && o2.getTitle() == null) {
                        return 0;
                    } else if (o1.getTitle() != null && o2.getTitle() != null) {
                        if (o1.getTitle().contains(SearchTextInfo) && !o2.getTitle().contains(SearchTextInfo)) {
                            return -1;
                        } else if (o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {
                            if (o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {
                                if (o1.getTitle().length() < o2.getTitle().length()) {
                                    return -1;
                                }
                                if (o1.getTitle().length() == o2.getTitle().length()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        } else if (!o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {
                            return 1;
                        } else if (o1.getContent() != null && o2.getContent() != null) {
                            if (o1.getContent().length() < o2.getContent().length()) {
                                return -1;
                            }
                            if (o1.getContent().length() == o2.getContent().length()) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    } else {
                        return -1;
                    }
                }
                return 0;
            }
        };
        Collections.sort(searchedCards, comparator);
        return (ArrayList<CardBean>) searchedCards;
    }
    /**
     * Reads the whole "netPackage" file from the app's files directory into a string, 1024 chars
     * at a time, with the platform's default charset. A missing file throws, and the caller
     * catches it.
     */
    public String readToString() throws IOException {
        File file = new File(getFilesDir() + File.separator + "netPackage");
        FileReader fileReader = new FileReader(file);
        char[] schar = new char[1024];
        StringBuffer sb = new StringBuffer("");
        int temp;
        while ((temp = fileReader.read(schar)) != -1) {
            sb.append(new String(schar, 0, temp));
        }
        fileReader.close();
        return sb.toString();
    }

    /**
     * Runs the local search for the current query and fills both result lists. Packages are read
     * when they are not PackageUpType 5 and not ShopCardDelete 1; cards are read when they are not
     * CardUpType 5 and not drafts. These are the same flags that the delete handlers set to remove
     * rows from view without deleting them.
     */
    private void doSQLWork() {
        searchedPackages.clear();
        searchedCards.clear();
        Log.e(TAG, "doSQLWork: 开始进行数据库查询");
        List<PackageBean> PackageSQLList = MyApplication.getApplication().getDaoSession().getPackageBeanDao().queryBuilder().orderAsc(PackageBeanDao.Properties.Name).where(PackageBeanDao.Properties.PackageUpType.notEq(5)).where(PackageBeanDao.Properties.ShopCardDelete.notEq(1)).list();
        List<CardBean> CardBeanSQLList = MyApplication.getApplication().getDaoSession().getCardBeanDao().queryBuilder().orderAsc(CardBeanDao.Properties.Title).orderAsc(CardBeanDao.Properties.Content).where(CardBeanDao.Properties.CardUpType.notEq(5)).where(CardBeanDao.Properties.Draft.eq(0)).list();
        for (int i = 0; i < PackageSQLList.size(); i++) {
            //先匹配卡包名字，再匹配卡包简介
            if (PackageSQLList.get(i).getName() != null && PackageSQLList.get(i).getName().contains(SearchTextInfo)) {
                if (!searchedPackages.contains(PackageSQLList.get(i))) {
                    searchedPackages.add(PackageSQLList.get(i));
                }
            }
            if (PackageSQLList.get(i).getAbout() != null && PackageSQLList.get(i).getAbout().contains(SearchTextInfo)) {
                if (!searchedPackages.contains(PackageSQLList.get(i))) {
                    searchedPackages.add(PackageSQLList.get(i));
                }
            }
        }
        // Cards match on title or content, with the same guard against adding a card twice.
        for (int i = 0; i < CardBeanSQLList.size(); i++) {//先匹配卡片标题，再匹配卡片内容
            if (CardBeanSQLList.get(i).getTitle() != null && CardBeanSQLList.get(i).getTitle().contains(SearchTextInfo)) {
                if (!searchedCards.contains(CardBeanSQLList.get(i))) {
                    searchedCards.add(CardBeanSQLList.get(i));
                }
            }
            if (CardBeanSQLList.get(i).getContent() != null && CardBeanSQLList.get(i).getContent().contains(SearchTextInfo)) {
                if (!searchedCards.contains(CardBeanSQLList.get(i))) {
                    searchedCards.add(CardBeanSQLList.get(i));
                }
            }
        }
        if ((searchedPackages != null && searchedPackages.size()>0) || (searchedCards != null && searchedCards.size() >0)) {
            // Name matches come first, and shorter names first among them. Every other pair
            // compares as 0, so packages matched only by their about text keep the name order from
            // the query. Example with query "cat": "cat" comes before "catalog", and both come
            // before an about-only match.
            Comparator<PackageBean> packageBeanComparator = new Comparator<PackageBean>() {
                @Override
                public int compare(PackageBean o1, PackageBean o2) {
                    if (SearchTextInfo == null || SearchTextInfo.length() == 0) {
                        return 0;
                    }
                    if (o1.getName().contains(SearchTextInfo) && !o2.getName().contains(SearchTextInfo)) { //第一个对象的名字有关键字  应该排在前面
                        return -1;
                    } else if (o1.getName().contains(SearchTextInfo) && o2.getName().contains(SearchTextInfo)) { //两个名字都有关键字，按照名字长度进行排列
                        if (o1.getName().length() < o2.getName().length()) {
                            return -1;
                        }
                        if (o1.getName().length() == o2.getName().length()) {
                            return 0;
                        } else return 1;
                    } else if (!o1.getName().contains(SearchTextInfo) && o2.getName().contains(SearchTextInfo)) { //第二个对象的名字有关键字  应该排在前面
                        return 1;
                    } else {
                        return 0;
                    }
                }
            };
            Collections.sort(searchedPackages, packageBeanComparator);
            // Same title-based ordering as in getAfterSortSQLCardBean, applied here to the local
            // card results.
            Comparator<CardBean> comparator = new Comparator<CardBean>() {
                @Override
                public int compare(CardBean o1, CardBean o2) {
                    if (SearchTextInfo != null && SearchTextInfo.length() != 0) {
                        if (o1.getTitle() == null && o2.getTitle() != null) {
                            return 1;
                        } else if (o1.getTitle() == null && o2.getTitle() == null) {
                            return 0;
                        } else if (o1.getTitle() != null && o2.getTitle() != null) {
                            if (o1.getTitle().contains(SearchTextInfo) && !o2.getTitle().contains(SearchTextInfo)) {//第一个的标题包含
                                return -1;
                            } else if (o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {//如果都包含   按照卡片标题的长度来排序
                                if (o1.getTitle().length() < o2.getTitle().length()) {
                                    return -1;
                                } else if (o1.getTitle().length() == o2.getTitle().length()) {
                                    return 0;
                                } else if (o1.getTitle().length() > o2.getTitle().length()) {
                                    return 1;
                                }
                            } else if (!o1.getTitle().contains(SearchTextInfo) && !o2.getTitle().contains(SearchTextInfo)) {//如果都不包含 按照内容长度来排序
                                if (o1.getContent().length() < o2.getContent().length()) {
                                    return -1;
                                } else if (o1.getContent().length() == o2.getContent().length()) {
                                    return 0;
                                } else if (o1.getContent().length() > o2.getContent().length()) {
                                    return 1;
                                }
                            } else if (!o1.getTitle().contains(SearchTextInfo) && o2.getTitle().contains(SearchTextInfo)) {//第二个的标题包含
                                return 1;
                            }
                        } else {
                            return -1;
                        }
                    }
                    return 0;
                }
            };
            Collections.sort(searchedCards, comparator);
            // A new adapter is built for every successful local search, and the no-result panel is
            // hidden after it.
            SearchSwipe = findViewById(R.id.search_swipe);
            SearchSwipe.setVisibility(View.VISIBLE);
            initSwipeView(SearchSwipe, searchedPackages, searchedCards);
            frame_noResult = findViewById(R.id.frame_sql_no_result);
            frame_noResult.setVisibility(View.GONE);
        } else {
            // With nothing found, the no-result panel replaces the list, and the empty-query panel
            // is hidden so that the two panels never overlap.
            Log.e(TAG, "doSQLWork: 显示FrameLayout");
            frame_noResult = findViewById(R.id.frame_sql_no_result);
            frame_noResult.setVisibility(View.VISIBLE);
            Log.e(TAG, "doSQLWork: 没有查询到数据，刷新视图。显示空白");
            if (SearchSwipe != null) {
                SearchSwipe.setVisibility(View.GONE); //卡包和卡片与recyclerview
            }
            if (frame_noLength != null) {
                frame_noLength.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the right-side swipe menu for a row from its view type. The order of the add calls
     * fixes each item's menuPosition, and packageMenuClick and cardMenuClick rely on that order.
     * Example: type 21 gives hide at 0, finish at 1 and delete at 2, which cardMenuClick case 21
     * maps to learningHideCard, finishCard and learningDeleteCard.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {/** menuCreate */
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Menu widths come from dimension resources. Wider labels such as relearn use the
            // larger widths.
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            int plusWidth = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int DoubleWidth = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus_plus);
            switch (viewType) {
                case 11: //卡包---close
                    showEditPackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    showClosePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 12: //卡包---close
                    showEditPackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    showClosePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 13: //卡包---close
                    showEditPackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    showClosePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 14:
                    showClosePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 15: //卡包--打开
                    showOpenPackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    showDeletePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 16: //卡包--restart
                    showReStartPackage(rightMenu, DoubleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    showDeletePackage(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 21: //卡片---正在学习
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 22: //卡片---正在学习
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 23: //卡片---隐藏
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 24: //卡片---隐藏
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 25:
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 26:
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 27: //卡片---隐藏
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 28: //卡片---隐藏
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuFinishCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 29: //卡片---复习完了
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuRelearnCard(rightMenu, DoubleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 30: //卡片---复习完了
                    menuHideCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuRelearnCard(rightMenu, DoubleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 31: //卡片---隐藏---复习完了
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuRelearnCard(rightMenu, DoubleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case 32: //卡片---隐藏---复习完了
                    menuQuitHideCard(rightMenu, plusWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuRelearnCard(rightMenu, DoubleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    menuDeleteCard(rightMenu, width, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
            }
        }
    };

    /**
     * 初始化列表
     */
    private void initSwipeView(SwipeMenuRecyclerView swipe,List<PackageBean> packages,List<CardBean> cards) {
        // Installs a new SearchSwipeAdapter over the given lists and the current query, and stores
        // it in searchCardAdapter. onResume and every menu action then use that field.
        swipe.setLayoutManager(new WrapContentLinearLayoutManager(this));
        swipe.setHasFixedSize(true); //每个Item高度值一样,增加这个会提高效率
        swipe.setItemAnimator(new DefaultItemAnimator());
        searchCardAdapter = new SearchSwipeAdapter(this,packages,cards,SearchTextInfo);
        swipe.setAdapter(searchCardAdapter);
    }

    /**
     * Maps the clicked row to a package or a card. Row 0 is the package header; rows 1 to n are
     * the shown packages, with n capped at 3; the next row is the card header; then the cards
     * follow. Example: with 2 packages, row 6 is card 2 (6 − 2 − 2). With 5 packages, cards start
     * at row 5. With no packages there is one header, so row 1 is card 0.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {//menuClickListener
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Closes the swipe menu before the action runs, so a dialog opened by the action is
            // not covered by the open menu.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (searchedPackages.size() > 0) {
                //卡包最多显示3个，卡片位置需要减去卡包和两个标题
                if (searchedPackages.size() <= 3 && adapterPosition - searchedPackages.size() - 2 < searchedCards.size()
                        && adapterPosition >= searchedPackages.size() + 2) {
                    int cardPosition = adapterPosition - searchedPackages.size() - 2;
                    // A card's menu code is its show_type plus 20, matching the card cases of
                    // swipeMenuCreator.
                    cardMenuClick(searchedCards.get(cardPosition).getShow_type() + 20, menuPosition, cardPosition);
                }
                if (searchedPackages.size() > 3) {
                    int cardPosition = adapterPosition - 5;
                    if (cardPosition < searchedCards.size() && adapterPosition >= 5) {
                        cardMenuClick(searchedCards.get(cardPosition).getShow_type() + 20, menuPosition, cardPosition);
                    }
                }
            } else if (searchedPackages.size() == 0 && adapterPosition - searchedPackages.size() - 2 < searchedCards.size()
                    && adapterPosition >= searchedPackages.size() + 1) {
                int cardPosition = adapterPosition - searchedPackages.size() - 1;
                cardMenuClick(searchedCards.get(cardPosition).getShow_type() + 20, menuPosition, cardPosition);
            }
            // Package rows are 1-based because of the header. The position is passed on unchanged,
            // and the package handlers subtract 1 to get the list index. The package code is
            // show_type plus 10.
            int packagePosition = adapterPosition - 1;
            if (packagePosition < Math.min(searchedPackages.size(), 3)) {
                packageMenuClick(searchedPackages.get(packagePosition).getShow_type() + 10, menuPosition, adapterPosition);
            }
        }
    };

    /**
     * 隐藏卡片
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuHideCard(SwipeMenu menu, int width, int height) {
        // Each menu builder appends one item to the end of the menu, so the order of calls in
        // swipeMenuCreator decides which index it gets.
        SwipeMenuItem hideItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.hided))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(hideItem);
    }
    /**
     * 取消隐藏卡片
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuQuitHideCard(SwipeMenu menu, int width, int height) {
        SwipeMenuItem quitHideItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.un_hide))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(quitHideItem);
    }
    /**
     * 复习卡片
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuRelearnCard(SwipeMenu menu, int width, int height) {
        SwipeMenuItem relearnItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.relearn))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_relearn)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(relearnItem);
    }

    /**
     * 学完了
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuFinishCard(SwipeMenu menu, int width, int height) {
        SwipeMenuItem finishItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.finished_yi_xue_hui))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.systemGreen)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(finishItem);
    }

    /**
     * 退出学习
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuQuitCard(SwipeMenu menu, int width, int height) {
        SwipeMenuItem quitItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.quit_learning))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(quitItem);
    }

    /**
     * 删除卡片
     *
     * @param menu
     * @param width
     * @param height
     */
    private void menuDeleteCard(SwipeMenu menu, int width, int height) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)// 各种文字和图标属性设置。
                .setText(CommonUtil.getGlobalizationString(this,R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)// 改变菜单的宽度
                .setHeight(height);// 菜单的高度
        menu.addMenuItem(deleteItem);
    }
    /**
     * Handles a package menu click. For types 11 to 13, index 0 edits and index 1 closes; type
     * 14's only item closes; for type 15, index 0 opens and index 1 deletes. Position is the
     * 1-based adapter row.
     */
    private void packageMenuClick(int type, int menuPosition, int position) {
        switch (type) {
            case 11: //卡包---编辑--关闭
                if (menuPosition == 0) {
                    editPackage(position);
                } else if (menuPosition == 1) {
                    closePackage(position);
                }
                break;
            case 12: //卡包---编辑--关闭
                if (menuPosition == 0) {
                    editPackage(position);
                } else if (menuPosition == 1) {
                    closePackage(position);
                }
                break;
            case 13: //卡包---编辑--关闭
                if (menuPosition == 0) {
                    editPackage(position);
                } else if (menuPosition == 1) {
                    closePackage(position);
                }
                break;
            case 14:
                closePackage(position);
                break;
            case 15: //卡包---开启--删除
                Log.i("PackFragment", "关闭状态卡包");
                if (menuPosition == 0) {
                    openPackage(position);
                } else if (menuPosition == 1) {
                    deletePackage(position);
                }
                break;
        }
    }
    /**
     * Handles a card menu click by sending each menu index to the action that swipeMenuCreator put
     * there for the same code. Position is the index in searchedCards, not the adapter row.
     */
    private void cardMenuClick(int type, int menuPosition, int position) { //type是item里面传过来的相应的类型
        switch (type) {
            case 11:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishReLearnCard(position);
                }
                break;
            case 12:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishReLearnCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 21:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 22:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 23:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 24:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 25:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                }
                break;
            case 26:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                }
                break;
            case 27:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                }
                break;
            case 28:
                if (menuPosition == 0) {
                    hideCancelCard(position);
                } else if (menuPosition == 1) {
                    finishCard(position);
                }
                break;
            case 29:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishReLearnCard(position);
                } else if (menuPosition == 2) {
                    learningDeleteCard(position);
                }
                break;
            case 30:
                if (menuPosition == 0) {
                    learningHideCard(position);
                } else if (menuPosition == 1) {
                    finishReLearnCard(position);
                }
                break;
        }
    }

    private void showEditPackage(SwipeMenu menu, int width, int height) {
        SwipeMenuItem editItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.edit))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_edit)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(editItem);
    }

    private void showClosePackage(SwipeMenu menu, int width, int height) {
        SwipeMenuItem closeItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.close))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(closeItem);
    }

    private void showOpenPackage(SwipeMenu menu, int width, int height) {
        SwipeMenuItem openItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.open))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(openItem);
    }
    private void showReStartPackage(SwipeMenu menu, int width, int height) {
        SwipeMenuItem restartItem = new SwipeMenuItem(this)
                .setText(CommonUtil.getGlobalizationString(this,R.string.relearn_v2))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);
        menu.addMenuItem(restartItem);
    }

    private void showDeletePackage(SwipeMenu menu, int width, int height) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)// 各种文字和图标属性设置。
                .setText(CommonUtil.getGlobalizationString(this,R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)// 改变菜单的宽度
                .setHeight(height);// 菜单的高度
        menu.addMenuItem(deleteItem);
    }

    /**
     * 学习中的卡片隐藏操作
     * 卡片标识位Card.ignore置1，并根据学习状态和是否自建修改Card.show_type
     */
    private void learningHideCard(int position) {
        // Hides a card by setting ignore to 1 and choosing show_type from card_status and the DIY
        // flag: status 2 gives 11 or 12, any other status gives 7 or 4. If isDIY returns something
        // other than 0 or 1, show_type is left unchanged.
        CardBean cardBean = null;
        cardBean = searchedCards.get(position);
        int isDiyCard= CommonUtil.isDIY(cardBean);
        cardBean.setIgnore(1);
        if(cardBean.getCard_status() == 2){
            if (isDiyCard == 0) {
                cardBean.setShow_type(11);
            } else if(isDiyCard == 1){
                cardBean.setShow_type(12);
            }
        }else {
            if (isDiyCard == 0) {
                cardBean.setShow_type(7);
            } else if(isDiyCard == 1){
                cardBean.setShow_type(4);
            }
        }
        cardBeanDao.update(cardBean);
        // Converts the card index into its adapter row, which has to allow for the headers. With 1
        // to 3 packages the offset is the package count plus 2; with more than 3 it is 5; with
        // none it is 1. Example: 2 packages and card 0 give row 4.
        if(searchedPackages.size()>0 && searchedPackages.size() <= 3){
            searchCardAdapter.notifyItemChanged(position+searchedPackages.size()+1+1);//加上两个标题
        }else if(searchedPackages.size()>3){
            searchCardAdapter.notifyItemChanged(position+3+1+1);
        }else if(searchedPackages.size()<=0){
            searchCardAdapter.notifyItemChanged(position+1);
        }
        changeCardLearnPeriod(cardBean,0);
    }

    /**
     * 撤销隐藏
     * 需要更改的标识位：Card.ignore 和 Card.show_type，并刷新卡包排名
     */
    private void hideCancelCard(int position){
        // Unhides a card by clearing ignore and resetting show_type: 10 or 9 when card_status is
        // 2, otherwise 5 or 1. It then sets the owning package's rank_number to the current epoch
        // seconds and records type 3 in the card's learn period.
        CardBean cardBean = null;
        cardBean = searchedCards.get(position);
        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
        cardBean.setIgnore(0);
        int isDiyCard= CommonUtil.isDIY(cardBean);
        if(cardBean.getCard_status() == 2){
            if (isDiyCard == 0) {
                cardBean.setShow_type(10);
            } else if(isDiyCard == 1){
                cardBean.setShow_type(9);
            }
        }else {
            if (isDiyCard == 0) {
                cardBean.setShow_type(5);
            } else if(isDiyCard == 1){
                cardBean.setShow_type(1);
            }
        }
        cardBeanDao.update(cardBean);
        packageBean.setRank_number(System.currentTimeMillis() / 1000);//重新刷新列表排名
        packageBeanDao.update(packageBean);
        if(searchedPackages.size()>0 && searchedPackages.size() <= 3){
            searchCardAdapter.notifyItemChanged(position+searchedPackages.size()+1+1);//加上两个标题
        }else if(searchedPackages.size()>3){
            searchCardAdapter.notifyItemChanged(position+3+1+1);
        }else if(searchedPackages.size()<=0){
            searchCardAdapter.notifyItemChanged(position+1);
        }
        changeCardLearnPeriod(cardBean,3);
    }
    /**
     * 待学习的快速退出
     */
    private void learningQuitCard(int position){
        // Returns a card to status 0 with its finish and inversion values cleared. It moves
        // show_type back by the package's DIY flag (6→5 and 8→7 for shop packages, 3→4 and 2→1 for
        // DIY ones) and marks the card's learn-period row with isSync 3, inserting the row when
        // none exists.
        CardBean cardBean = null;
        cardBean = searchedCards.get(position);
        cardBean.setCard_status(0);
        cardBean.setFinish_period(0);
        cardBean.setInversion_period(0);
        cardBean.setInversion_time(0);
        int showType = cardBean.getShow_type();
        PackageBean packageBean;
        int isDiyPackage = 0;
        // Without a local package row, isDiyPackage stays 0, so the card is treated as belonging
        // to a shop package.
        if(cardBean.getPackage_uuid()!=null && packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0){
            packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
            isDiyPackage = packageBean.getDIY();
        }
        if(isDiyPackage == 0){
            if(cardBean.getShow_type()  == 6){
                cardBean.setShow_type(5);
            }
            if(cardBean.getShow_type()  == 8){
                cardBean.setShow_type(7);
            }
        }
        if(isDiyPackage == 1){
            if(cardBean.getShow_type() == 3){
                cardBean.setShow_type(4);
            }
            if(cardBean.getShow_type() == 2){
                cardBean.setShow_type(1);
            }
        }
        cardBeanDao.update(cardBean);
        if(searchedPackages.size()>0 && searchedPackages.size() <= 3){
            searchCardAdapter.notifyItemChanged(position+searchedPackages.size()+1+1);//加上两个标题
        }else if(searchedPackages.size()>3){
            searchCardAdapter.notifyItemChanged(position+3+1+1);
        }else if(searchedPackages.size()<=0){
            searchCardAdapter.notifyItemChanged(position+1);
        }
        /***CardLearnPeriod表插入或者更新*/
        if(cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().size() == 0){
            CardLearnPeriod cardStudyPeriod = new CardLearnPeriod();
            cardStudyPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardStudyPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardStudyPeriod);
            Log.i("SearchActivity", "learningQuitCard: 没有数据插入");
        }else {
            CardLearnPeriod cardStudyPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardStudyPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardStudyPeriod);
            Log.i("SearchActivity", "learningQuitCard: 有数据更新");
        }
    }

    /**
     * 复习完了
     */
    private void finishReLearnCard(int position){
        // Starts a card over when card_status is 1, when the user is VIP, or when canNotLearnCard
        // allows it; otherwise the limit dialog appears. Starting over means status 1,
        // finish_period 0, ignore 0, finish_at set to the current epoch seconds, and show_type 1
        // for DIY cards or 5 for others. Type 1 is then recorded in the learn period.
        CardBean cardBean;
        cardBean = searchedCards.get(position);
        if (cardBean.getCard_status() == 1 || CommonUtil.isVIP() || !CommonUtil.canNotLearnCard(cardBean)) {
            if(CommonUtil.isDIY(cardBean) == 1){
                cardBean.setShow_type(1);/**重新设置显示状态*/
            }else {
                cardBean.setShow_type(5);
            }
            cardBean.setCard_status(1);
            cardBean.setFinish_period(0);
            cardBean.setIgnore(0);
            cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
            cardBeanDao.update(cardBean);
            if(searchedPackages.size()>0 && searchedPackages.size() <= 3){
                searchCardAdapter.notifyItemChanged(position+searchedPackages.size()+1+1);//加上两个标题
            }else if(searchedPackages.size()>3){
                searchCardAdapter.notifyItemChanged(position+3+1+1);
            }else if(searchedPackages.size()<=0){
                searchCardAdapter.notifyItemChanged(position+1);
            }
            changeCardLearnPeriod(cardBean,1);
        }else {
            showLimitedDialog(); //显示vip限制Dialog
        }
    }
    /**
     * 删除卡片
     *
     * @param position
     */
    private void learningDeleteCard(int position){
        // Deleting only opens a confirmation; the list and the database change inside showDialog
        // when the user confirms.
        CardBean cardBean;
        cardBean = searchedCards.get(position);
        final CardBean finalCardBean = cardBean;
        showDialog(finalCardBean,position);
    }

    /**
     * 删除卡片确认对话框
     * @param adapterPosition
     */
    private void showDialog(final CardBean cardBean,final int adapterPosition) {
        // Window params are set before setView and show, so the dialog opens at its content's
        // size.
        final AlertDialog deleteDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        View deleteView = View.inflate(SearchActivity.this,R.layout.dialog_delete,null);
        TextView content = deleteView.findViewById(R.id.dialog_delete_text);
        TextView tv_yes = deleteView.findViewById(R.id.dialog_delete_tv_yes);
        TextView tv_no = deleteView.findViewById(R.id.dialog_delete_tv_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card leaves the list first, and the adapter gets both lists again so that
                // its row positions stay in step with searchedCards.
                searchedCards.remove(adapterPosition);
                searchCardAdapter.UpadateAdapter(SearchActivity.this,searchedPackages,searchedCards,SearchTextInfo);
                searchCardAdapter.notifyDataSetChanged();
                // What happens in the database depends on the upload types. Under a package with
                // PackageUpType 2 the row is deleted. A card with CardUpType 0 or 1 is set to 5,
                // which both local queries filter out, and its package gets PackageOnlyCard 1. A
                // card with CardUpType 2 is deleted. If the package is not stored locally, the
                // card only leaves the list.
                if(packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().size() != 0){
                    PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardBean.getPackage_uuid())).list().get(0);
                    if (packageBean.getPackageUpType() == 2) {
                        cardBeanDao.delete(cardBean);
                    }else if(cardBean.getCardUpType() == 1 || cardBean.getCardUpType() == 0) {//标记为待同步删除
                        packageBean.setPackageOnlyCard(1);
                        packageBeanDao.update(packageBean);
                        cardBean.setCardUpType(5);
                        cardBeanDao.update(cardBean);
                    }else if(cardBean.getCardUpType() == 2) {
                        cardBeanDao.delete(cardBean);
                    }
                }
                deleteDialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(deleteView);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }
    /**
     * 结束学习
     */
    private void finishCard(int position){
        // Uses the same gate as finishReLearnCard. The card changes only after the confirmation
        // dialog.
        CardBean cardBean;
        cardBean = searchedCards.get(position);
        if (cardBean.getCard_status() == 1 || CommonUtil.isVIP() || !CommonUtil.canNotLearnCard(cardBean)) {
            showFinishDialog(position);
        }else {
            showLimitedDialog();
        }
    }


    /**
     * 结束学习确认对话框
     * @param adapterPosition
     */
    private void showFinishDialog(final int adapterPosition) {
        CardBean cardBean;
        cardBean = searchedCards.get(adapterPosition);
        final AlertDialog finishDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = finishDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        View finishView = View.inflate(SearchActivity.this,R.layout.dialog_delete,null);
        TextView content = finishView.findViewById(R.id.dialog_delete_text);
        TextView tv_no = finishView.findViewById(R.id.dialog_delete_tv_no);
        TextView tv_yes = finishView.findViewById(R.id.dialog_delete_tv_yes);
        content.setText(CommonUtil.getGlobalizationString(this,R.string.easy_to_finish));
        tv_no.setText(CommonUtil.getGlobalizationString(this,R.string.memory_cancel));
        tv_yes.setText(CommonUtil.getGlobalizationString(this,R.string.memory_confirm));
        final CardBean cardBean1 = cardBean;
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardBean cardBean = cardBean1;
                // Finishing moves a card in two steps. Example: if getAllPeriod returns 8, a card
                // at finish_period 3 goes to 7 with status 1; a second confirmation at 7 moves it
                // to 8 with status 2 and a show_type chosen from its DIY and ignore flags.
                int inversion_time = QueryUtil.getAllPeriod(cardBean.getCard_period_id());
                if(cardBean.getFinish_period() == inversion_time - 1){//已学习卡片
                    cardBean.setFinish_period(inversion_time);
                    cardBean.setCard_status(2);
                    int isDIYCard = CommonUtil.isDIY(cardBean);
                    if(isDIYCard == 1){
                        if(cardBean.getIgnore() == 1){
                            cardBean.setShow_type(12);
                        }else {
                            cardBean.setShow_type(9);
                        }
                    }else {//商家卡片
                        if(cardBean.getIgnore() == 1){
                            cardBean.setShow_type(11);
                        }else {
                            cardBean.setShow_type(10);
                        }
                    }
                }else {
                    cardBean.setCard_status(1);
                    cardBean.setFinish_period(inversion_time - 1);
                }
                // finish_at is epoch seconds cast to int. The row is written before notify so that
                // the adapter reads the new state.
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                if(searchedPackages.size()>0 && searchedPackages.size() <= 3){
                    searchCardAdapter.notifyItemChanged(adapterPosition+searchedPackages.size()+1+1);//加上两个标题
                }else if(searchedPackages.size()>3){
                    searchCardAdapter.notifyItemChanged(adapterPosition+3+1+1);
                }else if(searchedPackages.size()<=0){
                    searchCardAdapter.notifyItemChanged(adapterPosition+1);
                }
                changeCardLearnPeriod(cardBean,2);
                finishDialog.dismiss();
            }
        });
        finishDialog.setView(finishView);
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    /**
     * 学习卡片过多时提示开通vip的dialog
     */
    private void showLimitedDialog() {
        // The limit dialog fills the window and has a close button. The join button opens
        // MyVIPActivity, and every button dismisses the dialog.
        final AlertDialog limitedDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = limitedDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        View deleteView = View.inflate(SearchActivity.this,R.layout.dialog_two_option,null);
        TextView title = deleteView.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = deleteView.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = deleteView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = deleteView.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fl_close = deleteView.findViewById(R.id.dialog_two_option_fl_close);
        fl_close.setVisibility(View.VISIBLE);
        title.setText(CommonUtil.getGlobalizationString(this,R.string.learning_card_limit));
        content.setText(CommonUtil.getGlobalizationString(this,R.string.vip_no_limit));
        tv_no.setText(CommonUtil.getGlobalizationString(this,R.string.memory_cancel));
        tv_yes.setText(CommonUtil.getGlobalizationString(this,R.string.join_vip));
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                limitedDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, MyVIPActivity.class);
                SearchActivity.this.startActivity(intent);
                limitedDialog.dismiss();
            }
        });
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitedDialog.dismiss();
            }
        });
        limitedDialog.setView(deleteView);
        limitedDialog.show();
    }
    /**
     * @param cardBean
     * @param type 0--隐藏卡片；1--重新学习；2--结束学习；3--取消隐藏
     */
    private void changeCardLearnPeriod(CardBean cardBean,int type) {
        // Writes the card's state into its CardLearnPeriod row, inserting a row when none exists
        // for the card_uuid. Types 1 and 2 set review action "13" or "11" with isSync 2; types 0
        // and 3 only change ignore and leave isSync as it was. Example: hiding a card with no row
        // inserts a row with card and package uuids and ignore 1.
        String cardEffect = null;
        int isSync = 0;/**0:不同步；2：头和数据一起同步*/
        if (type == 1) {
            cardEffect = "13";
            isSync = 2;
        } else if(type == 2){
            cardEffect = "11";
            isSync = 2;
        }
        int isFinished = 0;
        // is_finished follows card_status, so it is 1 only after the second finish step has set
        // status 2.
        if (cardBean.getCard_status() == 2) {
            isFinished = 1;
        }
        if (cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .list().size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (type == 0) {/**隐藏卡片*/
                cardLearnPeriod.setIgnore(1);
            }else if(type == 3) {/**取消隐藏*/
                cardLearnPeriod.setIgnore(2);
            } else if (type == 1) {
                cardLearnPeriod.setIgnore(2);/**不隐藏卡片*/
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setReview_action(cardEffect);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(cardEffect);
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            if (type == 0) {/**隐藏卡片*/
                cardLearnPeriod.setIgnore(1);
            }else if(type == 3) {/**取消隐藏*/
                cardLearnPeriod.setIgnore(2);
            } else if (type  == 1) {
                cardLearnPeriod.setIgnore(2);
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setReview_action(cardEffect);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(isFinished);
                cardLearnPeriod.setReview_action(cardEffect);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }


    /******触摸屏幕时隐藏键盘*******/
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // When something has focus, the result of hideSoftInputFromWindow is returned instead of
        // calling super.
        if(getCurrentFocus()!=null)
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        return super.onTouchEvent(event);
    }
    /******点击输入框以外区域时隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every ACTION_DOWN the keyboard is hidden when the focused EditText lies outside the
        // touch. The event is always passed on to super, so the touch still reaches its target.
        if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. Example:
     * a field at left 40, top 100, 600×80 keeps the keyboard for x between 40 and 640 and y
     * between 100 and 180. The inequalities are strict, so a touch exactly on an edge counts as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v!= null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * The title text closes the screen. A tap on the content container clears focus from the
     * search box and hides the keyboard.
     */
    @OnClick({R.id.toolbar_tv_title_name, R.id.fragment_blog_detail})
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_tv_title_name) {
            finish();
        } else {
            Log.e(TAG, "onClick: 这里失去焦点");
            TextSearch.clearFocus();
            Log.e(TAG, "onClick: 这里失去焦点,完毕");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(TextSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 编辑卡包
     * @param position 列表位置，第一个卡包从1开始
     */
    private void editPackage(int position) {
        Intent intent = new Intent(this, EditPackageActivity_v2.class);
        Bundle bundle = new Bundle();
        // Converts the 1-based row to a list index and passes the package's database id under the
        // "id" extra.
        bundle.putLong("id", searchedPackages.get(position - 1).getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 关闭卡包或直接删除
     * @param adapterPosition 列表位置，第一个卡包从1开始
     */
    private void closePackage(final int adapterPosition) {
        // The dialog offers two ways out. The "no" button, labelled close_deck, closes the
        // package; the "yes" button, labelled delete_directly, deletes it. The close button only
        // dismisses.
        final AlertDialog closeDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = closeDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        View closeView = View.inflate(SearchActivity.this,R.layout.dialog_two_option,null);
        TextView title = closeView.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = closeView.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = closeView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = closeView.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fl_close = closeView.findViewById(R.id.dialog_two_option_fl_close);
        fl_close.setVisibility(View.VISIBLE);
        title.setText(CommonUtil.getGlobalizationString(this,R.string.confirm_delete_deck));
        content.setText(searchedPackages.get(adapterPosition - 1).getName());
        tv_no.setText(CommonUtil.getGlobalizationString(this,R.string.close_deck));
        tv_yes.setText(CommonUtil.getGlobalizationString(this,R.string.delete_directly));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageBean packageBean = searchedPackages.get(adapterPosition - 1);
                // Closing sets status 4, show_type 5 and isUpdate 1, stores the package, and
                // starts SyncUpDataService.
                packageBean.setStatus(4);
                packageBean.setShow_type(5);
                packageBean.setIsUpdate(1);
                packageBeanDao.update(packageBean);
                searchCardAdapter.notifyItemChanged(adapterPosition - 1);
                Intent intent = new Intent(SearchActivity.this, SyncUpDataService.class);
                startService(intent);
                closeDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A DIY package that still has local cards is not deleted; a message using
                // deck_cards appears instead. Empty DIY packages and shop packages go on to
                // showDeleteDialog with the list index.
                if (searchedPackages.get(adapterPosition - 1).getDIY() == 1) {
                    if (cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(searchedPackages.get(adapterPosition - 1).getPackage_uuid())).list().size() == 0) {
                        showDeleteDialog(adapterPosition - 1);
                        closeDialog.dismiss();
                    } else {
                        new AlertDialog.Builder(SearchActivity.this)
                                .setMessage(CommonUtil.getGlobalizationString(SearchActivity.this, R.string.deck_cards))
                                .setNegativeButton(CommonUtil.getGlobalizationString(SearchActivity.this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                    }
                                }).create().show();
                        closeDialog.dismiss();
                    }
                } else {
                    showDeleteDialog(adapterPosition - 1);
                    closeDialog.dismiss();
                }
            }
        });
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.setView(closeView);
        closeDialog.show();
    }

    /**
     * 打开已关闭的卡包
     * @param position 列表位置，第一个卡包从1开始
     */
    private void openPackage(int position) {
        // Converts the 1-based row to a list index. Opening sets show_type 3 for a shop package
        // that was at 5, or 2 for a DIY package, then sets status 2 and isUpdate 1.
        int packagePosition = position - 1;
        PackageBean packageBean;
        if (packagePosition < searchedPackages.size()) {
            packageBean = searchedPackages.get(packagePosition);
        } else {
            packageBean = null;
        }
        int isDiyPackage = packageBean.getDIY();
        Log.i("PackageFragment", "卡包类型" + isDiyPackage);
        if (isDiyPackage == 0) {
            if (packageBean.getShow_type() == 5) {
                packageBean.setShow_type(3);
            }
        } else if (isDiyPackage == 1) {
            packageBean.setShow_type(2);
        }
        packageBean.setStatus(2);
        packageBean.setIsUpdate(1);
        packageBeanDao.update(packageBean);
        searchCardAdapter.notifyItemChanged(packagePosition);
    }

    /**
     * 删除卡包
     * @param position 列表位置，第一个卡包从1开始
     */
    private void deletePackage(int position) {
        // Uses the same DIY guard as closePackage: a DIY package with local cards shows the
        // deck_cards message, and any other package goes to the delete confirmation with its list
        // index.
        int packagePosition = position - 1;
        PackageBean packageBean = searchedPackages.get(packagePosition);
        if (packageBean.getDIY() == 1) {
            if (cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).list().size() == 0) {
                showDialogSearch(packagePosition);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(CommonUtil.getGlobalizationString(this, R.string.deck_cards))
                        .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        }).create().show();
            }
        } else {
            showDialogSearch(packagePosition);
        }
    }

    /**
     * 删除已关闭卡包的确认对话框
     * @param position 卡包在searchedPackages中的下标
     */
    private void showDialogSearch(final int position) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        View deleteView = View.inflate(SearchActivity.this,R.layout.dialog_delete,null);
        TextView content = deleteView.findViewById(R.id.dialog_delete_text);
        TextView tv_yes = deleteView.findViewById(R.id.dialog_delete_tv_yes);
        TextView tv_no = deleteView.findViewById(R.id.dialog_delete_tv_no);
        content.setText(CommonUtil.getGlobalizationString(this,R.string.confirm_delete_deck));
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting a shop package sets ShopCardDelete 1, which doSQLWork's query excludes,
                // and deletes its local cards. The list is then rebuilt through initView and
                // doSQLWork.
                PackageBean packageBean = searchedPackages.get(position);
                String package_uuid = packageBean.getPackage_uuid();
                int isDiyPackage = packageBean.getDIY();
                if (isDiyPackage == 0) {
                    packageBean.setShopCardDelete(1);
                    packageBeanDao.update(packageBean);
                    for (CardBean cardBean : cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).list()) {
                        cardBeanDao.delete(cardBean);
                    }
                    searchedPackages.remove(position);
                    searchCardAdapter.notifyItemRemoved(position + 1);
                    initView();
                    doSQLWork();
                    searchCardAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(SearchActivity.this, SyncUpDataService.class);
                    startService(intent);
                } else if (isDiyPackage == 1) {
                    // A DIY package with PackageUpType 0 or 1 is set to 5, which is filtered out
                    // of local queries, and SyncUpDataService is started. Any other PackageUpType
                    // deletes the row right away.
                    if (packageBean.getPackageUpType() == 1 || packageBean.getPackageUpType() == 0) {
                        packageBean.setPackageUpType(5);
                        packageBeanDao.update(packageBean);
                        packageBean.setStatus(0);
                        Intent intent = new Intent(SearchActivity.this, SyncUpDataService.class);
                        startService(intent);
                    } else {
                        packageBeanDao.delete(packageBean);
                    }
                    searchedPackages.remove(position);
                    searchCardAdapter.notifyItemRemoved(position + 1);
                    searchCardAdapter.notifyDataSetChanged();
                }
                deleteDialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(deleteView);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * 直接删除卡包的确认对话框
     * @param position 卡包在searchedPackages中的下标
     */
    private void showDeleteDialog(final int position) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(SearchActivity.this,R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        View deleteView = View.inflate(SearchActivity.this,R.layout.dialog_two_option,null);
        TextView title = deleteView.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = deleteView.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = deleteView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = deleteView.findViewById(R.id.dialog_two_option_tv_no);
        title.setText(CommonUtil.getGlobalizationString(this,R.string.confirm_delete_empty));
        content.setText(searchedPackages.get(position).getName());
        tv_no.setText(CommonUtil.getGlobalizationString(this,R.string.no));
        tv_yes.setText(CommonUtil.getGlobalizationString(this,R.string.yes));
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a shop package, one with a non-zero package_type is set to PackageUpType 5,
                // and any other gets ShopCardDelete 1; the local query drops both. Its cards are
                // deleted in one transaction with deleteInTx before the sync service starts.
                PackageBean packageBean = searchedPackages.get(position);
                String package_uuid = packageBean.getPackage_uuid();
                int isDiyPackage = packageBean.getDIY();
                if (isDiyPackage == 0) {
                    if (packageBean.getPackage_type() != null && packageBean.getPackage_type().intValue() != 0) {
                        packageBean.setPackageUpType(5);
                    } else {
                        packageBean.setShopCardDelete(1);
                    }
                    packageBeanDao.update(packageBean);
                    searchedPackages.remove(position);
                    searchCardAdapter.notifyItemRemoved(position + 1);
                    searchCardAdapter.notifyDataSetChanged();
                    List<CardBean> cardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
                    cardBeanDao.deleteInTx(cardBeans);
                    Intent intent = new Intent(SearchActivity.this, SyncUpDataService.class);
                    startService(intent);
                } else if (isDiyPackage == 1) {
                    if (packageBean.getPackageUpType() == 1 || packageBean.getPackageUpType() == 0) {
                        packageBean.setPackageUpType(5);
                        packageBeanDao.update(packageBean);
                        Intent intent = new Intent(SearchActivity.this, SyncUpDataService.class);
                        startService(intent);
                    } else {
                        packageBeanDao.delete(packageBean);
                    }
                    searchedPackages.remove(position);
                    searchCardAdapter.notifyItemRemoved(position + 1);
                    searchCardAdapter.notifyDataSetChanged();
                }
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(deleteView);
        deleteDialog.show();
    }

    public void playAnimation(int[] location) {
    }

    /**
     * Created while the activity's fields are initialised on the main thread, so handleMessage
     * runs there, even for messages sent from network callbacks.
     */
    private final MyHandler searchClassifyHandler = new MyHandler(this);
    public Handler getHandler() {
        return searchClassifyHandler;
    }
    /**
     * A static nested class holds no implicit reference to the activity. The WeakReference lets
     * the activity be collected while messages are still queued, and messages that arrive after
     * that are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SearchActivity mAc = (SearchActivity) mActivity.get();
            if (mAc != null) {
                switch (msg.what) {
                    // TO_VISIBLE shows the loading panel, and TO_GONE hides it and shows the
                    // cached_success toast. Both can be sent by code outside this class through
                    // getHandler.
                    case TO_VISIBLE:
                        if (mAc.frame_net_loading == null) {
                            mAc.frame_net_loading = mAc.findViewById(R.id.progress_fl);
                        }
                        mAc.frame_net_loading.setVisibility(View.VISIBLE);
                        break;
                    case TO_GONE:
                        if (mAc.frame_net_loading != null) {
                            mAc.frame_net_loading.setVisibility(View.GONE);
                        }
                        Toast.makeText(mAc, CommonUtil.getGlobalizationString(mAc,R.string.cached_success), Toast.LENGTH_SHORT).show();
                        break;
                    case GET_PACKAGE_END:
                        mAc.isAlreadyCHPA++;
                        Log.e(TAG, "handleMessage: "+msg.obj);
                        break;
                    case GET_CH_END:
                        mAc.isAlreadyCHPA++;
                        Log.e(TAG, "handleMessage: "+msg.obj);
                        break;
                    case VISIBILE_NETBEGIN:
                        if(mAc.frame_net_begin != null){
                            mAc.frame_net_begin.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // The list is built only after both Chinese requests have answered. The counter is
                // reset only in doNetSearch, so any message that arrives while it is still 2 runs
                // this block again with the stored results.
                if(mAc.isAlreadyCHPA == 2){ /**卡包和汉字字典两个请求都返回后才进行展示*/
                    // On the first build the list gets a SearchAdapter and a feedback footer.
                    // Later builds keep the view and install a new SearchAdapter without a footer.
                    // Load-more is on only when packages were found.
                    if(mAc.lRecyclerView == null){
                        mAc.lRecyclerView = mAc.findViewById(R.id.lRecyclerView);
                        mAc.lRecyclerView.setHasFixedSize(true);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mAc);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        mAc.lRecyclerView.setLayoutManager(layoutManager1);
                        if(mAc.searchAdapter == null){
                            mAc.searchAdapter = new SearchAdapter(mAc);
                        }
                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAc.searchAdapter);
                        mAc.lRecyclerView.addItemDecoration(new ListViewDecoration());
                        View view = LayoutInflater.from(mAc).inflate(R.layout.package_card_searchmore, (ViewGroup) mAc.findViewById(android.R.id.content), false);
                        RelativeLayout feedback_rl = view.findViewById(R.id.feedback_rl);
                        feedback_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mAc, FeedbackActivity.class);
                                intent.putExtra("feedbackType", "1");
                                mAc.startActivity(intent);
                            }
                        });
                        lRecyclerViewAdapter.addFooterView(view);
                        mAc.lRecyclerView.setAdapter(lRecyclerViewAdapter);
                        mAc.lRecyclerView.setPullRefreshEnabled(false); //取消下拉刷新
                        if(mAc.afterSortPackageBean_CHPA.size() != 0 ){
                            mAc.lRecyclerView.setLoadMoreEnabled(true);
                        }else {
                            mAc.lRecyclerView.setLoadMoreEnabled(false);
                        }
                        mAc.lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
                    }else {
                        if (mAc.frame_net_noResult != null) {
                            mAc.frame_net_noResult.setVisibility(View.GONE);
                        }
                        if(mAc.afterSortPackageBean_CHPA.size() != 0 ){
                            mAc.lRecyclerView.setLoadMoreEnabled(true);
                        }else {
                            mAc.lRecyclerView.setLoadMoreEnabled(false);
                        }
                        mAc.lRecyclerView.setVisibility(View.VISIBLE); //更新完数据显示recyclerView
                        mAc.searchAdapter = new SearchAdapter(mAc);
                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAc.searchAdapter);
                        mAc.lRecyclerView.setAdapter(lRecyclerViewAdapter);
                    }
                    // The package results come first and the Chinese dictionary entries second.
                    // When no packages were found, the dictionary part is still shown and the
                    // no-result panel is made visible as well.
                    if(mAc.afterSortPackageBean_CHPA.size()>0){
                        /**
                         * 第一部分是卡包，第二部分是汉字字典
                         */
                        mAc.searchAdapter.setData(mAc.afterSortPackageBean_CHPA,SearchActivity.SearchTextInfo);
                        mAc.searchAdapter.setCHData(mAc.afterSortChBean_CHPA);
                        mAc.searchAdapter.notifyDataSetChanged();
                        if (mAc.frame_net_noResult != null) {
                            mAc.frame_net_noResult.setVisibility(View.GONE);
                        }
                    }else if(mAc.afterSortPackageBean_CHPA.size()==0){
                        mAc.searchAdapter.setData(mAc.afterSortPackageBean_CHPA,SearchActivity.SearchTextInfo);
                        mAc.searchAdapter.setCHData(mAc.afterSortChBean_CHPA);
                        mAc.searchAdapter.notifyDataSetChanged();
                        if (mAc.frame_net_noResult == null) {/**显示无网络结果*/
                            Log.e(TAG, "onResponse: 没有搜索到卡包");
                            mAc.frame_net_noResult = mAc.findViewById(R.id.frame_net_no_result);
                            mAc.frame_net_noResult.setVisibility(View.VISIBLE);
                            mAc.relative_feedback = mAc.frame_net_noResult.findViewById(R.id.feedback_rl);
                            mAc.relative_feedback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e(TAG, "onClick: SearchFeedback");
                                    Intent intent = new Intent(mAc, FeedbackActivity.class);
                                    intent.putExtra("feedbackType", "1");
                                    mAc.startActivity(intent);
                                }
                            });
                        }else {
                            mAc.frame_net_noResult.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    Log.e(TAG, "onEditorAction: 最后都没有 - - - - - 为null");
                }
            }
        }
    }
}
