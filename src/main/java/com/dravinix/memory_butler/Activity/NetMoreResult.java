/*
 * Fills one list with either the Chinese dictionary cards kept in preferences or the package
 * results kept in the application. It shows their count and swaps in a no-result frame when there
 * are none. The search text arrives as TextInfo and only fills the box; every toolbar tap just
 * closes the screen. The loading cover built over progress_fl is handed out through getHandler to
 * whichever adapter asks.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.SearchAdapter;
import com.dravinix.memory_butler.Adapter.SearchAllChNETCardAdapter;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.SPListUtils;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All the network results of one search that the search screen only sums up: the Chinese
 * dictionary's cards (TYPE cardCH, handed over in the "searchCH" preferences under "chList"), or
 * the shop packages (no TYPE, handed over in MyApplication.getPackageBean). The card adapter tells
 * this screen through getHandler when it joins a card to learning.
 */
public class NetMoreResult extends BaseActivity {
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
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView_2)
    TextView textView2;
    @BindView(R.id.search_card_more)
    ImageView searchCardMore;
    @BindView(R.id.download_card_more)
    TextView downloadCardMore;
    @BindView(R.id.feedback_rl)
    RelativeLayout feedbackRl;
    @BindView(R.id.frame_net_no_result)
    FrameLayout frameNetNoResult;
    @BindView(R.id.fragment_blog_detail)
    LinearLayout fragmentBlogDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_more_result);
        ButterKnife.bind(this);
        // The search text is also passed to the package adapter along with the package list.
        String textInfo = getIntent().getStringExtra("TextInfo");
        TextSearch.setText(textInfo);
        toolbarTvTitleName.setText(R.string.memory_cancel);
        // Assigned before either adapter gets this activity, so getHandler has a value by then.
        loadingCover = new LoadingCoverHandler(findViewById(R.id.progress_fl));
        RecyclerView.Adapter adapter;
        // Only the exact TYPE cardCH picks the card list; a missing or different TYPE shows
        // packages.
        if ("cardCH".equals(getIntent().getStringExtra("TYPE"))) {
            List<SearchBeanWithClassification.DataBean.DictChBean.ListBeanXX> cards = SPListUtils.getStringToCHEeanObject("chList",
                    MyApplication.getApplication().getSharedPreferences("searchCH", Context.MODE_PRIVATE));
            SearchAllChNETCardAdapter chAdapter = new SearchAllChNETCardAdapter(this);
            // The stored cards are copied into a new ArrayList before the adapter gets them.
            chAdapter.setData(new ArrayList<>(cards));
            adapter = chAdapter;
            textView1.setText(R.string.dictionary_explanation);
        } else {
            SearchAdapter packageAdapter = new SearchAdapter(this);
            packageAdapter.setData(MyApplication.getPackageBean(), textInfo);
            adapter = packageAdapter;
            textView1.setText(R.string.store_deck);
        }
        // The header count is the adapter's item count, so 3 cards read as a result count of 3; a
        // count of zero also hides the list below.
        textView2.setText(getString(R.string.search_result_count, adapter.getItemCount()));
        LRecyclerView lRecyclerView = findViewById(R.id.lRecyclerView);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.addItemDecoration(new ListViewDecoration());
        // The plain adapter is wrapped for LRecyclerView. Pull refresh and load more are turned
        // off because the whole result is already held.
        lRecyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        // With no items, the list is hidden and the no-result frame is shown in its place.
        if (adapter.getItemCount() == 0) {
            lRecyclerView.setVisibility(View.GONE);
            frameNetNoResult.setVisibility(View.VISIBLE);
        }
        feedbackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetMoreResult.this, FeedbackActivity.class);
                intent.putExtra("feedbackType", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * The back arrow, the cancel text and the search bar (which only shows the search) all lead
     * back to the search screen.
     */
    @OnClick({R.id.imageView3, R.id.toolbar_tv_title_name, R.id.search_toolbar})
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Declared below onCreate but assigned at its start.
     */
    private LoadingCoverHandler loadingCover;

    /**
     * Returns the cover typed as a plain Handler; before onCreate assigns it, this is null.
     */
    public Handler getHandler() {
        return loadingCover;
    }
}
