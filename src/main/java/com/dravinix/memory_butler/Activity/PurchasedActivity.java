/*
 * load fetches the user's orders once, in onCreate, and refills the packages list that
 * PurchasedAdapter shares; showList then redraws the rows and toggles the empty view. itemFinish
 * and refundSuccessful are called from outside and work on that same list, so every change ends in
 * a redraw through the adapter.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Adapter.PurchasedAdapter;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RequestCallBack;
import com.dravinix.memory_butler.Utils.RequestUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The shop packages the user has (order/index), in PurchasedAdapter rows: get or open each one,
 * and a long press on a refundable paid one asks for a refund (ReportPopup, which reports back
 * through refundSuccessful).
 */
public class PurchasedActivity extends BaseActivity {

    /**
     * Final and shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<PackageInfoActivityBean.DataBean> packages = new ArrayList<>();
    private PurchasedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(R.string.purchased_title);
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.purchased_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchasedAdapter(packages);
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        // The order list is requested once with no paging, so only what this single response holds
        // is shown.
        RequestUtil.INSTANCE.send(RetroUtil.getMemoryService().getOrderIndex(SharePrePUtil.getAccessToken(), "shopPackage,pack"),
                new RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        // onSuccess may throw JSONException, so a response without data.list stops
                        // here before packages is cleared, and the old rows stay.
                        JSONArray list = data.getJSONObject("data").getJSONArray("list");
                        packages.clear();
                        for (int i = 0; i < list.length(); i++) {
                            packages.add(GsonUtil.parseJsonWithGson(list.getJSONObject(i).toString(), PackageInfoActivityBean.DataBean.class));
                        }
                        showList();
                    }

                    @Override
                    public void onFail(JSONObject data) {
                        // A failed request still runs showList, so the empty view appears when
                        // nothing was loaded earlier.
                        showList();
                    }
                });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        findViewById(R.id.purchased_empty).setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A shared package got from this screen is in the local database now: its row offers "open". */
    public void itemFinish(String packageUuid) {
        // Redraws every row so the adapter recomputes each row's button from the local database.
        adapter.notifyDataSetChanged();
    }

    /** The refunded package leaves the list. */
    public void refundSuccessful(String packageUuid) {
        // Walks backwards so that removing an index does not shift rows still to be checked; with
        // matches at 1 and 3, index 3 goes first, then 1.
        for (int i = packages.size() - 1; i >= 0; i--) {
            if (packages.get(i).getPackage_uuid().equals(packageUuid)) {
                packages.remove(i);
            }
        }
        // showList also brings up the empty view when the last package was refunded.
        showList();
    }
}
