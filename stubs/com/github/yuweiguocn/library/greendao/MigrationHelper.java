// Stand-in for GreenDaoUpgradeHelper 2.x (not served): rebuilds greenDAO tables on a schema change, keeping their rows.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For each DAO: its table is renamed aside (its indexes dropped), the DAO's createTable makes the new one, the columns
 * both have are copied across (a new NOT NULL column gets 0, or '' for text), and the old table is
 * dropped. Tables that did not exist are just created. Run it inside the upgrade's transaction.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    /** Logs each step. */
    public static boolean DEBUG = false;

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String oldTable = table + "_MIGRATION_OLD";
            boolean existed = tableExists(db, table);
            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(oldTable));
                db.execSQL("ALTER TABLE " + quote(table) + " RENAME TO " + quote(oldTable));
                dropIndexes(db, oldTable);
            }
            createTable(db, daoClass);
            if (existed) {
                copyRows(db, oldTable, table);
                db.execSQL("DROP TABLE " + quote(oldTable));
            }
            log((existed ? "migrated " : "created ") + table);
        }
    }

    private static void copyRows(Database db, String from, String to) {
        Map<String, String> oldColumns = columns(db, from, false);
        Map<String, String> newColumns = columns(db, to, true);
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> column : newColumns.entrySet()) {
            String name = column.getKey();
            if (oldColumns.containsKey(name)) {
                names.add(quote(name));
                values.add(quote(name));
            } else if (column.getValue() != null) {
                names.add(quote(name));
                values.add(column.getValue());
            }
        }
        if (names.isEmpty()) {
            return;
        }
        String columnList = join(names);
        db.execSQL("INSERT INTO " + quote(to) + " (" + columnList + ") SELECT " + join(values) + " FROM " + quote(from));
        log("copied " + columnList + " into " + to);
    }

    /**
     * Column names of a table in order; with fillers, each maps to the value a row lacking it
     * gets (null where the column may stay empty).
     */
    private static Map<String, String> columns(Database db, String table, boolean fillers) {
        Map<String, String> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                String filler = null;
                if (fillers && cursor.getInt(notNullIndex) == 1 && cursor.isNull(defaultIndex)) {
                    String type = cursor.getString(typeIndex).toUpperCase();
                    filler = type.contains("CHAR") || type.contains("TEXT") || type.contains("CLOB") ? "''" : "0";
                }
                columns.put(cursor.getString(nameIndex), filler);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /** The renamed table keeps its index names, which the new table's createTable may reuse. */
    private static void dropIndexes(Database db, String table) {
        List<String> indexes = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL",
                new String[]{table});
        try {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String index : indexes) {
            db.execSQL("DROP INDEX " + quote(index));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException(daoClass.getName() + " has no createTable(Database, boolean)", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot create the table of " + daoClass.getName(), e.getCause());
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part);
        }
        return joined.toString();
    }

    private static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
