/*
 * Reads cards, packages, groups and memory-curve rows through greenDao DAOs held in static fields,
 * and picks out cards by status, package, group or review day. getReviewCardID walks the packages
 * whose status is 2 and keeps cards whose days since finish_at have reached the gap set by their
 * finish_period. The getPackage...CardList methods run DAO queries that share most of their
 * filters, and getGroupCardList and getNoGroupList then split such a list in memory. getPeriods
 * and getAllPeriod read a memory-curve row and count its steps. No state is kept besides the DAOs.
 */
package com.dravinix.memory_butler.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QueryUtil {

    private static final String TAG = "QueryUtil";
    /**
     * The DAO fields are filled when the class is first loaded, so MyApplication and its DAO
     * session must be ready before any QueryUtil member is touched; all four come from the same
     * session.
     */
    public static PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    public static CardBeanDao cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
    public static GroupBeanDao groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
    public static MemoryCurveBeanDao memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();

    /**
     * 获取今日(明日)需要复习的卡片
     */
    public static List<CardBean> getReviewCardID(String date) {

        // Gives a whole-day count for the target day, since timeToDay's millisecond result is
        // divided by 1000 and by 86400; any value of date other than "today" targets the day one
        // day ahead of now.
        long nowTime = (date.equals("today")) ? TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 / 86400L
                : TimeUtil.timeToDay(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)) / 1000 / 86400L;
        List<CardBean> allList = new ArrayList<>();

        List<PackageBean> learningPackageBeen = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        for (PackageBean packageBean : learningPackageBeen) {
            List<CardBean> cardBeen = packageBean.getCardBeens();
            for (CardBean cardBean : cardBeen) {
                // Only cards with card_status 1, ignore 0 and a cardUpType other than 5 are
                // checked, and for these the gap in days since finish_at must reach the minimum
                // for their step.
                if (cardBean.getCard_status() == 1 && cardBean.getIgnore() == 0 && cardBean.getCardUpType() != 5) {
                    int learnNum = cardBean.getFinish_period();
                    // finish_at is scaled by 1000 before the same day conversion as nowTime, so
                    // both sides of the subtraction are day counts.
                    long realFinishTime = TimeUtil.timeToDay(cardBean.getFinish_at() * 1000L) / 1000 / 86400L;
                    // The minimum gaps for finish_period 0 to 7 are 0, 1, 2, 4, 7, 15, 30 and 90
                    // days, and a card with any other finish_period matches no case and is not
                    // added. For example, a card at step 3 finished on day 100 is left out today
                    // if today is day 103 (gap 3 < 4), but it is included when tomorrow, day 104,
                    // is checked.
                    switch (learnNum) {
                        case 0:
                            if ((nowTime - realFinishTime) >= 0) {
                                allList.add(cardBean);
                            }
                            break;
                        case 1:
                            if ((nowTime - realFinishTime) >= 1) {
                                allList.add(cardBean);
                            }
                            break;
                        case 2:
                            if ((nowTime - realFinishTime) >= 2) {
                                allList.add(cardBean);
                            }
                            break;
                        case 3:
                            if ((nowTime - realFinishTime) >= 4) {
                                allList.add(cardBean);
                            }
                            break;
                        case 4:
                            if ((nowTime - realFinishTime) >= 7) {
                                allList.add(cardBean);
                            }
                            break;
                        case 5:
                            if ((nowTime - realFinishTime) >= 15) {
                                allList.add(cardBean);
                            }
                            break;
                        case 6:
                            if ((nowTime - realFinishTime) >= 30) {
                                allList.add(cardBean);
                            }
                            break;
                        case 7:
                            if ((nowTime - realFinishTime) >= 90) {
                                allList.add(cardBean);
                            }
                            break;
                    }
                }
            }
        }
        return allList;
    }

    /**
     * Returns the raw value string of the first memory-curve row with this period id, or null when
     * there is none; the log records which thread runs the query.
     */
    public static String getPeriods(int period_id) {
        Log.i(TAG, "线程 getPeriods: " + Thread.currentThread().getName());
        List<MemoryCurveBean> beanList = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id))
                .list();
        if (beanList.size() != 0) {
            return beanList.get(0).getRawValue();
        }
        return null;
    }

    public static int getAllPeriod(int period_id) {
        // Eight steps is the fallback when no row is found or its raw value is empty; otherwise
        // the step count is the length of the array that CommonUtil.stringToArray makes from that
        // value.
        int ALL_PERIOD = 8;
        String pianChaLevel = QueryUtil.getPeriods(period_id);
        if (!TextUtils.isEmpty(pianChaLevel)) {
            ALL_PERIOD = CommonUtil.stringToArray(pianChaLevel).length;
        }
        return ALL_PERIOD;
    }

    /**
     * greenDao joins chained where calls with AND, so this keeps cards of the package that have
     * draft other than 1, cardUpType other than 5, ignore 0 and card_status 0, sorted by ascending
     * sequence.
     */
    public static List<CardBean> getPackageNoLearnCardList(PackageBean mPackageBean) {
        return cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(mPackageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.Card_status.eq(0))
                .orderAsc(CardBeanDao.Properties.Sequence)
                .list();
    }

    /**
     * Uses the same filters as getPackageNoLearnCardList, but with card_status 1.
     */
    public static List<CardBean> getPackageLearningCardList(PackageBean mPackageBean) {
        return cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(mPackageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.Card_status.eq(1))
                .orderAsc(CardBeanDao.Properties.Sequence)
                .list();
    }

    /**
     * Uses the same filters as getPackageNoLearnCardList, but with card_status 2.
     */
    public static List<CardBean> getPackageFinishCardList(PackageBean packageBean) {
        return cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .where(CardBeanDao.Properties.Ignore.eq(0))
                .where(CardBeanDao.Properties.Card_status.eq(2))
                .orderAsc(CardBeanDao.Properties.Sequence)
                .list();
    }

    /**
     * Returns the package's cards with ignore 1, whatever their card_status, and still leaves out
     * drafts and cardUpType 5, sorted by sequence.
     */
    public static List<CardBean> getPackageIgnoreCardList(PackageBean mPackageBean) {
        return cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(mPackageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.Draft.notEq(1))
                .where(CardBeanDao.Properties.CardUpType.notEq(5))
                .where(CardBeanDao.Properties.Ignore.eq(1))
                .orderAsc(CardBeanDao.Properties.Sequence)
                .list();
    }

    public static List<CardBean> getGroupCardList(List<CardBean> packageCardList, int group_id) {
        List<CardBean> temp = new ArrayList<>();
        for (CardBean cardBean : packageCardList) {
            // The null test comes first because comparing the boxed group id with the int unboxes
            // it, and a null id would throw; cards with no group never match.
            if (cardBean.getCard_group_id() != null && cardBean.getCard_group_id() == group_id) {
                temp.add(cardBean);
            }
        }
        return temp;
    }

    public static List<CardBean> getNoGroupList(List<CardBean> packageCardList) {
        List<CardBean> temp = new ArrayList<>();
        for (CardBean cardBean : packageCardList) {
            // Both a null and a 0 group id count as no group, and the || stops before the unboxing
            // comparison when the id is null.
            if (cardBean.getCard_group_id() == null || cardBean.getCard_group_id() == 0) {
                temp.add(cardBean);
            }
        }
        return temp;
    }

    /**
     * Runs one card query for each package with status 2 and keeps cards with card_status 1 that
     * are not drafts, not ignored and not cardUpType 5; results are appended package by package
     * and are not sorted by sequence.
     */
    public static List<CardBean> getAllLearningCardList() {
        List<PackageBean> packageBeenList = packageBeanDao.queryBuilder()
                .where(PackageBeanDao.Properties.Status.eq(2))
                .list();
        List<CardBean> cardBeans = new ArrayList<>();
        for (PackageBean packageBean : packageBeenList) {
            List<CardBean> temp = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                    .where(CardBeanDao.Properties.CardUpType.notEq(5))
                    .where(CardBeanDao.Properties.Ignore.eq(0))
                    .where(CardBeanDao.Properties.Draft.notEq(1))
                    .where(CardBeanDao.Properties.Card_status.eq(1))
                    .list();
            cardBeans.addAll(temp);
        }
        return cardBeans;
    }

    public static int getGroupId(String groupName) {
        List<GroupBean> beanList = groupBeanDao.queryBuilder()
                .where(GroupBeanDao.Properties.Title.eq(groupName)).list();
        // When several groups share the title, the first row returned wins, and 0 means no group
        // has that title.
        return (beanList.size() != 0) ? beanList.get(0).getGroup_id() : 0;
    }

}
