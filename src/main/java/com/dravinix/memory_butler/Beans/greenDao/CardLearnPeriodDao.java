/*
 * Maps CardLearnPeriod records to the CARD_LEARN_PERIOD SQLite table through greenDAO's
 * AbstractDao, with a Long auto-increment key in _id. Properties fixes the column order 0 to 12.
 * createTable, both bindValues overloads, readKey and both readEntity overloads all rely on that
 * same order, so a new column must go in at the same position in every one of them. On insert, the
 * entity is bound, SQLite assigns the row id, and updateKeyAfterInsert writes it back so later
 * updates and deletes find the row. Only the id and the three text columns can be NULL; every int
 * column is NOT NULL.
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
 * DAO for table "CARD_LEARN_PERIOD".
 * fristCreate is not stored: it only marks, in memory, a record that an undo should delete.
*/
public class CardLearnPeriodDao extends AbstractDao<CardLearnPeriod, Long> {

    public static final String TABLENAME = "CARD_LEARN_PERIOD";

    /**
     * Properties of entity CardLearnPeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key, by the fourth argument. Its column is named _id, the
         * name Android's cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Card_uuid = new Property(1, String.class, "card_uuid", false, "CARD_UUID");
        public final static Property Package_uuid = new Property(2, String.class, "package_uuid", false, "PACKAGE_UUID");
        public final static Property Package_learn_times = new Property(3, int.class, "package_learn_times", false, "PACKAGE_LEARN_TIMES");
        public final static Property Finish_period = new Property(4, int.class, "finish_period", false, "FINISH_PERIOD");
        public final static Property Finish_at = new Property(5, int.class, "finish_at", false, "FINISH_AT");
        public final static Property Review_action = new Property(6, String.class, "review_action", false, "REVIEW_ACTION");
        public final static Property Package_version_no = new Property(7, int.class, "package_version_no", false, "PACKAGE_VERSION_NO");
        public final static Property Is_finished = new Property(8, int.class, "is_finished", false, "IS_FINISHED");
        public final static Property Period_id = new Property(9, int.class, "period_id", false, "PERIOD_ID");
        public final static Property Add_way = new Property(10, int.class, "add_way", false, "ADD_WAY");
        /**
         * The field name isSync and the column name IS_SYNC differ, so QueryBuilder conditions
         * should use this constant rather than a hand-written column name.
         */
        public final static Property IsSync = new Property(11, int.class, "isSync", false, "IS_SYNC");
        public final static Property Ignore = new Property(12, int.class, "ignore", false, "IGNORE");
    }


    public CardLearnPeriodDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor DaoSession uses, so the DAO gets that session's config and identity scope.
     */
    public CardLearnPeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes the call harmless on a database that already has the table.
        // DaoMaster's OpenHelper passes false, so there an existing table raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a deleted record's
        // id is never handed to a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_LEARN_PERIOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_UUID\" TEXT," + // 1: card_uuid
                "\"PACKAGE_UUID\" TEXT," + // 2: package_uuid
                "\"PACKAGE_LEARN_TIMES\" INTEGER NOT NULL ," + // 3: package_learn_times
                "\"FINISH_PERIOD\" INTEGER NOT NULL ," + // 4: finish_period
                "\"FINISH_AT\" INTEGER NOT NULL ," + // 5: finish_at
                "\"REVIEW_ACTION\" TEXT," + // 6: review_action
                "\"PACKAGE_VERSION_NO\" INTEGER NOT NULL ," + // 7: package_version_no
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 8: is_finished
                "\"PERIOD_ID\" INTEGER NOT NULL ," + // 9: period_id
                "\"ADD_WAY\" INTEGER NOT NULL ," + // 10: add_way
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 11: isSync
                "\"IGNORE\" INTEGER NOT NULL );"); // 12: ignore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_LEARN_PERIOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardLearnPeriod entity) {
        // Statements are reused, and a null field below skips its bind. Without clearing first,
        // the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so on insert SQLite assigns the next key; a set id is
        // written as given. For example, an entity with id 7 is stored as row 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String card_uuid = entity.getCard_uuid();
        if (card_uuid != null) {
            stmt.bindString(2, card_uuid);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(3, package_uuid);
        }
        // Bind slots are one-based and equal the Property ordinal plus one: Package_learn_times is
        // ordinal 3, so it goes to slot 4.
        stmt.bindLong(4, entity.getPackage_learn_times());
        stmt.bindLong(5, entity.getFinish_period());
        // finish_at is an int in the entity, so its values are limited to the int range; bindLong
        // only widens them.
        stmt.bindLong(6, entity.getFinish_at());
 
        String review_action = entity.getReview_action();
        if (review_action != null) {
            stmt.bindString(7, review_action);
        }
        stmt.bindLong(8, entity.getPackage_version_no());
        stmt.bindLong(9, entity.getIs_finished());
        stmt.bindLong(10, entity.getPeriod_id());
        stmt.bindLong(11, entity.getAdd_way());
        stmt.bindLong(12, entity.getIsSync());
        stmt.bindLong(13, entity.getIgnore());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the plain Android SQLiteStatement.
     * A change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardLearnPeriod entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String card_uuid = entity.getCard_uuid();
        if (card_uuid != null) {
            stmt.bindString(2, card_uuid);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(3, package_uuid);
        }
        stmt.bindLong(4, entity.getPackage_learn_times());
        stmt.bindLong(5, entity.getFinish_period());
        stmt.bindLong(6, entity.getFinish_at());
 
        String review_action = entity.getReview_action();
        if (review_action != null) {
            stmt.bindString(7, review_action);
        }
        stmt.bindLong(8, entity.getPackage_version_no());
        stmt.bindLong(9, entity.getIs_finished());
        stmt.bindLong(10, entity.getPeriod_id());
        stmt.bindLong(11, entity.getAdd_way());
        stmt.bindLong(12, entity.getIsSync());
        stmt.bindLong(13, entity.getIgnore());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when the entity's columns sit part-way through a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity through the all-fields constructor, whose parameter order must match the
     * column order. The NOT NULL int columns are read with getInt directly, with no null check.
     */
    @Override
    public CardLearnPeriod readEntity(Cursor cursor, int offset) {
        CardLearnPeriod entity = new CardLearnPeriod( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // card_uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // package_uuid
            cursor.getInt(offset + 3), // package_learn_times
            cursor.getInt(offset + 4), // finish_period
            cursor.getInt(offset + 5), // finish_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // review_action
            cursor.getInt(offset + 7), // package_version_no
            cursor.getInt(offset + 8), // is_finished
            cursor.getInt(offset + 9), // period_id
            cursor.getInt(offset + 10), // add_way
            cursor.getInt(offset + 11), // isSync
            cursor.getInt(offset + 12) // ignore
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place, as greenDAO's refresh does, so references the caller
     * already holds see the new values.
     */
    @Override
    public void readEntity(Cursor cursor, CardLearnPeriod entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCard_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackage_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackage_learn_times(cursor.getInt(offset + 3));
        entity.setFinish_period(cursor.getInt(offset + 4));
        entity.setFinish_at(cursor.getInt(offset + 5));
        entity.setReview_action(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackage_version_no(cursor.getInt(offset + 7));
        entity.setIs_finished(cursor.getInt(offset + 8));
        entity.setPeriod_id(cursor.getInt(offset + 9));
        entity.setAdd_way(cursor.getInt(offset + 10));
        entity.setIsSync(cursor.getInt(offset + 11));
        entity.setIgnore(cursor.getInt(offset + 12));
     }
    
    /**
     * After an insert, writes SQLite's row id into the entity. For example, an entity inserted
     * with a null id and given rowId 42 then returns 42 from getId.
     */
    @Override
    protected final Long updateKeyAfterInsert(CardLearnPeriod entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardLearnPeriod entity) {
        // Accepts a null entity and returns null, whereas hasKey calls getId on its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardLearnPeriod entity) {
        // A record counts as keyed only once its id is set; greenDAO's save uses this to choose
        // between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update() on this table, which can work because rows have a primary key to
        // match.
        return true;
    }
    
}
