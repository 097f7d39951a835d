/*
 * Maps PackageBean objects to rows of the PACKAGE_BEAN SQLite table for greenDAO, as an
 * AbstractDao keyed by the Long id. createTable and dropTable manage the schema. Both bindValues
 * overloads copy each entity field into statement parameters for inserts and updates. readKey and
 * the two readEntity methods rebuild keys and entities from cursor rows, and updateKeyAfterInsert
 * writes the generated row id back into the entity. The Properties ordinals, the column order in
 * CREATE TABLE and the positions used when binding (ordinal + 1) and reading (offset + ordinal)
 * must move together, or values land in the wrong fields.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("ALL")
public class PackageBeanDao extends AbstractDao<PackageBean, Long> {

    /**
     * Name of the backing table; createTable and dropTable also spell "PACKAGE_BEAN" out in their
     * SQL strings, so renaming the table means changing those literals too.
     */
    public static final String TABLENAME = "PACKAGE_BEAN";

    /**
     * Session handed to each entity in attachEntity; only the two-argument constructor sets it, so
     * with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity PackageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its zero-based column position, Java type, field name, whether it is
         * the primary key and the column name; id is the only key, maps to "_id" and sits at
         * position 0, which is why readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Package_uuid = new Property(1, String.class, "package_uuid", false, "PACKAGE_UUID");
        public final static Property DIY = new Property(2, int.class, "DIY", false, "DIY");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Version_no = new Property(4, int.class, "version_no", false, "VERSION_NO");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Category_name = new Property(6, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Category_id = new Property(7, int.class, "category_id", false, "CATEGORY_ID");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public final static Property Stars = new Property(9, String.class, "stars", false, "STARS");
        public final static Property Price = new Property(10, String.class, "price", false, "PRICE");
        public final static Property Cards_total = new Property(11, int.class, "cards_total", false, "CARDS_TOTAL");
        /**
         * Rank_number is the only primitive long property, so it is bound with bindLong and read
         * back with getLong rather than getInt, keeping values beyond the int range intact.
         */
        public final static Property Rank_number = new Property(12, long.class, "rank_number", false, "RANK_NUMBER");
        public final static Property Show_update = new Property(13, int.class, "show_update", false, "SHOW_UPDATE");
        public final static Property About = new Property(14, String.class, "about", false, "ABOUT");
        public final static Property Author = new Property(15, String.class, "author", false, "AUTHOR");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
        public final static Property Learn_times = new Property(17, int.class, "learn_times", false, "LEARN_TIMES");
        public final static Property Greate_at = new Property(18, Long.class, "greate_at", false, "GREATE_AT");
        /**
         * Package_period_id and the other Integer properties below map to NOT NULL columns and are
         * read with plain getInt, with no isNull check; PackageOnlyCard is the one Integer
         * property whose column allows NULL.
         */
        public final static Property Package_period_id = new Property(19, Integer.class, "package_period_id", false, "PACKAGE_PERIOD_ID");
        public final static Property Package_type = new Property(20, Integer.class, "package_type", false, "PACKAGE_TYPE");
        public final static Property Inversion = new Property(21, Integer.class, "inversion", false, "INVERSION");
        public final static Property Auto_increase = new Property(22, Integer.class, "auto_increase", false, "AUTO_INCREASE");
        public final static Property Increment = new Property(23, Integer.class, "increment", false, "INCREMENT");
        public final static Property Increment_order = new Property(24, Integer.class, "increment_order", false, "INCREMENT_ORDER");
        public final static Property Local_image = new Property(25, String.class, "local_image", false, "LOCAL_IMAGE");
        public final static Property Show_type = new Property(26, int.class, "show_type", false, "SHOW_TYPE");
        public final static Property PackageUpType = new Property(27, int.class, "packageUpType", false, "PACKAGE_UP_TYPE");
        public final static Property PackageOnlyCard = new Property(28, Integer.class, "packageOnlyCard", false, "PACKAGE_ONLY_CARD");
        public final static Property QiNiuSystemBytePath = new Property(29, int.class, "qiNiuSystemBytePath", false, "QI_NIU_SYSTEM_BYTE_PATH");
        public final static Property IsUpQiNiuSystem = new Property(30, int.class, "isUpQiNiuSystem", false, "IS_UP_QI_NIU_SYSTEM");
        public final static Property QiNiuBytePath = new Property(31, String.class, "qiNiuBytePath", false, "QI_NIU_BYTE_PATH");
        public final static Property IsUpQiNiu = new Property(32, int.class, "isUpQiNiu", false, "IS_UP_QI_NIU");
        public final static Property ShopCardDelete = new Property(33, int.class, "shopCardDelete", false, "SHOP_CARD_DELETE");
        public final static Property IsUpdate = new Property(34, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property HasUpdate = new Property(35, int.class, "hasUpdate", false, "HAS_UPDATE");
        public final static Property DictionaryPackageDelete = new Property(36, Integer.class, "dictionaryPackageDelete", false, "DICTIONARY_PACKAGE_DELETE");
        public final static Property SetSync = new Property(37, Integer.class, "setSync", false, "SET_SYNC");
        public final static Property AutoTime = new Property(38, Integer.class, "autoTime", false, "AUTO_TIME");
    }


    /**
     * With this constructor daoSession stays null, so attachEntity hands null to every entity it
     * attaches.
     */
    public PackageBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stores the session as well as passing it to the base class, because attachEntity needs it to
     * link each attached entity back to this session.
     */
    public PackageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a fresh
        // row id from SQLite that is never reused after a delete; the NOT NULL integer columns
        // reject any row whose parameter was left unbound, since unbound parameters are NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_UUID\" TEXT," + // 1: package_uuid
                "\"DIY\" INTEGER NOT NULL ," + // 2: DIY
                "\"VERSION\" TEXT," + // 3: version
                "\"VERSION_NO\" INTEGER NOT NULL ," + // 4: version_no
                "\"NAME\" TEXT," + // 5: name
                "\"CATEGORY_NAME\" TEXT," + // 6: category_name
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 7: category_id
                "\"IMAGE\" TEXT," + // 8: image
                "\"STARS\" TEXT," + // 9: stars
                "\"PRICE\" TEXT," + // 10: price
                "\"CARDS_TOTAL\" INTEGER NOT NULL ," + // 11: cards_total
                "\"RANK_NUMBER\" INTEGER NOT NULL ," + // 12: rank_number
                "\"SHOW_UPDATE\" INTEGER NOT NULL ," + // 13: show_update
                "\"ABOUT\" TEXT," + // 14: about
                "\"AUTHOR\" TEXT," + // 15: author
                "\"STATUS\" INTEGER NOT NULL ," + // 16: status
                "\"LEARN_TIMES\" INTEGER NOT NULL ," + // 17: learn_times
                "\"GREATE_AT\" INTEGER," + // 18: greate_at
                "\"PACKAGE_PERIOD_ID\" INTEGER NOT NULL ," + // 19: package_period_id
                "\"PACKAGE_TYPE\" INTEGER NOT NULL ," + // 20: package_type
                "\"INVERSION\" INTEGER NOT NULL ," + // 21: inversion
                "\"AUTO_INCREASE\" INTEGER NOT NULL ," + // 22: auto_increase
                "\"INCREMENT\" INTEGER NOT NULL ," + // 23: increment
                "\"INCREMENT_ORDER\" INTEGER NOT NULL ," + // 24: increment_order
                "\"LOCAL_IMAGE\" TEXT," + // 25: local_image
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 26: show_type
                "\"PACKAGE_UP_TYPE\" INTEGER NOT NULL ," + // 27: packageUpType
                "\"PACKAGE_ONLY_CARD\" INTEGER," + // 28: packageOnlyCard
                "\"QI_NIU_SYSTEM_BYTE_PATH\" INTEGER NOT NULL ," + // 29: qiNiuSystemBytePath
                "\"IS_UP_QI_NIU_SYSTEM\" INTEGER NOT NULL ," + // 30: isUpQiNiuSystem
                "\"QI_NIU_BYTE_PATH\" TEXT," + // 31: qiNiuBytePath
                "\"IS_UP_QI_NIU\" INTEGER NOT NULL ," + // 32: isUpQiNiu
                "\"SHOP_CARD_DELETE\" INTEGER NOT NULL ," + // 33: shopCardDelete
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 34: isUpdate
                "\"HAS_UPDATE\" INTEGER NOT NULL ," + // 35: hasUpdate
                "\"DICTIONARY_PACKAGE_DELETE\" INTEGER NOT NULL ," + // 36: dictionaryPackageDelete
                "\"SET_SYNC\" INTEGER NOT NULL ," + // 37: setSync
                "\"AUTO_TIME\" INTEGER NOT NULL );"); // 38: autoTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there succeeds quietly instead
        // of raising an SQLite error; every stored row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction;
     * parameter indexes are 1-based, so each one is the property ordinal plus one, e.g. Name
     * (ordinal 5) binds at 6 and autoTime (ordinal 38) at 39. The SQLiteStatement overload below
     * must bind exactly the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PackageBean entity) {
        // Statements are reused across entities, and a null field below binds nothing; clearing
        // first resets every parameter to NULL so a null field is stored as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which on insert makes SQLite generate the key that
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Text fields are bound only when non-null; a null string stays NULL in its nullable TEXT
        // column.
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(2, package_uuid);
        }
        // DIY and the other int-typed properties are bound without a null check, widened to 64
        // bits by bindLong, so each row gets a number in these NOT NULL columns.
        stmt.bindLong(3, entity.getDIY());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.getVersion_no());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(7, category_name);
        }
        stmt.bindLong(8, entity.getCategory_id());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }

        String stars = entity.getStars();
        if (stars != null) {
            stmt.bindString(10, stars);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(11, price);
        }
        stmt.bindLong(12, entity.getCards_total());
        stmt.bindLong(13, entity.getRank_number());
        stmt.bindLong(14, entity.getShow_update());

        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(15, about);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(16, author);
        }
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getLearn_times());

        // GREATE_AT is a nullable integer column, so a null greate_at is left unbound and stored
        // as NULL instead of being unboxed.
        Long greate_at = entity.getGreate_at();
        if (greate_at != null) {
            stmt.bindLong(19, greate_at);
        }
        stmt.bindLong(20, entity.getPackage_period_id());
        stmt.bindLong(21, entity.getPackage_type());
        stmt.bindLong(22, entity.getInversion());
        stmt.bindLong(23, entity.getAuto_increase());
        stmt.bindLong(24, entity.getIncrement());
        stmt.bindLong(25, entity.getIncrement_order());

        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(26, local_image);
        }
        stmt.bindLong(27, entity.getShow_type());
        stmt.bindLong(28, entity.getPackageUpType());

        // PACKAGE_ONLY_CARD allows NULL, so a null Integer is skipped here and the cleared
        // parameter writes NULL.
        Integer packageOnlyCard = entity.getPackageOnlyCard();
        if (packageOnlyCard != null) {
            stmt.bindLong(29, packageOnlyCard);
        }
        stmt.bindLong(30, entity.getQiNiuSystemBytePath());
        stmt.bindLong(31, entity.getIsUpQiNiuSystem());

        String qiNiuBytePath = entity.getQiNiuBytePath();
        if (qiNiuBytePath != null) {
            stmt.bindString(32, qiNiuBytePath);
        }
        stmt.bindLong(33, entity.getIsUpQiNiu());
        stmt.bindLong(34, entity.getShopCardDelete());
        stmt.bindLong(35, entity.getIsUpdate());
        stmt.bindLong(36, entity.getHasUpdate());
        stmt.bindLong(37, entity.getDictionaryPackageDelete());
        stmt.bindLong(38, entity.getSetSync());
        // Index 39 is the last parameter; the statement has one parameter per column, _id
        // included, so the count here must match the 39 columns in createTable.
        stmt.bindLong(39, entity.getAutoTime());
    }

    /**
     * Same bindings written against Android's SQLiteStatement directly; any change made to the
     * Database overload above has to be copied here, or rows written through the two paths will
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PackageBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(2, package_uuid);
        }
        stmt.bindLong(3, entity.getDIY());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.getVersion_no());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(7, category_name);
        }
        stmt.bindLong(8, entity.getCategory_id());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }

        String stars = entity.getStars();
        if (stars != null) {
            stmt.bindString(10, stars);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(11, price);
        }
        stmt.bindLong(12, entity.getCards_total());
        stmt.bindLong(13, entity.getRank_number());
        stmt.bindLong(14, entity.getShow_update());

        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(15, about);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(16, author);
        }
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getLearn_times());

        Long greate_at = entity.getGreate_at();
        if (greate_at != null) {
            stmt.bindLong(19, greate_at);
        }
        stmt.bindLong(20, entity.getPackage_period_id());
        stmt.bindLong(21, entity.getPackage_type());
        stmt.bindLong(22, entity.getInversion());
        stmt.bindLong(23, entity.getAuto_increase());
        stmt.bindLong(24, entity.getIncrement());
        stmt.bindLong(25, entity.getIncrement_order());

        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(26, local_image);
        }
        stmt.bindLong(27, entity.getShow_type());
        stmt.bindLong(28, entity.getPackageUpType());

        Integer packageOnlyCard = entity.getPackageOnlyCard();
        if (packageOnlyCard != null) {
            stmt.bindLong(29, packageOnlyCard);
        }
        stmt.bindLong(30, entity.getQiNiuSystemBytePath());
        stmt.bindLong(31, entity.getIsUpQiNiuSystem());

        String qiNiuBytePath = entity.getQiNiuBytePath();
        if (qiNiuBytePath != null) {
            stmt.bindString(32, qiNiuBytePath);
        }
        stmt.bindLong(33, entity.getIsUpQiNiu());
        stmt.bindLong(34, entity.getShopCardDelete());
        stmt.bindLong(35, entity.getIsUpdate());
        stmt.bindLong(36, entity.getHasUpdate());
        stmt.bindLong(37, entity.getDictionaryPackageDelete());
        stmt.bindLong(38, entity.getSetSync());
        stmt.bindLong(39, entity.getAutoTime());
    }

    /**
     * Runs the base class's attach step first, then gives the entity the session stored by the
     * constructor, which is null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(PackageBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, found at offset + 0 because _id is the first column; a NULL id
     * comes back as null rather than as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PackageBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor; offset is the cursor index of
        // this entity's first column, so with offset 10 the name (ordinal 5) is read from column
        // 15. Text columns and the nullable integer columns test isNull first so a NULL becomes
        // null; the NOT NULL columns are read directly.
        PackageBean entity = new PackageBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // package_uuid
                cursor.getInt(offset + 2), // DIY
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
                cursor.getInt(offset + 4), // version_no
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_name
                cursor.getInt(offset + 7), // category_id
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // image
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stars
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // price
                cursor.getInt(offset + 11), // cards_total
                cursor.getLong(offset + 12), // rank_number
                cursor.getInt(offset + 13), // show_update
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // about
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // author
                cursor.getInt(offset + 16), // status
                cursor.getInt(offset + 17), // learn_times
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // greate_at
                cursor.getInt(offset + 19), // package_period_id
                cursor.getInt(offset + 20), // package_type
                cursor.getInt(offset + 21), // inversion
                cursor.getInt(offset + 22), // auto_increase
                cursor.getInt(offset + 23), // increment
                cursor.getInt(offset + 24), // increment_order
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // local_image
                cursor.getInt(offset + 26), // show_type
                cursor.getInt(offset + 27), // packageUpType
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // packageOnlyCard
                cursor.getInt(offset + 29), // qiNiuSystemBytePath
                cursor.getInt(offset + 30), // isUpQiNiuSystem
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // qiNiuBytePath
                cursor.getInt(offset + 32), // isUpQiNiu
                cursor.getInt(offset + 33), // shopCardDelete
                cursor.getInt(offset + 34), // isUpdate
                cursor.getInt(offset + 35), // hasUpdate
                cursor.getInt(offset + 36), // dictionaryPackageDelete
                cursor.getInt(offset + 37), // setSync
                cursor.getInt(offset + 38) // autoTime
        );
        // Returns a fresh object on each call; the overload below instead overwrites the fields of
        // an entity the caller already holds.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PackageBean entity, int offset) {
        // Refills an existing entity column by column in the same order and with the same null
        // handling as the constructor call above; the two readers must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackage_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDIY(cursor.getInt(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion_no(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory_id(cursor.getInt(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStars(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCards_total(cursor.getInt(offset + 11));
        // Read as a long so the full 64-bit value written by bindLong at parameter 13 comes back
        // unchanged.
        entity.setRank_number(cursor.getLong(offset + 12));
        entity.setShow_update(cursor.getInt(offset + 13));
        entity.setAbout(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setLearn_times(cursor.getInt(offset + 17));
        entity.setGreate_at(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setPackage_period_id(cursor.getInt(offset + 19));
        entity.setPackage_type(cursor.getInt(offset + 20));
        entity.setInversion(cursor.getInt(offset + 21));
        entity.setAuto_increase(cursor.getInt(offset + 22));
        entity.setIncrement(cursor.getInt(offset + 23));
        entity.setIncrement_order(cursor.getInt(offset + 24));
        entity.setLocal_image(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setShow_type(cursor.getInt(offset + 26));
        entity.setPackageUpType(cursor.getInt(offset + 27));
        // The isNull check keeps a NULL packageOnlyCard as null on the Integer field instead of
        // turning it into a number.
        entity.setPackageOnlyCard(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setQiNiuSystemBytePath(cursor.getInt(offset + 29));
        entity.setIsUpQiNiuSystem(cursor.getInt(offset + 30));
        entity.setQiNiuBytePath(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsUpQiNiu(cursor.getInt(offset + 32));
        entity.setShopCardDelete(cursor.getInt(offset + 33));
        entity.setIsUpdate(cursor.getInt(offset + 34));
        entity.setHasUpdate(cursor.getInt(offset + 35));
        entity.setDictionaryPackageDelete(cursor.getInt(offset + 36));
        entity.setSetSync(cursor.getInt(offset + 37));
        entity.setAutoTime(cursor.getInt(offset + 38));
    }

    /**
     * Receives the rowid SQLite returned for the insert and stores it as the entity's id, so
     * hasKey turns true and later updates and deletes can locate the row by key; e.g. inserting
     * with a null id into an empty, never-used table gives rowId 1, and the entity's id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(PackageBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(PackageBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so passing null throws NullPointerException; it
     * returns false while the id is still null, as for an entity built without an id and not yet
     * inserted.
     */
    @Override
    public boolean hasKey(PackageBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that PackageBean objects can be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
