/*
 * Lists the full local search result for one kind, chosen by the Type extra: packages in
 * searchMorePackageSwipe or cards in searchMoreCardSwipe, with the other list hidden. The data
 * arrives through MyApplication's static getters instead of the intent, and the searched text from
 * the Text extra fills the read-only search bar. Under the list, textView2 names the kind and
 * textView3 shows the count; frameSqlNoResult appears only for an empty result. Every way out (the
 * back arrow, cancel and the search bar) simply finishes.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.OnItemClickListener;
import com.dravinix.memory_butler.Adapter.PackageDetailRecyclerAdapter;
import com.dravinix.memory_butler.Adapter.PackageRecyclerAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.PreviewDialog;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * All the local results of a search that the search screen shows only the first of: its packages
 * (Type 1, handed over in MyApplication.getDevideBundleTooLarge_Package) or its cards (Type 2, in
 * MyApplication.getDevideBundleTooLarge). A package opens its detail page as on the search screen;
 * a card opens the preview.
 */
public class MoreResultActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; null until then.
     */
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_back_pick)
    TextView toolbarTvToPick;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_tv_title_back)
    ImageView toolbarTvTitleBack;
    @BindView(R.id.search_toolbar)
    Toolbar searchToolbar;
    @BindView(R.id.search_more_package_swipe)
    SwipeMenuRecyclerView searchMorePackageSwipe;
    @BindView(R.id.search_more_card_swipe)
    SwipeMenuRecyclerView searchMoreCardSwipe;
    @BindView(R.id.fragment_blog_detail)
    LinearLayout fragmentBlogDetail;
    @BindView(R.id.TextIcon)
    ImageView TextIcon;
    @BindView(R.id.TextSearch)
    EditText TextSearch;
    @BindView(R.id.SearchEditAndText)
    LinearLayout SearchEditAndText;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.frame_sql_no_result)
    FrameLayout frameSqlNoResult;

    /**
     * The open preview, or null; it stops a second tap from stacking another dialog.
     */
    private PreviewDialog previewDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_result);
        ButterKnife.bind(this);
        // The shared toolbar's left and right items are hidden on this screen; the exits are the
        // back pick text and the title back arrow handled in OnClick.
        toolbarTvLeft.setVisibility(View.GONE);
        toolbarTvLeftText.setVisibility(View.GONE);
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.GONE);
        TextSearch.setText(getIntent().getStringExtra("Text"));
        int count;
        // Any value other than 1, including a missing extra that defaults to 2, shows cards.
        if (getIntent().getIntExtra("Type", 2) == 1) {
            // Captured by the click listener, so a tap reads the same list the adapter shows.
            final List<PackageBean> packages = MyApplication.getDevideBundleTooLarge_Package();
            PackageRecyclerAdapter adapter = new PackageRecyclerAdapter(this, packages);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MoreResultActivity.this, PackageDetailedActivity.class);
                    intent.putExtra("package_id", packages.get(position).getPackage_uuid());
                    // position and DIY are sent as strings, so position 3 travels as "3".
                    intent.putExtra("position", position + "");
                    intent.putExtra("DIY", String.valueOf(packages.get(position).getDIY()));
                    startActivity(intent);
                }
            });
            searchMorePackageSwipe.setLayoutManager(new WrapContentLinearLayoutManager(this));
            searchMorePackageSwipe.setAdapter(adapter);
            searchMoreCardSwipe.setVisibility(View.GONE);
            textView2.setText(R.string.app_pack);
            count = packages.size();
        } else {
            final List<CardBean> cards = MyApplication.getDevideBundleTooLarge();
            PackageDetailRecyclerAdapter adapter = new PackageDetailRecyclerAdapter(this, cards);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only opens a preview when none is showing; onDismiss clears the field so the
                    // next tap can open one.
                    if (previewDialog == null) {
                        // The preview gets the whole list with its size and starts at the tapped
                        // card, so it can page through all results.
                        previewDialog = new PreviewDialog(MoreResultActivity.this, cards, cards.size(), position, new PreviewDialog.Callback() {
                            @Override
                            public void onLastItemVisible() {
                            }

                            @Override
                            public void onDismiss() {
                                previewDialog = null;
                            }
                        });
                        previewDialog.show();
                    }
                }
            });
            searchMoreCardSwipe.setLayoutManager(new WrapContentLinearLayoutManager(this));
            searchMoreCardSwipe.setAdapter(adapter);
            searchMorePackageSwipe.setVisibility(View.GONE);
            textView2.setText(R.string.deck_card);
            count = cards.size();
        }
        // search_result_count is formatted with the count, so 5 results gives that text with 5
        // filled in.
        textView3.setText(getString(R.string.search_result_count, count));
        // Zero results show the no-result frame in place of the empty list.
        frameSqlNoResult.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /** The back arrow and the cancel text. */
    @OnClick({R.id.toolbar_tv_back_pick, R.id.toolbar_tv_title_back})
    public void OnClick(View view) {
        finish();
    }

    /** The search bar, which shows the searched text, leads back to the search screen. */
    @OnClick(R.id.SearchEditAndText)
    public void onViewClicked() {
        finish();
    }
}
