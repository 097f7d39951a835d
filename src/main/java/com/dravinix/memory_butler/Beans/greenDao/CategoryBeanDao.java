/*
 * Maps CategoryBean to the CATEGORY_BEAN table through greenDAO with key type Void. The table has
 * no primary key, so rows cannot be found, updated or deleted by key, and the identity scope does
 * not track them. Column positions follow Properties, and the bind, read and create code all
 * depend on that order. The one query method lists a package's categories by package_uuid; it
 * builds the query once and reuses it on each thread.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CATEGORY_BEAN".
*/
public class CategoryBeanDao extends AbstractDao<CategoryBean, Void> {

    public static final String TABLENAME = "CATEGORY_BEAN";

    /**
     * Properties of entity CategoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Not a key column (the fourth argument is false), so several rows may share an id. For
         * example, one category linked to two packages gives two rows with the same id.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property About = new Property(3, String.class, "about", false, "ABOUT");
        public final static Property Package_uuid = new Property(4, String.class, "package_uuid", false, "PACKAGE_UUID");
    }

    /**
     * Built lazily on first use and then shared by all threads; creating it is guarded by
     * synchronized(this).
     */
    private Query<CategoryBean> packageBean_CategoryBeanListQuery;


    public CategoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY or unique constraint, so inserting the same category twice
        // stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE\" TEXT," + // 2: image
                "\"ABOUT\" TEXT," + // 3: about
                "\"PACKAGE_UUID\" TEXT);"); // 4: package_uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryBean entity) {
        // Clears the old bindings so that a null name, image, about or package_uuid is stored as
        // NULL rather than the last entity's value.
        stmt.clearBindings();
        // id is a primitive int and is always bound, so a category that was never given an id is
        // stored as 0.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(4, about);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(5, package_uuid);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload; the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(4, about);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(5, package_uuid);
        }
    }

    /**
     * Always null, because there is no key column to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public CategoryBean readEntity(Cursor cursor, int offset) {
        CategoryBean entity = new CategoryBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // about
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // package_uuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryBean entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAbout(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackage_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * With no key, the row id SQLite returns is dropped and the entity is left unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(CategoryBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CategoryBean entity) {
        return null;
    }

    /**
     * false means an entity is never seen as having a key, so key-based operations have nothing to
     * match on.
     */
    @Override
    public boolean hasKey(CategoryBean entity) {
        // No key column
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "categoryBeanList" to-many relationship of PackageBean. */
    public List<CategoryBean> _queryPackageBean_CategoryBeanList(String package_uuid) {
        synchronized (this) {
            if (packageBean_CategoryBeanListQuery == null) {
                QueryBuilder<CategoryBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Package_uuid.eq(null));
                packageBean_CategoryBeanListQuery = queryBuilder.build();
            }
        }
        Query<CategoryBean> query = packageBean_CategoryBeanListQuery.forCurrentThread();
        query.setParameter(0, package_uuid);
        return query.list();
    }

}
