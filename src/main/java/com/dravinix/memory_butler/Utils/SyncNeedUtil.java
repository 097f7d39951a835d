/*
 * Decides whether local greenDAO data still has changes to upload by counting rows whose status
 * flags mark pending work. The four DAOs are fetched once, in static initializers, from the
 * DaoSession of MyApplication's application, so that session must exist before this class is first
 * used. dataNeedSync checks card, package, learn period, curve, dictionary and set-sync flags;
 * allDataNeedSync drops the curve, dictionary and set-sync checks and adds image upload flags;
 * imageDataNeedSync checks only the image flags. Each call queries the database afresh and returns
 * true when any count is nonzero.
 */
package com.dravinix.memory_butler.Utils;

import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;

public class SyncNeedUtil {

    /**
     * Static fields keep the same DAO instances for the life of the class, so every method queries
     * the session captured at class load.
     */
    private static PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    private static CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    private static CardLearnPeriodDao cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
    private static MemoryCurveBeanDao memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();

    public static boolean dataNeedSync() {

            // Each query loads the matching rows as a list only to take its size, and every query
            // runs before the return, even when an earlier count is already nonzero.
            int changePackageSize=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsChangePackage.eq(2)).list().size();
            // Counts learn periods whose IsSync is not 1 or whose Ignore is not 0, so a row
            // already marked synced still counts when Ignore is set.
            int cardLearnPeriodSize = cardLearnPeriodDao.queryBuilder()
                    .whereOr(CardLearnPeriodDao.Properties.IsSync.notEq(1),CardLearnPeriodDao.Properties.Ignore.notEq(0)).list().size();
            int changeCurveSize=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsChangeCurve.eq(1)).list().size();
            int packageUpdateSize=packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.IsUpdate.eq(1)).list().size();
            int packageShopDeleteSize=packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.ShopCardDelete.eq(1)).list().size();

            // Card and package upload types 2, 4 and 5 count as pending; other values do not.
            int cardUpTypeSize=cardBeanDao.queryBuilder()
                    .whereOr(CardBeanDao.Properties.CardUpType.eq(2),CardBeanDao.Properties.CardUpType.eq(4),CardBeanDao.Properties.CardUpType.eq(5))
                    .list().size();
            int packageUpTypeSize=packageBeanDao.queryBuilder()
                    .whereOr(PackageBeanDao.Properties.PackageUpType.eq(2),PackageBeanDao.Properties.PackageUpType.eq(4),PackageBeanDao.Properties.PackageUpType.eq(5))
                    .list().size();
            int packageSetSync=packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.SetSync.eq(1)).list().size();

            //dictionary
            int dictionarySync=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Is_dictionary_sync.eq(1)).list().size();

            //change curve
            int memoryCurveSync = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.IsSync.notEq(0)).list().size();

            // True if any count is nonzero; e.g. one card with IsChangeCurve 1 and every other
            // count at zero yields true.
            return changePackageSize!=0||cardLearnPeriodSize!=0||packageShopDeleteSize!=0||packageUpdateSize!=0||packageUpTypeSize!=0||cardUpTypeSize!=0
                ||memoryCurveSync!=0||changeCurveSize!=0||changeCurveSize!=0||dictionarySync!=0||packageSetSync!=0;


    }
    public static boolean allDataNeedSync() {
        int changePackageSize=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsChangePackage.eq(2)).list().size();
        // Unlike dataNeedSync, only IsSync other than 1 counts here; Ignore is not checked.
        int cardLearnPeriodSize = cardLearnPeriodDao.queryBuilder()
                .where(CardLearnPeriodDao.Properties.IsSync.notEq(1)).list().size();
        int packageUpdateSize=packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.IsUpdate.eq(1)).list().size();
        int packageShopDeleteSize=packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.ShopCardDelete.eq(1)).list().size();

        // Card upload types 2 and 4 are counted here and type 5 by its own query below, so all
        // three still count.
        int cardUpTypeSize=cardBeanDao.queryBuilder()
                .whereOr(CardBeanDao.Properties.CardUpType.eq(2),CardBeanDao.Properties.CardUpType.eq(4))
                .list().size();
        int packageUpTypeSize=packageBeanDao.queryBuilder()
                .whereOr(PackageBeanDao.Properties.PackageUpType.eq(2),PackageBeanDao.Properties.PackageUpType.eq(4),PackageBeanDao.Properties.PackageUpType.eq(5))
                .list().size();

        // An image flag equal to 2 on either side of a package or card counts as a pending upload.
        int packageImageSize=packageBeanDao.queryBuilder().whereOr(PackageBeanDao.Properties.IsUpQiNiu.eq(2),
                PackageBeanDao.Properties.IsUpQiNiuSystem.eq(2)).list().size();
        int cardImageSize=cardBeanDao.queryBuilder().whereOr(CardBeanDao.Properties.IsUpQiNiu.eq(2),
                CardBeanDao.Properties.IsUpQiNiuBack.eq(2)).list().size();

        int upType5Size=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardUpType.eq(5)).list().size();
        // Leaves out the curve, dictionary and set-sync checks of dataNeedSync and adds the image
        // counts.
        return changePackageSize!=0||cardLearnPeriodSize!=0||packageShopDeleteSize!=0||packageUpdateSize!=0||packageUpTypeSize!=0||cardUpTypeSize!=0
                ||upType5Size!=0||packageImageSize!=0||cardImageSize!=0;
    }
    public static boolean imageDataNeedSync() {
        int packageImageSize=packageBeanDao.queryBuilder().whereOr(PackageBeanDao.Properties.IsUpQiNiu.eq(2),
                PackageBeanDao.Properties.IsUpQiNiuSystem.eq(2)).list().size();
        int cardImageSize=cardBeanDao.queryBuilder().whereOr(CardBeanDao.Properties.IsUpQiNiu.eq(2),
                CardBeanDao.Properties.IsUpQiNiuBack.eq(2)).list().size();
        // True when at least one package or card has an image flag of 2.
        return packageImageSize!=0||cardImageSize!=0;
    }
}
