/*
 * Maps GroupBean to the GROUP_BEAN table for greenDAO's AbstractDao, which drives these hooks.
 * createTable and dropTable shape the table, and bindValues copies an entity into a reused insert
 * or update statement. readKey and both readEntity forms copy a cursor row back, and
 * updateKeyAfterInsert writes the new row id into the entity. Every hook shares one column layout:
 * Properties index n is cursor column offset + n and statement position n + 1, so a column added
 * or moved has to change in all of them together.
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
 * DAO for table "GROUP_BEAN".
*/
public class GroupBeanDao extends AbstractDao<GroupBean, Long> {

    public static final String TABLENAME = "GROUP_BEAN";

    /**
     * Properties of entity GroupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to the _id column. Its boxed
         * Long lets an unsaved entity carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, Integer.class, "group_id", false, "GROUP_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * The properties with primitive types are the ones declared NOT NULL in createTable and
         * read without an isNull check.
         */
        public final static Property Create_at = new Property(3, int.class, "create_at", false, "CREATE_AT");
        public final static Property Package_uuid = new Property(4, String.class, "package_uuid", false, "PACKAGE_UUID");
        public final static Property Rank = new Property(5, Integer.class, "rank", false, "RANK");
        public final static Property GroupUpType = new Property(6, int.class, "groupUpType", false, "GROUP_UP_TYPE");
    }


    public GroupBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, CREATE TABLE
        // fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"TITLE\" TEXT," + // 2: title
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 3: create_at
                "\"PACKAGE_UUID\" TEXT," + // 4: package_uuid
                "\"RANK\" INTEGER," + // 5: rank
                "\"GROUP_UP_TYPE\" INTEGER NOT NULL );"); // 6: groupUpType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupBean entity) {
        // Statements are reused between entities, and the nullable columns below are only bound
        // when non-null. Clearing first makes a skipped column NULL instead of keeping the
        // previous entity's value; for example, a group with rank null written after one with rank
        // 3 would otherwise get rank 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unsaved entity leaves position 1 unbound, so _id is NULL and SQLite's AUTOINCREMENT
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // create_at is a primitive and its column is NOT NULL, so it is bound every time, as 0
        // when never set.
        stmt.bindLong(4, entity.getCreate_at());
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(5, package_uuid);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(6, rank);
        }
        stmt.bindLong(7, entity.getGroupUpType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupBean entity) {
        // Same bindings for Android's own SQLiteStatement. Both overloads must bind the same
        // positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getCreate_at());
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(5, package_uuid);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(6, rank);
        }
        stmt.bindLong(7, entity.getGroupUpType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so greenDAO can look up an already-loaded entity
        // for the row before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupBean readEntity(Cursor cursor, int offset) {
        // Builds a new GroupBean from offset onward. offset is non-zero when the cursor carries
        // other columns before these.
        GroupBean entity = new GroupBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // create_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // package_uuid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rank
            cursor.getInt(offset + 6) // groupUpType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupBean entity, int offset) {
        // Overwrites an existing entity in place from the row, so the same object stays in use.
        // The column reads must match the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreate_at(cursor.getInt(offset + 3));
        entity.setPackage_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupUpType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupBean entity, long rowId) {
        // Example: inserting a GroupBean with id null that SQLite stores as row 7 sets getId() to
        // 7, so a later update or delete of that object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupBean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. greenDAO's save
        // uses it to choose update over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO change entities of this type in place, as updateKeyAfterInsert does
        // with the new id.
        return true;
    }
    
}
