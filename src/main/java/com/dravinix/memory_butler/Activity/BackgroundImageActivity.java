/*
 * Fills a three-column grid in two steps. The adapter first gets a list holding only the blank
 * built-in entry. The server's image names are then appended to that same list when the background
 * request answers, and the adapter is refreshed. A failed request or a body without a "data" array
 * shows the network toast and leaves only the built-in entry.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Adapter.GridAdapter;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's review backgrounds in a grid (GridAdapter): the built-in one first, then the images
 * static/bg-img-review names. A tap on an image downloads it if needed, keeps it as the user's
 * background and closes this screen and BackgroundActivity.
 */
public class BackgroundImageActivity extends BaseActivity {

    /**
     * The number of grid columns. The span lookup also uses it to give row 0 the whole width.
     */
    private static final int COLUMNS = 3;

    /**
     * GridAdapter shows index 0 as the built-in background, so it stands before the server's names.
     */
    private final List<String> imageList = new ArrayList<>();
    /**
     * Built over imageList itself, so notifyDataSetChanged shows names added later.
     */
    private GridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_image);
        findViewById(R.id.toolbar_tv_title_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(CommonUtil.getGlobalizationString(this, R.string.background_images));
        findViewById(R.id.toolbar_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.background_image_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMNS);
        // The adapter's blank first row takes the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? COLUMNS : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The empty string is the built-in entry. It must be added before the server's names so it
        // stays at index 0.
        imageList.add("");
        gridAdapter = new GridAdapter(imageList, this);
        recyclerView.setAdapter(gridAdapter);
        // Retrofit on Android delivers these callbacks on the main thread, so the list and adapter
        // can be changed directly.
        RetroUtil.getMemoryService().getBackgroundImage().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // A missing body, a missing "data" key or a non-array value all count as a network
                // error.
                if (body == null || !body.has("data") || !body.get("data").isJsonArray()) {
                    ToastUtil.show(BackgroundImageActivity.this, R.string.network_error);
                    return;
                }
                for (JsonElement name : body.getAsJsonArray("data")) {
                    // Names are appended after the built-in entry in the order the server sends
                    // them.
                    imageList.add(name.getAsString());
                }
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the grid keeps only the built-in entry.
                ToastUtil.show(BackgroundImageActivity.this, R.string.network_error);
            }
        });
    }
}
