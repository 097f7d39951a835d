/*
 * Maps CardBean objects to rows of the CARD_BEAN SQLite table and back, for the greenDAO
 * AbstractDao base class that runs inserts, updates, loads and queries through the overrides here.
 * createTable and dropTable manage the table itself. Its 49 columns appear in one fixed order in
 * Properties, the CREATE statement, both bindValues overloads and both readEntity overloads, so
 * all six must change together. On write, the base class calls bindValues, runs the statement and
 * passes the new row id to updateKeyAfterInsert; on read, it calls readKey and readEntity on a
 * cursor row. The only state kept is a query built on first use and shared by all threads, which
 * loads the cards whose PACKAGE_UUID equals a given value.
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
 * DAO for table "CARD_BEAN".
*/
public class CardBeanDao extends AbstractDao<CardBean, Long> {

    /**
     * Holds the bare table name. The SQL in createTable and dropTable spells the quoted name out
     * literally, so renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "CARD_BEAN";

    /**
     * Properties of entity CardBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column's position. That number is the offset
         * readEntity adds to the cursor start, and one less than the bind index used in
         * bindValues: Title has 4, is read at offset + 4 and is bound at index 5. Only Id has the
         * primary-key flag (fourth argument true), and its column is named _id rather than
         * following the upper-case naming of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fingerprint = new Property(1, String.class, "fingerprint", false, "FINGERPRINT");
        public final static Property Card_uuid = new Property(2, String.class, "card_uuid", false, "CARD_UUID");
        public final static Property Package_uuid = new Property(3, String.class, "package_uuid", false, "PACKAGE_UUID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Audio = new Property(7, String.class, "audio", false, "AUDIO");
        public final static Property Back_image = new Property(8, String.class, "back_image", false, "BACK_IMAGE");
        public final static Property Back_audio = new Property(9, String.class, "back_audio", false, "BACK_AUDIO");
        public final static Property Video = new Property(10, String.class, "video", false, "VIDEO");
        public final static Property Video_preview = new Property(11, String.class, "video_preview", false, "VIDEO_PREVIEW");
        public final static Property Back_video = new Property(12, String.class, "back_video", false, "BACK_VIDEO");
        public final static Property Back_video_preview = new Property(13, String.class, "back_video_preview", false, "BACK_VIDEO_PREVIEW");
        /**
         * Every int.class property maps to an INTEGER NOT NULL column and is written without a
         * null test. Every String one maps to a nullable TEXT column that is null-checked on both
         * write and read.
         */
        public final static Property Period = new Property(14, int.class, "period", false, "PERIOD");
        public final static Property Sequence = new Property(15, int.class, "sequence", false, "SEQUENCE");
        public final static Property Pass_time = new Property(16, int.class, "pass_time", false, "PASS_TIME");
        public final static Property Update_status = new Property(17, int.class, "update_status", false, "UPDATE_STATUS");
        public final static Property Review_sequence = new Property(18, int.class, "review_sequence", false, "REVIEW_SEQUENCE");
        public final static Property Favorite = new Property(19, int.class, "favorite", false, "FAVORITE");
        public final static Property Ignore = new Property(20, int.class, "ignore", false, "IGNORE");
        public final static Property Card_status = new Property(21, int.class, "card_status", false, "CARD_STATUS");
        public final static Property Finish_period = new Property(22, int.class, "finish_period", false, "FINISH_PERIOD");
        public final static Property Review_action = new Property(23, String.class, "review_action", false, "REVIEW_ACTION");
        public final static Property Draft = new Property(24, int.class, "draft", false, "DRAFT");
        public final static Property Finish_at = new Property(25, int.class, "finish_at", false, "FINISH_AT");
        public final static Property Last_edit_time = new Property(26, int.class, "last_edit_time", false, "LAST_EDIT_TIME");
        public final static Property Detail = new Property(27, String.class, "detail", false, "DETAIL");
        public final static Property Refer_url = new Property(28, String.class, "refer_url", false, "REFER_URL");
        public final static Property Front_html = new Property(29, String.class, "front_html", false, "FRONT_HTML");
        public final static Property Back_html = new Property(30, String.class, "back_html", false, "BACK_HTML");
        /**
         * Integer.class properties come in two kinds. IS_DICTIONARY_SYNC, CARD_GROUP_ID and
         * CARD_REMOVE are nullable and null-checked in both directions. CARD_PERIOD_ID, ADD_WAY,
         * INVERSION_PERIOD, INVERSION_TIME and IS_CHANGE_CURVE are NOT NULL columns that
         * bindValues and readEntity handle like the int ones.
         */
        public final static Property Is_dictionary_sync = new Property(31, Integer.class, "is_dictionary_sync", false, "IS_DICTIONARY_SYNC");
        public final static Property Card_period_id = new Property(32, Integer.class, "card_period_id", false, "CARD_PERIOD_ID");
        public final static Property AddWay = new Property(33, Integer.class, "addWay", false, "ADD_WAY");
        public final static Property Inversion_period = new Property(34, Integer.class, "inversion_period", false, "INVERSION_PERIOD");
        public final static Property Inversion_time = new Property(35, Integer.class, "inversion_time", false, "INVERSION_TIME");
        public final static Property Local_image = new Property(36, String.class, "local_image", false, "LOCAL_IMAGE");
        public final static Property Local_image_back = new Property(37, String.class, "local_image_back", false, "LOCAL_IMAGE_BACK");
        public final static Property Show_type = new Property(38, int.class, "show_type", false, "SHOW_TYPE");
        public final static Property CardUpType = new Property(39, int.class, "cardUpType", false, "CARD_UP_TYPE");
        public final static Property QiNiuBytePath = new Property(40, String.class, "qiNiuBytePath", false, "QI_NIU_BYTE_PATH");
        public final static Property QiNiuBytePathBack = new Property(41, String.class, "qiNiuBytePathBack", false, "QI_NIU_BYTE_PATH_BACK");
        public final static Property IsUpQiNiu = new Property(42, int.class, "isUpQiNiu", false, "IS_UP_QI_NIU");
        public final static Property IsUpQiNiuBack = new Property(43, int.class, "isUpQiNiuBack", false, "IS_UP_QI_NIU_BACK");
        public final static Property IsChangePackage = new Property(44, int.class, "isChangePackage", false, "IS_CHANGE_PACKAGE");
        public final static Property IsChangeCurve = new Property(45, Integer.class, "isChangeCurve", false, "IS_CHANGE_CURVE");
        public final static Property HasUpdate = new Property(46, int.class, "hasUpdate", false, "HAS_UPDATE");
        public final static Property Card_group_id = new Property(47, Integer.class, "card_group_id", false, "CARD_GROUP_ID");
        public final static Property CardRemove = new Property(48, Integer.class, "cardRemove", false, "CARD_REMOVE");
    }

    /**
     * Cached query behind _queryPackageBean_CardBeens. It stays null until that method first runs,
     * is then built once under this DAO's monitor, and is reused afterwards as a template for
     * per-thread copies.
     */
    private Query<CardBean> packageBean_CardBeensQuery;

    /**
     * Both constructors only forward to AbstractDao; the second one also hands it the DaoSession
     * this DAO is created with.
     */
    public CardBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CardBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "CARD_BEAN", so
        // calling it on a database that already has the table does nothing. With false, SQLite
        // raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, which makes it the SQLite rowid. An
        // insert that leaves it unbound therefore gets a fresh id, and AUTOINCREMENT keeps that id
        // from reusing one that belonged to a deleted row. The trailing number on each line is the
        // column position that Properties, bindValues and readEntity must agree with.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FINGERPRINT\" TEXT," + // 1: fingerprint
                "\"CARD_UUID\" TEXT," + // 2: card_uuid
                "\"PACKAGE_UUID\" TEXT," + // 3: package_uuid
                "\"TITLE\" TEXT," + // 4: title
                "\"CONTENT\" TEXT," + // 5: content
                "\"IMAGE\" TEXT," + // 6: image
                "\"AUDIO\" TEXT," + // 7: audio
                "\"BACK_IMAGE\" TEXT," + // 8: back_image
                "\"BACK_AUDIO\" TEXT," + // 9: back_audio
                "\"VIDEO\" TEXT," + // 10: video
                "\"VIDEO_PREVIEW\" TEXT," + // 11: video_preview
                "\"BACK_VIDEO\" TEXT," + // 12: back_video
                "\"BACK_VIDEO_PREVIEW\" TEXT," + // 13: back_video_preview
                "\"PERIOD\" INTEGER NOT NULL ," + // 14: period
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 15: sequence
                "\"PASS_TIME\" INTEGER NOT NULL ," + // 16: pass_time
                "\"UPDATE_STATUS\" INTEGER NOT NULL ," + // 17: update_status
                "\"REVIEW_SEQUENCE\" INTEGER NOT NULL ," + // 18: review_sequence
                "\"FAVORITE\" INTEGER NOT NULL ," + // 19: favorite
                "\"IGNORE\" INTEGER NOT NULL ," + // 20: ignore
                "\"CARD_STATUS\" INTEGER NOT NULL ," + // 21: card_status
                "\"FINISH_PERIOD\" INTEGER NOT NULL ," + // 22: finish_period
                "\"REVIEW_ACTION\" TEXT," + // 23: review_action
                "\"DRAFT\" INTEGER NOT NULL ," + // 24: draft
                "\"FINISH_AT\" INTEGER NOT NULL ," + // 25: finish_at
                "\"LAST_EDIT_TIME\" INTEGER NOT NULL ," + // 26: last_edit_time
                "\"DETAIL\" TEXT," + // 27: detail
                "\"REFER_URL\" TEXT," + // 28: refer_url
                "\"FRONT_HTML\" TEXT," + // 29: front_html
                "\"BACK_HTML\" TEXT," + // 30: back_html
                "\"IS_DICTIONARY_SYNC\" INTEGER," + // 31: is_dictionary_sync
                "\"CARD_PERIOD_ID\" INTEGER NOT NULL ," + // 32: card_period_id
                "\"ADD_WAY\" INTEGER NOT NULL ," + // 33: addWay
                "\"INVERSION_PERIOD\" INTEGER NOT NULL ," + // 34: inversion_period
                "\"INVERSION_TIME\" INTEGER NOT NULL ," + // 35: inversion_time
                "\"LOCAL_IMAGE\" TEXT," + // 36: local_image
                "\"LOCAL_IMAGE_BACK\" TEXT," + // 37: local_image_back
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 38: show_type
                "\"CARD_UP_TYPE\" INTEGER NOT NULL ," + // 39: cardUpType
                "\"QI_NIU_BYTE_PATH\" TEXT," + // 40: qiNiuBytePath
                "\"QI_NIU_BYTE_PATH_BACK\" TEXT," + // 41: qiNiuBytePathBack
                "\"IS_UP_QI_NIU\" INTEGER NOT NULL ," + // 42: isUpQiNiu
                "\"IS_UP_QI_NIU_BACK\" INTEGER NOT NULL ," + // 43: isUpQiNiuBack
                "\"IS_CHANGE_PACKAGE\" INTEGER NOT NULL ," + // 44: isChangePackage
                "\"IS_CHANGE_CURVE\" INTEGER NOT NULL ," + // 45: isChangeCurve
                "\"HAS_UPDATE\" INTEGER NOT NULL ," + // 46: hasUpdate
                "\"CARD_GROUP_ID\" INTEGER," + // 47: card_group_id
                "\"CARD_REMOVE\" INTEGER);"); // 48: cardRemove
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "CARD_BEAN", which is harmless when the table
        // is absent; false yields a plain DROP TABLE, which fails if there is nothing to drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared statement whose placeholders follow the column order, so
     * each bind index is the column position plus one because SQLite counts parameters from 1. The
     * base class calls this overload when it works through the DatabaseStatement wrapper. The
     * SQLiteStatement overload below carries the same body, and an edit to one must be repeated in
     * the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CardBean entity) {
        // The base class reuses statements across entities, and SQLite keeps a binding until it is
        // cleared. Without this call, a null field would silently inherit the previous entity's
        // value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the _id placeholder stays NULL and SQLite assigns the next
        // rowid. updateKeyAfterInsert then stores that rowid back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field follows this pattern: it is bound only when non-null, so a null field
        // reaches the nullable TEXT column as NULL because of the clearBindings call above.
        String fingerprint = entity.getFingerprint();
        if (fingerprint != null) {
            stmt.bindString(2, fingerprint);
        }
 
        String card_uuid = entity.getCard_uuid();
        if (card_uuid != null) {
            stmt.bindString(3, card_uuid);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(4, package_uuid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(8, audio);
        }
 
        String back_image = entity.getBack_image();
        if (back_image != null) {
            stmt.bindString(9, back_image);
        }
 
        String back_audio = entity.getBack_audio();
        if (back_audio != null) {
            stmt.bindString(10, back_audio);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }
 
        String video_preview = entity.getVideo_preview();
        if (video_preview != null) {
            stmt.bindString(12, video_preview);
        }
 
        String back_video = entity.getBack_video();
        if (back_video != null) {
            stmt.bindString(13, back_video);
        }
 
        String back_video_preview = entity.getBack_video_preview();
        if (back_video_preview != null) {
            stmt.bindString(14, back_video_preview);
        }
        // Primitive-valued fields are bound unconditionally into their NOT NULL columns. period
        // sits at column 14 and is therefore bound at index 15; the run continues through
        // finish_period at column 22, index 23.
        stmt.bindLong(15, entity.getPeriod());
        stmt.bindLong(16, entity.getSequence());
        stmt.bindLong(17, entity.getPass_time());
        stmt.bindLong(18, entity.getUpdate_status());
        stmt.bindLong(19, entity.getReview_sequence());
        stmt.bindLong(20, entity.getFavorite());
        stmt.bindLong(21, entity.getIgnore());
        stmt.bindLong(22, entity.getCard_status());
        stmt.bindLong(23, entity.getFinish_period());
 
        // review_action breaks the run of integers: it is the nullable TEXT column 23 and is bound
        // at index 24 only when set.
        String review_action = entity.getReview_action();
        if (review_action != null) {
            stmt.bindString(24, review_action);
        }
        // draft, finish_at and last_edit_time fill indexes 25 to 27, which are columns 24 to 26,
        // with no null test.
        stmt.bindLong(25, entity.getDraft());
        stmt.bindLong(26, entity.getFinish_at());
        stmt.bindLong(27, entity.getLast_edit_time());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(28, detail);
        }
 
        String refer_url = entity.getRefer_url();
        if (refer_url != null) {
            stmt.bindString(29, refer_url);
        }
 
        String front_html = entity.getFront_html();
        if (front_html != null) {
            stmt.bindString(30, front_html);
        }
 
        String back_html = entity.getBack_html();
        if (back_html != null) {
            stmt.bindString(31, back_html);
        }
 
        // This Integer is nullable. It is compared to null before bindLong unboxes it, so a
        // missing value leaves column 31 (index 32) NULL.
        Integer is_dictionary_sync = entity.getIs_dictionary_sync();
        if (is_dictionary_sync != null) {
            stmt.bindLong(32, is_dictionary_sync);
        }
        // Columns 32 to 35 (indexes 33 to 36) are NOT NULL in the schema, and the getters' values
        // are written to them without a null check.
        stmt.bindLong(33, entity.getCard_period_id());
        stmt.bindLong(34, entity.getAddWay());
        stmt.bindLong(35, entity.getInversion_period());
        stmt.bindLong(36, entity.getInversion_time());
 
        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(37, local_image);
        }
 
        String local_image_back = entity.getLocal_image_back();
        if (local_image_back != null) {
            stmt.bindString(38, local_image_back);
        }
        // show_type and cardUpType are NOT NULL columns 38 and 39, bound at indexes 39 and 40.
        stmt.bindLong(39, entity.getShow_type());
        stmt.bindLong(40, entity.getCardUpType());
 
        String qiNiuBytePath = entity.getQiNiuBytePath();
        if (qiNiuBytePath != null) {
            stmt.bindString(41, qiNiuBytePath);
        }
 
        String qiNiuBytePathBack = entity.getQiNiuBytePathBack();
        if (qiNiuBytePathBack != null) {
            stmt.bindString(42, qiNiuBytePathBack);
        }
        // Indexes 43 to 47 cover five NOT NULL columns. IS_CHANGE_CURVE, at index 46, is treated
        // like the int fields even though its Property is Integer.class.
        stmt.bindLong(43, entity.getIsUpQiNiu());
        stmt.bindLong(44, entity.getIsUpQiNiuBack());
        stmt.bindLong(45, entity.getIsChangePackage());
        stmt.bindLong(46, entity.getIsChangeCurve());
        stmt.bindLong(47, entity.getHasUpdate());
 
        // card_group_id and cardRemove are the last two nullable Integers; cardRemove at index 49
        // is the final placeholder, column 48.
        Integer card_group_id = entity.getCard_group_id();
        if (card_group_id != null) {
            stmt.bindLong(48, card_group_id);
        }
 
        Integer cardRemove = entity.getCardRemove();
        if (cardRemove != null) {
            stmt.bindLong(49, cardRemove);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but bound directly on an Android
     * SQLiteStatement. The two bodies must stay identical, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardBean entity) {
        // Clearing here guards against leftover bindings from a reused statement, just as in the
        // other overload.
        stmt.clearBindings();
 
        // A null id again leaves _id NULL so that SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fingerprint = entity.getFingerprint();
        if (fingerprint != null) {
            stmt.bindString(2, fingerprint);
        }
 
        String card_uuid = entity.getCard_uuid();
        if (card_uuid != null) {
            stmt.bindString(3, card_uuid);
        }
 
        String package_uuid = entity.getPackage_uuid();
        if (package_uuid != null) {
            stmt.bindString(4, package_uuid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(8, audio);
        }
 
        String back_image = entity.getBack_image();
        if (back_image != null) {
            stmt.bindString(9, back_image);
        }
 
        String back_audio = entity.getBack_audio();
        if (back_audio != null) {
            stmt.bindString(10, back_audio);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }
 
        String video_preview = entity.getVideo_preview();
        if (video_preview != null) {
            stmt.bindString(12, video_preview);
        }
 
        String back_video = entity.getBack_video();
        if (back_video != null) {
            stmt.bindString(13, back_video);
        }
 
        String back_video_preview = entity.getBack_video_preview();
        if (back_video_preview != null) {
            stmt.bindString(14, back_video_preview);
        }
        // The unconditional int bindings run from index 15 to 23 here too, one above each column
        // position.
        stmt.bindLong(15, entity.getPeriod());
        stmt.bindLong(16, entity.getSequence());
        stmt.bindLong(17, entity.getPass_time());
        stmt.bindLong(18, entity.getUpdate_status());
        stmt.bindLong(19, entity.getReview_sequence());
        stmt.bindLong(20, entity.getFavorite());
        stmt.bindLong(21, entity.getIgnore());
        stmt.bindLong(22, entity.getCard_status());
        stmt.bindLong(23, entity.getFinish_period());
 
        String review_action = entity.getReview_action();
        if (review_action != null) {
            stmt.bindString(24, review_action);
        }
        stmt.bindLong(25, entity.getDraft());
        stmt.bindLong(26, entity.getFinish_at());
        stmt.bindLong(27, entity.getLast_edit_time());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(28, detail);
        }
 
        String refer_url = entity.getRefer_url();
        if (refer_url != null) {
            stmt.bindString(29, refer_url);
        }
 
        String front_html = entity.getFront_html();
        if (front_html != null) {
            stmt.bindString(30, front_html);
        }
 
        String back_html = entity.getBack_html();
        if (back_html != null) {
            stmt.bindString(31, back_html);
        }
 
        Integer is_dictionary_sync = entity.getIs_dictionary_sync();
        if (is_dictionary_sync != null) {
            stmt.bindLong(32, is_dictionary_sync);
        }
        stmt.bindLong(33, entity.getCard_period_id());
        stmt.bindLong(34, entity.getAddWay());
        stmt.bindLong(35, entity.getInversion_period());
        stmt.bindLong(36, entity.getInversion_time());
 
        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(37, local_image);
        }
 
        String local_image_back = entity.getLocal_image_back();
        if (local_image_back != null) {
            stmt.bindString(38, local_image_back);
        }
        stmt.bindLong(39, entity.getShow_type());
        stmt.bindLong(40, entity.getCardUpType());
 
        String qiNiuBytePath = entity.getQiNiuBytePath();
        if (qiNiuBytePath != null) {
            stmt.bindString(41, qiNiuBytePath);
        }
 
        String qiNiuBytePathBack = entity.getQiNiuBytePathBack();
        if (qiNiuBytePathBack != null) {
            stmt.bindString(42, qiNiuBytePathBack);
        }
        stmt.bindLong(43, entity.getIsUpQiNiu());
        stmt.bindLong(44, entity.getIsUpQiNiuBack());
        stmt.bindLong(45, entity.getIsChangePackage());
        stmt.bindLong(46, entity.getIsChangeCurve());
        stmt.bindLong(47, entity.getHasUpdate());
 
        Integer card_group_id = entity.getCard_group_id();
        if (card_group_id != null) {
            stmt.bindLong(48, card_group_id);
        }
 
        // Index 49 must stay the last placeholder, matching the 49-column CREATE statement.
        Integer cardRemove = entity.getCardRemove();
        if (cardRemove != null) {
            stmt.bindLong(49, cardRemove);
        }
    }

    /**
     * The key is the _id column at the cursor's starting offset. It comes back as null when that
     * cell is NULL, for example in a row from a query that did not select _id values.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new CardBean from one cursor row, passing every column to the all-arguments
     * constructor in column order. offset is the cursor index where this entity's columns begin:
     * with offset 0, title is read from column 4; with offset 10, from column 14. Nullable columns
     * go through isNull first so they produce Java null. NOT NULL columns are read straight with
     * getInt.
     */
    @Override
    public CardBean readEntity(Cursor cursor, int offset) {
        CardBean entity = new CardBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fingerprint
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // card_uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // package_uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // audio
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // back_image
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // back_audio
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // video_preview
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // back_video
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // back_video_preview
            cursor.getInt(offset + 14), // period
            cursor.getInt(offset + 15), // sequence
            cursor.getInt(offset + 16), // pass_time
            cursor.getInt(offset + 17), // update_status
            cursor.getInt(offset + 18), // review_sequence
            cursor.getInt(offset + 19), // favorite
            cursor.getInt(offset + 20), // ignore
            cursor.getInt(offset + 21), // card_status
            cursor.getInt(offset + 22), // finish_period
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // review_action
            cursor.getInt(offset + 24), // draft
            cursor.getInt(offset + 25), // finish_at
            cursor.getInt(offset + 26), // last_edit_time
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // detail
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // refer_url
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // front_html
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // back_html
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // is_dictionary_sync
            cursor.getInt(offset + 32), // card_period_id
            cursor.getInt(offset + 33), // addWay
            cursor.getInt(offset + 34), // inversion_period
            cursor.getInt(offset + 35), // inversion_time
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // local_image
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // local_image_back
            cursor.getInt(offset + 38), // show_type
            cursor.getInt(offset + 39), // cardUpType
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // qiNiuBytePath
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // qiNiuBytePathBack
            cursor.getInt(offset + 42), // isUpQiNiu
            cursor.getInt(offset + 43), // isUpQiNiuBack
            cursor.getInt(offset + 44), // isChangePackage
            cursor.getInt(offset + 45), // isChangeCurve
            cursor.getInt(offset + 46), // hasUpdate
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // card_group_id
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48) // cardRemove
        );
        return entity;
    }
     
    /**
     * Refills an existing CardBean through its setters instead of constructing one, using exactly
     * the offset-to-field mapping of the constructor-based overload above. A column added to one
     * overload must be added to the other at the same offset.
     */
    @Override
    public void readEntity(Cursor cursor, CardBean entity, int offset) {
        // The id is set first and may become null if the _id cell is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFingerprint(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCard_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackage_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudio(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBack_image(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBack_audio(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideo_preview(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBack_video(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBack_video_preview(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Columns 14 to 22 are NOT NULL in the schema, so they are read without an isNull test.
        entity.setPeriod(cursor.getInt(offset + 14));
        entity.setSequence(cursor.getInt(offset + 15));
        entity.setPass_time(cursor.getInt(offset + 16));
        entity.setUpdate_status(cursor.getInt(offset + 17));
        entity.setReview_sequence(cursor.getInt(offset + 18));
        entity.setFavorite(cursor.getInt(offset + 19));
        entity.setIgnore(cursor.getInt(offset + 20));
        entity.setCard_status(cursor.getInt(offset + 21));
        entity.setFinish_period(cursor.getInt(offset + 22));
        entity.setReview_action(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDraft(cursor.getInt(offset + 24));
        entity.setFinish_at(cursor.getInt(offset + 25));
        entity.setLast_edit_time(cursor.getInt(offset + 26));
        entity.setDetail(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRefer_url(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFront_html(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setBack_html(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // is_dictionary_sync is read through isNull so that a NULL cell becomes a null Integer
        // rather than 0.
        entity.setIs_dictionary_sync(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setCard_period_id(cursor.getInt(offset + 32));
        entity.setAddWay(cursor.getInt(offset + 33));
        entity.setInversion_period(cursor.getInt(offset + 34));
        entity.setInversion_time(cursor.getInt(offset + 35));
        entity.setLocal_image(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLocal_image_back(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setShow_type(cursor.getInt(offset + 38));
        entity.setCardUpType(cursor.getInt(offset + 39));
        entity.setQiNiuBytePath(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setQiNiuBytePathBack(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setIsUpQiNiu(cursor.getInt(offset + 42));
        entity.setIsUpQiNiuBack(cursor.getInt(offset + 43));
        entity.setIsChangePackage(cursor.getInt(offset + 44));
        entity.setIsChangeCurve(cursor.getInt(offset + 45));
        entity.setHasUpdate(cursor.getInt(offset + 46));
        entity.setCard_group_id(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        // Offset 48 is the last column; a cursor that is shorter than offset + 49 columns cannot
        // be read by this method.
        entity.setCardRemove(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
     }
    
    /**
     * Receives the rowid SQLite assigned during insert. Because _id is the rowid alias, the value
     * is exactly the entity's new primary key. Writing it into the entity lets getKey and hasKey
     * see it afterwards; for example, an insert that produced row 7 leaves getId() returning 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(CardBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-tolerant: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(CardBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a check, so the argument must not be null.
     * AbstractDao.save relies on this result to choose between update, when an id is present, and
     * insert.
     */
    @Override
    public boolean hasKey(CardBean entity) {
        return entity.getId() != null;
    }

    /**
     * Always returns true, telling the base DAO that CardBean entities can be updated in place,
     * which matches the setter-based readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "cardBeens" to-many relationship of PackageBean. */
    public List<CardBean> _queryPackageBean_CardBeens(String package_uuid) {
        // The lock on this DAO ensures that threads arriving together build the shared query only
        // once; after that, the null test skips the build.
        synchronized (this) {
            if (packageBean_CardBeensQuery == null) {
                QueryBuilder<CardBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder for PACKAGE_UUID; the real
                // value is supplied on each call through setParameter below.
                queryBuilder.where(Properties.Package_uuid.eq(null));
                packageBean_CardBeensQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query. Setting the
        // parameter on it therefore cannot change the value another thread is about to run with.
        Query<CardBean> query = packageBean_CardBeensQuery.forCurrentThread();
        // Binds the caller's value into the placeholder. For package_uuid "p1", the query selects
        // the CARD_BEAN rows whose PACKAGE_UUID is "p1".
        query.setParameter(0, package_uuid);
        // Runs the query and materialises every matching row through readEntity; when no card has
        // that package value, the result is an empty list.
        return query.list();
    }

}
