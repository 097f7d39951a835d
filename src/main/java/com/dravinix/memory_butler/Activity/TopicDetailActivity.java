/*
 * Loads a topic in two stages, first its info and then every page of its packages, and fills the
 * adapter and the purchase bar only after both succeed. The requests chain through callbacks:
 * load() starts loadPackages(1, ...), which calls itself once per page while the server reports
 * more, carrying one list that grows. Any failure stops the chain with a toast and leaves the
 * screen as it was. buyAll() reads the same topicInfo and packages, and hands load() to the popup
 * as its callback, so the whole chain can run again and redraw the bar.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinix.memory_butler.Adapter.TopicDetailAdapter;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.JsonUtils_2;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.BuyPackagePopup;
import com.dravinix.memory_butler.model.Result;
import com.dravinix.memory_butler.model.TopicInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A topic (a set of packages sold together): its cover and text, its packages in groups
 * (TopicDetailAdapter, ShopPackageView rows, each bought or got on its own), and a bar that buys
 * or gets the whole topic through BuyPackagePopup. VIP topics ask non-members to join first.
 */
public class TopicDetailActivity extends BaseActivity {
    private static final String TAG = "TopicDetailActivity";
    /**
     * Page size for every package request.
     */
    private static final int PER_PAGE = 20;

    /**
     * The topic id from the intent, or -1 when the extra is missing; every request sends it.
     */
    private int id;
    private TopicInfo topicInfo;
    private final List<JsonUtils_2.ListBean> packages = new ArrayList<>();
    private TopicDetailAdapter adapter;

    public static Intent getStartIntent(Context context, int id, String name) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        id = getIntent().getIntExtra("id", -1);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.topic_detail_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.topic_detail_buy).setOnClickListener(v -> buyAll());
        load();
    }

    /** The topic, then all pages of its packages; the list and the bar show when both are in. */
    private void load() {
        RetroUtil.getMemoryService().getTopicInfo(SharePrePUtil.getAccessToken(), id).enqueue(new Callback<Result<TopicInfo>>() {
            @Override
            public void onResponse(Call<Result<TopicInfo>> call, Response<Result<TopicInfo>> response) {
                Result<TopicInfo> result = response.body();
                if (result == null || result.getStatus() != 200 || result.getData() == null) {
                    loadFailed();
                    return;
                }
                topicInfo = result.getData();
                // topicInfo is replaced before the packages load, so until paging ends show() and
                // buyAll() may see the new topic with the old package list.
                loadPackages(1, new ArrayList<>());
            }

            @Override
            public void onFailure(Call<Result<TopicInfo>> call, Throwable t) {
                loadFailed();
            }
        });
    }

    private void loadPackages(final int page, final List<JsonUtils_2.ListBean> got) {
        RetroUtil.getMemoryService().getShopClassification(SharePrePUtil.getAccessToken(), id, page, PER_PAGE,
                "shopPackage,stat,pack,category,group", null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null" here; anything JsonUtils_2 throws while
                    // parsing or reading is caught below and reported as a failure.
                    JsonUtils_2 result = new JsonUtils_2(String.valueOf(response.body()));
                    if (result.getStatus() != 200) {
                        loadFailed();
                        return;
                    }
                    got.addAll(result.getDataBean().getList());
                    // hasMore drives the recursion: each true fetches page + 1 into the same list.
                    // For example, 45 packages would come as pages 1, 2 and 3 of 20, 20 and 5.
                    if (result.getDataBean().get_meta().isHasMore()) {
                        loadPackages(page + 1, got);
                    } else {
                        packages.clear();
                        packages.addAll(got);
                        show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadPackages: " + e.getMessage());
                    loadFailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadFailed();
            }
        });
    }

    private void loadFailed() {
        // The toast is skipped once the screen is finishing, because replies can arrive after the
        // user has left.
        if (!isFinishing()) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.network_retry), Toast.LENGTH_SHORT).show();
        }
    }

    private void show() {
        // The same guard applies here: a reply that lands after finish() must not touch the views.
        if (isFinishing()) {
            return;
        }
        adapter.setData(topicInfo, packages);
        findViewById(R.id.topic_detail_bar).setVisibility(View.VISIBLE);
        TextView price = findViewById(R.id.topic_detail_price);
        TextView originPrice = findViewById(R.id.topic_detail_origin_price);
        Button buy = findViewById(R.id.topic_detail_buy);
        // A positive price is formatted with topic_price. A free topic shows no price and gets the
        // topic_get_all label below.
        price.setText(topicInfo.getPrice() > 0 ? getString(R.string.topic_price, topicInfo.getPrice()) : "");
        // The original price appears only during a promotion; otherwise the view is blanked but
        // keeps the strike-through flag.
        originPrice.setText(topicInfo.isHas_promotion() ? getString(R.string.topic_price, topicInfo.getOrigin_price()) : "");
        originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        boolean owned = topicInfo.isHasOwn();
        // The button is enabled only when something can be bought: a topic that is already owned,
        // or one with no packages, leaves it disabled and grey.
        buy.setEnabled(!owned && !packages.isEmpty());
        buy.setBackgroundResource(buy.isEnabled() ? R.color.systemGreen : R.color.item_close);
        // Ownership decides the label first, then the price chooses between buy and get, so an
        // owned free topic reads topic_owned.
        buy.setText(owned ? R.string.topic_owned : topicInfo.getPrice() > 0 ? R.string.topic_buy_all : R.string.topic_get_all);
    }

    private void buyAll() {
        // A tap can come before load finishes (topicInfo still null) or after the topic is owned;
        // in both cases nothing happens.
        if (topicInfo == null || topicInfo.isHasOwn()) {
            return;
        }
        // For a VIP topic, the join dialog is shown instead of the purchase, not before it, so a
        // non-member has to tap again after joining.
        if (topicInfo.getFee_type() == TopicInfo.TYPE_VIP && !CommonUtil.isVIP()) {
            DialogUtil.showOpenVipDialog(this);
            return;
        }
        // The popup works from a package-style bean, so the topic's name, price and image are
        // copied into one.
        PackageInfoActivityBean.DataBean goods = new PackageInfoActivityBean.DataBean();
        goods.setName(topicInfo.getName());
        goods.setPrice(topicInfo.getPrice());
        goods.setImage(topicInfo.getImage());
        BuyPackagePopup popup = new BuyPackagePopup(this, goods);
        // The topic id as text, plus the loaded package list, tell the popup what is being bought.
        popup.setPackagePurchase(String.valueOf(id), packages);
        // When the popup calls back, the whole load chain runs again, which refreshes ownership
        // and the bar.
        popup.setCakkback(this::load);
    }
}
