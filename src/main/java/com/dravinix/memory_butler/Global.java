/*
 * Static access to the Application and the greenDAO session. MyApplication fills both in onCreate,
 * and both read as null before that runs.
 */
package com.dravinix.memory_butler;

import android.app.Application;

import com.dravinix.memory_butler.Beans.greenDao.DaoSession;

public class Global {
    static Application application;
    static DaoSession daoSession;

    public static Application getApplication() {
        return application;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
