/*
 * onCreate picks one of three result kinds from the InputKey extra and builds only that adapter;
 * resultAdapter points at it so paging, the empty view and redraws need not know which kind is in
 * use. search resets the query state and asks for page 1. The scroll listener asks for the next
 * page only while a query exists, no request is running and the last page was full. Each reply is
 * checked against the query it was sent for, so answers to an older query are dropped. showPage
 * merges a page into the matching list and sets page and noMore.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.SearchAdapter;
import com.dravinix.memory_butler.Adapter.SearchAllChNETCardAdapter;
import com.dravinix.memory_butler.Adapter.SearchAllEnCardAdapter;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search within one kind, chosen by SearchActivity's category entries (InputKey searchPackage,
 * searchDictionary or searchEnglish): shop packages, the Chinese dictionary or the English
 * dictionary, through searchResult, a page at a time as the list is scrolled to its end. The card
 * adapters tell this screen through getHandler when they join a card to learning.
 */
public class SearchClassifyActivity extends BaseActivity {
    /**
     * Sent to searchResult as the search type; onCreate picks one of the three.
     */
    private static final String TYPE_EN = "dict_en";
    private static final String TYPE_CH = "dict_ch";
    private static final String TYPE_PA = "package";
    /**
     * The page size sent to the server; a page with fewer rows than this ends paging.
     */
    private static final int PER_PAGE = 20;

    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.TextIcon)
    ImageView TextIcon;
    @BindView(R.id.TextSearch)
    EditText TextSearch;
    @BindView(R.id.SearchEditAndText)
    LinearLayout SearchEditAndText;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.search_toolbar)
    Toolbar searchToolbar;
    @BindView(R.id.fragment_blog_detail)
    LinearLayout fragmentBlogDetail;

    LRecyclerView lRecyclerView;
    FrameLayout frame_net_loading;
    FrameLayout frame_net_noResult;
    /**
     * Fixed in onCreate; showPage branches on it to choose which list and adapter to fill.
     */
    private String searchType;
    /**
     * The latest query, which stays null until the first search and keeps the scroll listener idle
     * until then. Each request keeps its own copy and is ignored once this differs.
     */
    private String searchText;
    /**
     * Number of the last page shown; only showPage sets it.
     */
    private int page;
    /**
     * True while a request is out; it stops the scroll listener from sending another.
     */
    private boolean loading;
    /**
     * Set when a page comes back short, and reset by each new search.
     */
    private boolean noMore;
    /**
     * The one adapter in use, one of the three below; the other two stay null.
     */
    private RecyclerView.Adapter resultAdapter;
    private SearchAdapter packageAdapter;
    private SearchAllChNETCardAdapter chAdapter;
    private SearchAllEnCardAdapter enAdapter;
    /**
     * Final lists that collect the pages; only the one matching searchType is ever filled.
     */
    private final ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packages = new ArrayList<>();
    private final ArrayList<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> chCards = new ArrayList<>();
    private final ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> enCards = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_classify);
        ButterKnife.bind(this);
        // Anything other than the two dictionary keys, including no extra at all, gives the
        // package search.
        String inputKey = getIntent().getStringExtra("InputKey");
        if ("searchDictionary".equals(inputKey)) {
            searchType = TYPE_CH;
            chAdapter = new SearchAllChNETCardAdapter(this);
            resultAdapter = chAdapter;
            TextSearch.setHint(R.string.search_classify_dictionary);
        } else if ("searchEnglish".equals(inputKey)) {
            searchType = TYPE_EN;
            enAdapter = new SearchAllEnCardAdapter(this);
            resultAdapter = enAdapter;
            TextSearch.setHint(R.string.search_classify_english);
        } else {
            searchType = TYPE_PA;
            packageAdapter = new SearchAdapter(this);
            // The package adapter gets the shared list now with an empty query; showPage passes
            // the real query later.
            packageAdapter.setData(packages, "");
            resultAdapter = packageAdapter;
            TextSearch.setHint(R.string.search_classify_package);
        }
        toolbarTvTitleName.setText(R.string.search_go);
        frame_net_loading = findViewById(R.id.progress_fl);
        // loadingCover wraps the same loading frame and is what getHandler returns to the card
        // adapters.
        loadingCover = new LoadingCoverHandler(frame_net_loading);
        frame_net_noResult = findViewById(R.id.frame_net_no_result);
        // Reachable only while the no-result view shows, that is, after a search came back empty.
        frame_net_noResult.findViewById(R.id.feedback_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchClassifyActivity.this, FeedbackActivity.class);
                intent.putExtra("feedbackType", "1");
                startActivity(intent);
            }
        });
        initRecyclerView();
        TextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        lRecyclerView = findViewById(R.id.lRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lRecyclerView.setLayoutManager(layoutManager);
        lRecyclerView.addItemDecoration(new ListViewDecoration());
        lRecyclerView.setAdapter(new LRecyclerViewAdapter(resultAdapter));
        // Pull-to-refresh and the library's own load-more are off; paging is done by the scroll
        // listener below.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        lRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row is in view, while the last page
                // came back full.
                if (!loading && !noMore && searchText != null
                        && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    // For example, when the layout holds 20 items and item 19 is visible, 19 + 1
                    // equals 20, so page + 1 is requested.
                    loadPage(page + 1);
                }
            }
        });
    }

    @OnClick({R.id.imageView3, R.id.toolbar_tv_title_name, R.id.search_toolbar})
    public void onViewClicked(View view) {
        // Clicks on search_toolbar fall to the default branch and do nothing.
        switch (view.getId()) {
            case R.id.imageView3:
                finish();
                break;
            case R.id.toolbar_tv_title_name:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a new search for the typed text; an empty box is answered with a hint, as on the
     * search screen.
     */
    private void search() {
        String text = TextSearch.getText().toString();
        // Only an empty box is refused; a query of spaces is sent as typed.
        if (text.length() == 0) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.to_enter_search), Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting this before loading makes replies to any earlier query fail their text check.
        searchText = text;
        // The lists are not cleared here; showPage's first-page branch replaces them when the
        // reply arrives, so old results stay visible until then.
        noMore = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(TextSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        loadPage(1);
    }

    private void loadPage(final int wanted) {
        loading = true;
        frame_net_loading.setVisibility(View.VISIBLE);
        final String text = searchText;
        // The token is read from the stored login info on every call.
        RetroUtil.getMemoryService().searchResult((String) SharePrePUtil.readLoginInfo().get("access_token"), searchType, text, wanted, PER_PAGE, "stat,category,pack").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!text.equals(searchText)) { // a newer search has started
                    return;
                }
                // When a stale reply is dropped above, loading stays true because the newer
                // request is still running and will clear it.
                loading = false;
                frame_net_loading.setVisibility(View.GONE);
                // An empty body, or a status other than 200 or 403, leaves the list unchanged.
                if (response.body() == null) {
                    return;
                }
                int status = RetroUtil.getStatus(response.body().toString());
                // 403 shows the sign-in-again hint and nothing else.
                if (status == 403) {
                    Toast.makeText(SearchClassifyActivity.this, CommonUtil.getGlobalizationString(SearchClassifyActivity.this, R.string.login_token_again), Toast.LENGTH_SHORT).show();
                } else if (status == 200) {
                    showPage(GsonUtil.parseJsonWithGson(response.body().toString(), SearchBeanWithClassification.class), wanted);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A stale failure is ignored for the same reason. A current one only hides the
                // spinner and leaves page unchanged, so the next scroll retries the same page.
                if (text.equals(searchText)) {
                    loading = false;
                    frame_net_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds a page of results to the list (the first page replaces it). Shop packages already in
     * the local database are marked as downloaded, as the search screen marks them.
     */
    private void showPage(SearchBeanWithClassification bean, int shown) {
        SearchBeanWithClassification.DataBean data = bean.getData();
        // Rows in the page just received; used to decide whether more pages exist.
        int found;
        if (searchType.equals(TYPE_CH)) {
            // Page 1 replaces earlier results, and later pages append.
            if (shown == 1) {
                chCards.clear();
            }
            // A missing dict_ch section or list counts as zero rows, which also ends paging.
            List<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> list = data.getDict_ch() == null ? null : data.getDict_ch().getList();
            found = list == null ? 0 : list.size();
            if (list != null) {
                chCards.addAll(list);
            }
            chAdapter.setData(chCards);
        } else if (searchType.equals(TYPE_EN)) {
            if (shown == 1) {
                enCards.clear();
            }
            List<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> list = data.getDict_en() == null ? null : data.getDict_en().getList();
            found = list == null ? 0 : list.size();
            if (list != null) {
                enCards.addAll(list);
            }
            enAdapter.setData(enCards);
        } else {
            if (shown == 1) {
                packages.clear();
            }
            List<SearchBeanWithClassification.DataBean.PackageBean.ListBean> list = data.getPackageX() == null ? null : data.getPackageX().getList();
            found = list == null ? 0 : list.size();
            if (list != null) {
                // Loads all local packages once per page and compares each with every row of this
                // page; a row matching any of them gets state 5.
                for (PackageBean local : MyApplication.getApplication().getDaoSession().getPackageBeanDao().loadAll()) {
                    for (SearchBeanWithClassification.DataBean.PackageBean.ListBean listBean : list) {
                        if (local.getPackage_uuid().equals(listBean.getPackage_uuid())) {
                            listBean.setIsDownloadState(5);
                        }
                    }
                }
                packages.addAll(list);
            }
            packageAdapter.setData(packages, searchText);
        }
        page = shown;
        // A short page ends paging: 20 rows leave noMore false, while 13 set it true. An exactly
        // full last page costs one more request, which comes back empty.
        noMore = found < PER_PAGE;
        // Counts the whole accumulated list, so an empty later page still shows the earlier
        // results.
        boolean empty = resultAdapter.getItemCount() == 0;
        frame_net_noResult.setVisibility(empty ? View.VISIBLE : View.GONE);
        lRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Created in onCreate around the loading frame; null before that.
     */
    private LoadingCoverHandler loadingCover;

    /**
     * Returns the handler wrapping the loading frame; it is null if called before onCreate builds
     * it.
     */
    public Handler getHandler() {
        return loadingCover;
    }
}
