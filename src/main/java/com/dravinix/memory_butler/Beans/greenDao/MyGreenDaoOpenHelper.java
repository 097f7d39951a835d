/*
 * Opens the app's greenDAO database and migrates the listed tables on a version change instead of
 * dropping them.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * The app's open helper (MyApplication.setDatabase). A new database gets every table through
 * DaoMaster.OpenHelper; an older schema is upgraded by MigrationHelper, which rebuilds each table
 * in the current form and copies its rows back, so the user's cards and records are kept.
 */
public class MyGreenDaoOpenHelper extends DaoMaster.OpenHelper {

    /**
     * name is the database file name. A null factory uses Android's default cursor factory.
     */
    public MyGreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade runs the same full migration.
        // Only the DAO classes listed here are rebuilt, and onCreate does not run on an upgrade,
        // so a new entity's DAO has to be added to this list for its table to exist on upgraded
        // installs.
        MigrationHelper.migrate(db,
                CardBeanDao.class,
                CardLearnPeriodDao.class,
                CategoryBeanDao.class,
                GroupBeanDao.class,
                MemoryCurveBeanDao.class,
                PackageBeanDao.class,
                PayPackageDao.class,
                RemindBeanDao.class,
                UserBeanDao.class);
    }
}
