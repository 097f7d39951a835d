/*
 * onCreate reads the extras, sets up the list and asks for page 1; after that, the scroll listener
 * calls loadNextPage whenever the list cannot scroll further down. loadNextPage skips while a
 * request is out or once hasMore is false. A reply with status 200 advances loadedPage and appends
 * to the adapter's Data list; any failure shows a retry toast and leaves the page number
 * unchanged. Both endpoints take the same id, page, page size and expand string.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinix.memory_butler.Adapter.ShopAllAdapter;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.JsonUtils_2;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "See all" of a shop topic or category: the packages in ShopAllAdapter rows, a page at a time;
 * the next page is asked for when the list is scrolled to its end. The starters put "name",
 * "id" (an int, or a numeric string from the banner) and "style": a list topic (style 4) is paged
 * through topic/elements, a category (the class grid and the banner) through shop/category.
 */
public class ShopAllActivity extends BaseActivity {
    private static final String TAG = "ShopAllActivity";
    /**
     * This style selects the topic endpoint; any other style, including a missing extra (0), uses
     * the category one.
     */
    private static final int STYLE_LIST = 4;
    private static final int PER_PAGE = 10;
    /**
     * Passed unchanged to both endpoints on every page.
     */
    private static final String EXPAND = "shopPackage,stat,pack,category";

    private ShopAllAdapter adapter;
    private RecyclerView recyclerView;
    private int id;
    private int style;
    /**
     * The last page that loaded; it is 0 until the first reply, so the first request asks for page
     * 1.
     */
    private int loadedPage;
    /**
     * Starts true so the first load runs; after that it comes from the reply's _meta.
     */
    private boolean hasMore = true;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_all);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(intent.getStringExtra("name"));
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        // Read as an Object because the starters put either an int or a string; String.valueOf
        // turns both into text, so 12 and "12" both give 12.
        Object extraId = intent.getExtras() == null ? null : intent.getExtras().get("id");
        try {
            id = Integer.parseInt(String.valueOf(extraId));
        } catch (NumberFormatException e) {
            // A missing or non-numeric id gives -1, which is still sent to the server.
            id = -1;
        }
        style = intent.getIntExtra("style", 0);

        recyclerView = findViewById(R.id.shop_all_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopAllAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This holds on every scroll event while at the bottom; the loading and hasMore
                // checks keep it from sending repeats.
                if (!view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Kept local and stored only on a 200 reply, so a failed request asks for the same page
        // again.
        final int page = loadedPage + 1;
        String token = SharePrePUtil.getAccessToken();
        Call<JsonObject> call = style == STYLE_LIST
                ? RetroUtil.getMemoryService().getShopClassification(token, id, page, PER_PAGE, EXPAND, null)
                : RetroUtil.getMemoryService().getShopAllList(token, id, page, PER_PAGE, EXPAND, null);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared first so that a bad reply cannot leave paging blocked.
                loading = false;
                // A reply that arrives after the screen started closing is dropped.
                if (isFinishing()) {
                    return;
                }
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        // A non-2xx code, an empty body and a status other than 200 all go to the
                        // catch and the retry toast.
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    JsonUtils_2 result = new JsonUtils_2(response.body().toString());
                    if (result.getStatus() != 200) {
                        throw new IllegalStateException("status " + result.getStatus());
                    }
                    JsonUtils_2.DataBean data = result.getDataBean();
                    loadedPage = page;
                    // False stops further requests; a reply without _meta throws here and is
                    // handled as a failure before any rows are added.
                    hasMore = data.get_meta().isHasMore();
                    // Pages append to the adapter's own Data list; nothing clears it, since this
                    // screen never reloads from page 1.
                    adapter.Data.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    // The empty view shows only while no rows have arrived at all.
                    findViewById(R.id.shop_all_empty).setVisibility(adapter.Data.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                    loadFailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loading = false;
                loadFailed();
            }
        });
    }

    private void loadFailed() {
        // No toast once the screen is closing.
        if (!isFinishing()) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.network_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back from a package page (ShopAllAdapter starts it with request code 1), where it may have
     * been bought or got: the rows show their buttons anew.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so the rows are redrawn even when nothing was bought.
        if (requestCode == 1) {
            adapter.notifyDataSetChanged();
        }
    }
}
