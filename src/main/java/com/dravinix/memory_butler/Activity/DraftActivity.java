/*
 * Keeps draftList as the one data source shared by DraftAdapter and the swipe menu. onResume
 * refills it from the cards with Draft 1, newest edit first. A delete removes the same index from
 * the list, the database and the adapter.
 */
package com.dravinix.memory_butler.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravinix.memory_butler.Adapter.DraftAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts box: cards kept with draft 1. A row's edit button opens EditDraftActivity, which
 * publishes the draft into a package; swiping a row offers to delete the draft.
 */
public class DraftActivity extends BaseActivity {

    TextView toolbarTvLeft;
    TextView toolbarTvTitleRight;
    TextView toolbarTvTitleName;
    SwipeMenuRecyclerView draftSwipeRecycler;

    private CardBeanDao cardBeanDao;
    /**
     * Filled only in onResume; onCreate attaches it empty.
     */
    private final List<CardBean> draftList = new ArrayList<>();
    private DraftAdapter draftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        ButterKnife.bind(this);
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.draft_title));
        draftSwipeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets one Delete item on its right-hand menu, so the click listener ignores
        // menuPosition and direction.
        draftSwipeRecycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                swipeRightMenu.addMenuItem(new SwipeMenuItem(DraftActivity.this)
                        .setText(CommonUtil.getGlobalizationString(DraftActivity.this, R.string.delete))
                        .setTextColor(Color.WHITE)
                        .setBackgroundDrawable(R.color.item_delete)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.draft_menu_width))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        draftSwipeRecycler.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                closeable.smoothCloseMenu();
                // adapterPosition indexes draftList directly because the adapter shows that list;
                // remove returns the card, which the DAO then deletes.
                cardBeanDao.delete(draftList.remove(adapterPosition));
                // Telling the adapter about just this row lets the rows below shift up without
                // reloading the list.
                draftAdapter.notifyItemRemoved(adapterPosition);
            }
        });
        draftAdapter = new DraftAdapter(draftList, this);
        draftSwipeRecycler.setAdapter(draftAdapter);
    }

    /**
     * Read again on every return, so a draft published or changed in EditDraftActivity shows so.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first makes the list always match the database, with no rows left over from the
        // last visit.
        draftList.clear();
        // Drafts with the latest Last_edit_time come first.
        draftList.addAll(cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Draft.eq(1))
                .orderDesc(CardBeanDao.Properties.Last_edit_time)
                .list());
        draftAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the drafts box; nothing is saved here, because deletes are written at once.
     */
    public void onClick() {
        finish();
    }
}
