/*
 * Stores PayPackage objects in the four-column PAY_PACKAGE table for greenDAO's AbstractDao.
 * bindValues writes an entity into a reused insert or update statement, readEntity builds or
 * refreshes one from a cursor, and updateKeyAfterInsert keeps the generated _id on the object.
 * Column positions line up across the methods, so Name is property 3, cursor column offset + 3 and
 * bind position 4.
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
 * DAO for table "PAY_PACKAGE".
*/
public class PayPackageDao extends AbstractDao<PayPackage, Long> {

    public static final String TABLENAME = "PAY_PACKAGE";

    /**
     * Properties of entity PayPackage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property, mapped to the _id column; its Long type allows null for an
         * object not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pay_puid = new Property(1, String.class, "pay_puid", false, "PAY_PUID");
        /**
         * int.class matches the NOT NULL PACKAGE_STATUS column; the two String properties are
         * nullable.
         */
        public final static Property Package_status = new Property(2, int.class, "package_status", false, "PACKAGE_STATUS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }


    public PayPackageDao(DaoConfig config) {
        super(config);
    }
    
    public PayPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is the last column. A column added after it also needs the matching Property, bind
        // position and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_PACKAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAY_PUID\" TEXT," + // 1: pay_puid
                "\"PACKAGE_STATUS\" INTEGER NOT NULL ," + // 2: package_status
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_PACKAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayPackage entity) {
        // Clearing matters because pay_puid and name are skipped when null; otherwise a reused
        // statement would keep the previous package's pay_puid or name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pay_puid = entity.getPay_puid();
        if (pay_puid != null) {
            stmt.bindString(2, pay_puid);
        }
        // package_status is bound with no null check, matching its NOT NULL column.
        stmt.bindLong(3, entity.getPackage_status());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayPackage entity) {
        // Same binding for Android's SQLiteStatement; any change must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pay_puid = entity.getPay_puid();
        if (pay_puid != null) {
            stmt.bindString(2, pay_puid);
        }
        stmt.bindLong(3, entity.getPackage_status());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PayPackage readEntity(Cursor cursor, int offset) {
        // PayPackage's four-argument constructor takes the columns in table order, with NULL text
        // columns turned into null.
        PayPackage entity = new PayPackage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pay_puid
            cursor.getInt(offset + 2), // package_status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PayPackage entity, int offset) {
        // Updates an existing PayPackage from the row instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPay_puid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackage_status(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PayPackage entity, long rowId) {
        // Example: a new PayPackage with id null stored as row 3 gets id 3, which hasKey then
        // reports as present.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PayPackage entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayPackage entity) {
        // Dereferences the entity, so it must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
