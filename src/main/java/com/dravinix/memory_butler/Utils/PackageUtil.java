/*
 * Recomputes whether a locally stored package is finished once a caller's counter reaches its
 * target. It queries the local card table twice for the package: first for active cards in status
 * 0 or 1, then for active cards in status 2. Only when the first query is empty and the second is
 * not does it rewrite the package row.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;

import java.util.List;

public class PackageUtil {
    /**
     * Both DAOs are fetched once, when the class is first loaded, and are then shared by every
     * call.
     */
    public static final CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    public static final PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();

    //count == sizs 且包uuid非空时，检查包内卡片状态，必要时更新包的状态
    public static void packageIsFinish(String package_uuid, int count, int sizs) {
        if (count == sizs && !TextUtils.isEmpty(package_uuid)) {
            // Cards with CardUpType 5 are excluded only here, so such a card can still count as
            // status 2 in the second query. The whereOr is combined with the other conditions by
            // AND.
            List<CardBean> cardBeans_1 = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Draft.eq(0))
                    .where(CardBeanDao.Properties.CardUpType.notEq(5))
                    .whereOr(CardBeanDao.Properties.Card_status.eq(0),
                            CardBeanDao.Properties.Card_status.eq(1))
                    .list();
            List<CardBean> cardBeans_2 = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(package_uuid))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Draft.eq(0))
                    .where(CardBeanDao.Properties.Card_status.eq(2))
                    .list();
            // Example: statuses [2, 2] give lists of size 0 and 2, so the package is updated.
            // Statuses [1, 2] or an empty package leave it unchanged.
            if (cardBeans_1.size() == 0 && cardBeans_2.size() != 0) {
                //没有状态为0或1的卡片且存在状态为2的卡片时，把包的状态设为3并记录当前时间
                PackageBean packageBean = CommonUtil.getPackageBean(package_uuid);
                if (packageBean != null) {
                    packageBean.setStatus(3);
                    packageBean.setIsUpdate(1);
                    // Stored in seconds since the epoch, not milliseconds.
                    packageBean.setRank_number(System.currentTimeMillis() / 1000);
                    packageBeanDao.update(packageBean);
                }
            }
        }
    }
}
