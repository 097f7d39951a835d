package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * TEMPORARY stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served), only so that the
 * db branch compiles; the stand-in written in stubs/ by its own helper replaces it. Each table is
 * renamed, created again in the DAO's current form, and the columns both forms share are copied
 * back.
 */
public final class MigrationHelper {
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean existed = columns(db, table).size() > 0;
            if (existed) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (Exception e) {
                throw new RuntimeException("createTable failed for " + table, e);
            }
            if (existed) {
                List<String> old = columns(db, temp);
                List<String> into = new ArrayList<>();
                List<String> select = new ArrayList<>();
                for (String column : columns(db, table)) {
                    if (old.contains(column)) {
                        into.add("\"" + column + "\"");
                        select.add("\"" + column + "\"");
                    } else if (notNull(db, table, column)) {
                        // A new NOT NULL column gets 0 in the kept rows.
                        into.add("\"" + column + "\"");
                        select.add("0");
                    }
                }
                if (!into.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", into) + ") SELECT "
                            + String.join(",", select) + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static boolean notNull(Database db, String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                if (column.equals(c.getString(1))) {
                    return c.getInt(3) != 0;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        return names;
    }
}
