/*
 * Keeps one CardLearnPeriod row per card uuid in the greenDao table and sets its isSync value.
 * quitLearnPeriod marks a card's row with isSync 3. changeCardLearnPeriod fills the row from the
 * CardBean according to the learn type. Both methods query by card uuid, create the row when none
 * exists, and otherwise change only the first match.
 */
package com.dravinix.memory_butler.Utils;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.MyApplication;

import java.util.List;

/**
 * 专门用于操作CardLearnPeriod的数据库
 */

public class CardLearnPeriodUtil {
    /**
     * Taken from the application's DaoSession when the class loads, so the session must exist
     * before either method is first used.
     */
    public static CardLearnPeriodDao cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();

    // 将卡片的学习周期记录的同步状态设为3，没有记录时新建一条
    public static void quitLearnPeriod(CardBean cardBean) {
        List<CardLearnPeriod> cardLearnPeriods = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
        if (cardLearnPeriods.size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            // Runs the same query again and takes the first row; if one card has duplicate rows,
            // only that first row is changed.
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setIsSync(3);
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }

    //当我完成的时候要向CardLearnPeriod中添加数据，以为上传使用
    public static void changeCardLearnPeriod(CardBean cardBean, int learnType) {
        // learnType 1 gives review_action "11" and learnType 2 gives "13", both with isSync 2; any
        // other value leaves review_action null and isSync 0.
        String review_action = null;
        int isSync = 0;
        if (learnType == 1) {
            review_action = "11";
            isSync = 2;
        } else if (learnType == 2) {//当直接点击我记住了的时候也添加
            review_action = "13";
            isSync = 2;
        }
        int is_finished = 0;
        //当卡片完成的情况
        if (cardBean.getCard_status() == 2)
            is_finished = 1;
        List<CardLearnPeriod> cardLearnPeriods = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list();
        if (cardLearnPeriods.size() == 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            // For new rows, type 0 only sets ignore 1 and type 3 only sets ignore 2, leaving
            // isSync and the finish data as the new entity holds them. Type 1 adds the finish
            // fields with ignore 2. Any other type, including 2, fills the full record with the
            // user's period id, the package version number, zero learn times and add_way 1, and
            // does not touch ignore.
            if (learnType == 0) {
                cardLearnPeriod.setIgnore(1);
            } else if (learnType == 3) {
                cardLearnPeriod.setIgnore(2);
            } else if (learnType == 1) {
                cardLearnPeriod.setIgnore(2);
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.insert(cardLearnPeriod);
        } else {
            CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            // Existing rows keep their period id, version number, learn times and add way; only
            // the package uuid, ignore or the finish fields are overwritten, with the same split
            // by type as above.
            if (learnType == 0) {
                cardLearnPeriod.setIgnore(1);
            } else if (learnType == 3) {
                cardLearnPeriod.setIgnore(2);
            } else if (learnType == 1) {
                cardLearnPeriod.setIgnore(2);
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            } else {
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setIs_finished(is_finished);
                cardLearnPeriod.setReview_action(review_action);
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setIsSync(isSync);
            }
            cardLearnPeriodDao.update(cardLearnPeriod);
        }
    }
}
