/*
 * Loads one package by its row id and queries the cards of that package that pass five filters. It
 * pages through them in a ViewPager built in code inside contentContainer. The adapter and the
 * ExoPlayer manager are created only when there are cards, and only then does onDestroy release
 * both and start the upload service.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dravinix.memory_butler.Adapter.CardViewPagerAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.LearnMoreDialog;

import java.util.List;

/**
 * 学习卡包: pages through the to-learn cards of one local package (extra "id", its row id; -1 when
 * the package is not stored). Each card's learn button puts it into learning.
 */
public class PackageLearnActivity extends BaseActivity {

    ViewGroup rootView;
    ViewGroup contentContainer;
    ViewGroup toolbar;
    View backBtn;
    View moreBtn;

    private CardViewPagerAdapter adapter;
    private ExoPlayerManagerImpl exoPlayerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_learn);
        ButterKnife.bind(this);
        backBtn.setOnClickListener(view -> finish());
        moreBtn.setOnClickListener(view -> {
            // A new dialog is built on each tap.
            LearnMoreDialog dialog = new LearnMoreDialog(this);
            // The cards show in card mode only.
            dialog.setSupportImageMode(false);
            dialog.show();
        });

        PackageBean packageBean = MyApplication.getApplication().getDaoSession().getPackageBeanDao()
                .load(getIntent().getLongExtra("id", -1));
        List<CardBean> cardList = packageBean == null ? null : MyApplication.getApplication().getDaoSession().getCardBeanDao()
                .queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()),
                        CardBeanDao.Properties.Card_status.eq(0),
                        CardBeanDao.Properties.Ignore.eq(0),
                        CardBeanDao.Properties.CardUpType.notEq(5),
                        CardBeanDao.Properties.Draft.notEq(1))
                .list();
        // Finishing here, before the adapter and the player exist, leaves adapter null, so
        // onDestroy does nothing but the super call.
        if (cardList == null || cardList.isEmpty()) {
            ToastUtil.show(this, R.string.package_learn_none);
            finish();
            return;
        }
        exoPlayerManager = new ExoPlayerManagerImpl(this);
        adapter = new CardViewPagerAdapter(cardList, this, "", exoPlayerManager);
        // The pager is added to fill the container in both directions.
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(adapter);
        contentContainer.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is released before the player manager frees every player.
            adapter.release();
            exoPlayerManager.releaseAllPlayers();
            // Uploads the learn records that the cards put into learning wrote.
            startService(new Intent(this, SyncUpDataService.class));
        }
    }
}
