/*
 * Keeps a local table of paid packages keyed by pay_puid, reading and writing it through the
 * greenDAO session from Global. put looks up any existing row first, so each uuid is stored once.
 * getItem, inList and pop all go through the same uuid query.
 */
package com.dravinix.memory_butler.Utils.queryUtils;

import com.dravinix.memory_butler.Beans.greenDao.PayPackage;
import com.dravinix.memory_butler.Beans.greenDao.PayPackageDao;
import com.dravinix.memory_butler.Global;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The packages the user has paid for, kept in the PayPackage table by package uuid (pay_puid):
 * one row a package, filled from the user's orders and after each purchase, so the shop shows
 * "get" instead of a price for them.
 */
public class PayPackageUtil {

    private static QueryBuilder<PayPackage> byUuid(String uuid) {
        // A fresh query is built on each call; nothing is cached between calls.
        return getDao().queryBuilder().where(PayPackageDao.Properties.Pay_puid.eq(uuid));
    }

    private static PayPackageDao getDao() {
        return Global.getDaoSession().getPayPackageDao();
    }

    /**
     * Stores the package, replacing the row of the same uuid.
     */
    public static void put(PayPackage payPackage) {
        PayPackage stored = getItem(payPackage.getPay_puid());
        if (stored != null) {
            // Taking the stored id makes insertOrReplace overwrite that row by primary key. With
            // no stored row and no id set, a new row is inserted.
            payPackage.setId(stored.getId());
        }
        getDao().insertOrReplace(payPackage);
    }

    /**
     * The stored row of the package, or null when it was not paid for.
     */
    public static PayPackage getItem(String uuid) {
        // limit(1) keeps unique from failing if duplicate rows exist; unique returns null when
        // nothing matches.
        return byUuid(uuid).limit(1).unique();
    }

    public static boolean inList(String uuid) {
        return getItem(uuid) != null;
    }

    /**
     * Forgets the package, after a refund.
     */
    public static void pop(String uuid) {
        // Deletes every matching row, duplicates included, in one transaction. An unknown uuid
        // deletes nothing.
        getDao().deleteInTx(byUuid(uuid).list());
    }
}
