/*
 * Lets greenDAO's AbstractDao store MemoryCurveBean in MEMORY_CURVE_BEAN. createTable and
 * dropTable manage the table, and the two bindValues overloads fill an insert or update statement
 * from an entity. readEntity rebuilds or refreshes an entity from a cursor, and
 * updateKeyAfterInsert records the row id SQLite chose. All of them share one eight-column layout,
 * with _id first and the four int columns last; for RawValue, property index 4 is cursor column
 * offset + 4 and bind position 5.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEMORY_CURVE_BEAN".
*/
public class MemoryCurveBeanDao extends AbstractDao<MemoryCurveBean, Long> {

    public static final String TABLENAME = "MEMORY_CURVE_BEAN";

    /**
     * Properties of entity MemoryCurveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Among the key and int properties only Id is nullable. PeriodId, DefaultValue, Belong and
         * IsSync are int.class and map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PeriodId = new Property(1, int.class, "periodId", false, "PERIOD_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        public final static Property RawValue = new Property(4, String.class, "rawValue", false, "RAW_VALUE");
        public final static Property DefaultValue = new Property(5, int.class, "defaultValue", false, "DEFAULT_VALUE");
        public final static Property Belong = new Property(6, int.class, "belong", false, "BELONG");
        public final static Property IsSync = new Property(7, int.class, "isSync", false, "IS_SYNC");
    }


    public MemoryCurveBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MemoryCurveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PERIOD_ID carries no UNIQUE constraint, so the table itself accepts two rows with the
        // same periodId.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMORY_CURVE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERIOD_ID\" INTEGER NOT NULL ," + // 1: periodId
                "\"TITLE\" TEXT," + // 2: title
                "\"DETAIL\" TEXT," + // 3: detail
                "\"RAW_VALUE\" TEXT," + // 4: rawValue
                "\"DEFAULT_VALUE\" INTEGER NOT NULL ," + // 5: defaultValue
                "\"BELONG\" INTEGER NOT NULL ," + // 6: belong
                "\"IS_SYNC\" INTEGER NOT NULL );"); // 7: isSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMORY_CURVE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoryCurveBean entity) {
        // The three text columns are bound only when non-null, and the statement is reused.
        // Without clearing, a curve with a null detail written after one with a detail would take
        // the earlier text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound for an unsaved curve, so SQLite's AUTOINCREMENT gives _id the next
            // value.
            stmt.bindLong(1, id);
        }
        // periodId can't be null, so it is bound on every call, as 0 for a curve whose periodId
        // was never set.
        stmt.bindLong(2, entity.getPeriodId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
 
        String rawValue = entity.getRawValue();
        if (rawValue != null) {
            stmt.bindString(5, rawValue);
        }
        // The last three int fields are always bound and so are never stored as NULL.
        stmt.bindLong(6, entity.getDefaultValue());
        stmt.bindLong(7, entity.getBelong());
        stmt.bindLong(8, entity.getIsSync());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoryCurveBean entity) {
        // Mirror of the overload above for Android's SQLiteStatement; the two have to bind
        // identical positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPeriodId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
 
        String rawValue = entity.getRawValue();
        if (rawValue != null) {
            stmt.bindString(5, rawValue);
        }
        stmt.bindLong(6, entity.getDefaultValue());
        stmt.bindLong(7, entity.getBelong());
        stmt.bindLong(8, entity.getIsSync());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemoryCurveBean readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt and no isNull check, matching their NOT NULL
        // definition, while the String columns turn NULL into null.
        MemoryCurveBean entity = new MemoryCurveBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // periodId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rawValue
            cursor.getInt(offset + 5), // defaultValue
            cursor.getInt(offset + 6), // belong
            cursor.getInt(offset + 7) // isSync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemoryCurveBean entity, int offset) {
        // Refreshes an existing object field by field, in the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeriodId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRawValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultValue(cursor.getInt(offset + 5));
        entity.setBelong(cursor.getInt(offset + 6));
        entity.setIsSync(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemoryCurveBean entity, long rowId) {
        // Example: a curve inserted with id null and stored at row 12 has getId() 12 afterwards.
        // hasKey is then true, so a later save updates instead of inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemoryCurveBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoryCurveBean entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to write into entities after insert, as updateKeyAfterInsert does.
        return true;
    }
    
}
