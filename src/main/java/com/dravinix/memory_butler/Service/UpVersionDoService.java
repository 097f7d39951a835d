/*
 * Moves every existing card and card package onto the default review period returned by
 * CommonUtil.getDefaultCurve(). Each start command reassigns all rows and writes cards, then
 * packages, back with updateInTx. The service stops itself once both batches are written.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 将已有的卡片和卡包数据设置到默认卡片周期下
 */

public class UpVersionDoService extends Service {
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;

    @Override
    public void onCreate() {
        super.onCreate();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        addPeriodId();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 将旧的卡片过度到默认周期下
     */
    private void addPeriodId() {
        // Read once, so cards and packages get the same period id.
        int defaultCurve = CommonUtil.getDefaultCurve();
        List<CardBean> cardBeans = cardBeanDao.loadAll();
        List<CardBean> cardBeans_final = new ArrayList<>();
        for (CardBean bean : cardBeans) {
            bean.setCard_period_id(defaultCurve);
            cardBeans_final.add(bean);
        }
        // updateInTx writes the whole list in one greenDAO transaction. An empty table gives an
        // empty list, and nothing changes.
        cardBeanDao.updateInTx(cardBeans_final);

        List<PackageBean> packageBeans = packageBeanDao.loadAll();
        List<PackageBean> packageBeans_final = new ArrayList<>();
        for (PackageBean bean : packageBeans) {
            bean.setPackage_period_id(defaultCurve);
            packageBeans_final.add(bean);
        }
        packageBeanDao.updateInTx(packageBeans_final);
        // Runs only after both updates have returned, since greenDAO writes them synchronously on
        // this call's thread.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
