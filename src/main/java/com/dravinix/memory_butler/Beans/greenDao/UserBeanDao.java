/*
 * Maps UserBean objects to rows of the SQLite table USER_BEAN and back, as a subclass of
 * greenDAO's AbstractDao, whose insert, update, load and refresh paths call the overrides here.
 * The column list appears five times: in Properties, in createTable, in both bindValues methods
 * and in both readEntity methods. All five must keep the same 39-column order, because property
 * ordinal n is read from cursor column offset + n and written to statement parameter n + 1.
 * createTable has to run before any other operation touches the table. After an insert, the base
 * class hands the new row id back through updateKeyAfterInsert, so the entity then holds its key.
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
 * The Long key type matches the _id column, which getKey, readKey and updateKeyAfterInsert all
 * read or write through getId and setId.
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    /**
     * createTable and dropTable spell this name out in their own SQL instead of using the
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal doubles as the cursor offset used by readKey and readEntity. This is
         * the only property flagged as primary key, and it maps to the quoted _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is a separate nullable Long column and not the row key; a null value here is simply
         * left unbound on insert.
         */
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        /**
         * Properties declared with primitive types such as int.class have INTEGER NOT NULL
         * columns, and the bind code writes them without any null check.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, int.class, "birthday", false, "BIRTHDAY");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Education = new Property(7, int.class, "education", false, "EDUCATION");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Local_image = new Property(9, String.class, "local_image", false, "LOCAL_IMAGE");
        public final static Property Image_path = new Property(10, String.class, "image_path", false, "IMAGE_PATH");
        public final static Property Walnut = new Property(11, int.class, "walnut", false, "WALNUT");
        public final static Property Card_count_have = new Property(12, int.class, "card_count_have", false, "CARD_COUNT_HAVE");
        public final static Property Card_count = new Property(13, int.class, "card_count", false, "CARD_COUNT");
        public final static Property Code = new Property(14, String.class, "code", false, "CODE");
        /**
         * The boolean is stored as INTEGER. bindValues writes 1 or 0, and readEntity treats any
         * non-zero value read back as true.
         */
        public final static Property IsVIP = new Property(15, boolean.class, "isVIP", false, "IS_VIP");
        public final static Property ExpireTime = new Property(16, Integer.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Invite_times = new Property(17, int.class, "invite_times", false, "INVITE_TIMES");
        public final static Property Reward_amount = new Property(18, int.class, "reward_amount", false, "REWARD_AMOUNT");
        public final static Property Follower_reward = new Property(19, int.class, "follower_reward", false, "FOLLOWER_REWARD");
        public final static Property Period_id = new Property(20, int.class, "period_id", false, "PERIOD_ID");
        public final static Property Local_background = new Property(21, String.class, "local_background", false, "LOCAL_BACKGROUND");
        public final static Property Background = new Property(22, String.class, "background", false, "BACKGROUND");
        public final static Property Background_path = new Property(23, String.class, "background_path", false, "BACKGROUND_PATH");
        public final static Property UpType = new Property(24, int.class, "upType", false, "UP_TYPE");
        public final static Property IsQiNiu = new Property(25, int.class, "isQiNiu", false, "IS_QI_NIU");
        public final static Property Platform = new Property(26, String.class, "platform", false, "PLATFORM");
        public final static Property Create_card_count = new Property(27, int.class, "create_card_count", false, "CREATE_CARD_COUNT");
        /**
         * Declared as a boxed Long, so its column allows NULL, and readEntity gives back Java null
         * for rows where it was never set.
         */
        public final static Property CreateTime = new Property(28, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property BindPhoneMumber = new Property(29, String.class, "bindPhoneMumber", false, "BIND_PHONE_MUMBER");
        public final static Property UserName = new Property(30, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(31, String.class, "userPassword", false, "USER_PASSWORD");
        public final static Property AccessToken = new Property(32, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property IconURL = new Property(33, String.class, "iconURL", false, "ICON_URL");
        public final static Property PlatformName = new Property(34, String.class, "platformName", false, "PLATFORM_NAME");
        public final static Property SocialUserName = new Property(35, String.class, "socialUserName", false, "SOCIAL_USER_NAME");
        public final static Property ExpirationDate = new Property(36, String.class, "expirationDate", false, "EXPIRATION_DATE");
        public final static Property Usid = new Property(37, String.class, "usid", false, "USID");
        /**
         * This is the last ordinal, 38, so it is bound as statement parameter 39 and read from
         * cursor column offset + 38. Any new column goes after it, in every list at once.
         */
        public final static Property PayMentType = new Property(38, String.class, "payMentType", false, "PAY_MENT_TYPE");
    }


    /**
     * This constructor builds the DAO from the table configuration alone, with no DaoSession
     * passed to the base class.
     */
    public UserBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also receives the owning DaoSession and passes it, together with the
     * configuration, to the base class.
     */
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, re-running the statement on a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become INTEGER NOT NULL and reference fields become nullable columns.
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns the key when the id
        // parameter is left NULL, and it does not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: user_id
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 5: birthday
                "\"ADDRESS\" TEXT," + // 6: address
                "\"EDUCATION\" INTEGER NOT NULL ," + // 7: education
                "\"EMAIL\" TEXT," + // 8: email
                "\"LOCAL_IMAGE\" TEXT," + // 9: local_image
                "\"IMAGE_PATH\" TEXT," + // 10: image_path
                "\"WALNUT\" INTEGER NOT NULL ," + // 11: walnut
                "\"CARD_COUNT_HAVE\" INTEGER NOT NULL ," + // 12: card_count_have
                "\"CARD_COUNT\" INTEGER NOT NULL ," + // 13: card_count
                "\"CODE\" TEXT," + // 14: code
                "\"IS_VIP\" INTEGER NOT NULL ," + // 15: isVIP
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 16: expireTime
                "\"INVITE_TIMES\" INTEGER NOT NULL ," + // 17: invite_times
                "\"REWARD_AMOUNT\" INTEGER NOT NULL ," + // 18: reward_amount
                "\"FOLLOWER_REWARD\" INTEGER NOT NULL ," + // 19: follower_reward
                "\"PERIOD_ID\" INTEGER NOT NULL ," + // 20: period_id
                "\"LOCAL_BACKGROUND\" TEXT," + // 21: local_background
                "\"BACKGROUND\" TEXT," + // 22: background
                "\"BACKGROUND_PATH\" TEXT," + // 23: background_path
                "\"UP_TYPE\" INTEGER NOT NULL ," + // 24: upType
                "\"IS_QI_NIU\" INTEGER NOT NULL ," + // 25: isQiNiu
                "\"PLATFORM\" TEXT," + // 26: platform
                "\"CREATE_CARD_COUNT\" INTEGER NOT NULL ," + // 27: create_card_count
                "\"CREATE_TIME\" INTEGER," + // 28: createTime
                "\"BIND_PHONE_MUMBER\" TEXT," + // 29: bindPhoneMumber
                "\"USER_NAME\" TEXT," + // 30: userName
                "\"USER_PASSWORD\" TEXT," + // 31: userPassword
                "\"ACCESS_TOKEN\" TEXT," + // 32: accessToken
                "\"ICON_URL\" TEXT," + // 33: iconURL
                "\"PLATFORM_NAME\" TEXT," + // 34: platformName
                "\"SOCIAL_USER_NAME\" TEXT," + // 35: socialUserName
                "\"EXPIRATION_DATE\" TEXT," + // 36: expirationDate
                "\"USID\" TEXT," + // 37: usid
                "\"PAY_MENT_TYPE\" TEXT);"); // 38: payMentType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // silently succeeding.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies each field into the 1-based parameter whose number is its ordinal plus one, so Id
     * goes to 1 and PayMentType to 39. Nullable fields are bound only when non-null. Unbound
     * parameters stay NULL after clearBindings, which is how Java null becomes SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // The statement can be reused for many entities. Without this reset, a null field would
        // keep the value bound for the entity before it and write that value into the wrong row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new entity has a null id, so parameter 1 stays NULL and SQLite picks the next _id
        // itself. A set id is bound as given and names that row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        // Gender and birthday are primitive int values, so they are bound with no null check,
        // matching their NOT NULL columns.
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getBirthday());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        stmt.bindLong(8, entity.getEducation());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(10, local_image);
        }
 
        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(11, image_path);
        }
        // These three counters and the other primitive fields are bound as plain long values at
        // ordinal plus one: 12, 13 and 14 here.
        stmt.bindLong(12, entity.getWalnut());
        stmt.bindLong(13, entity.getCard_count_have());
        stmt.bindLong(14, entity.getCard_count());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(15, code);
        }
        // The flag is converted to 1 or 0, since SQLite has no boolean type. readEntity reverses
        // this with getShort(...) != 0.
        stmt.bindLong(16, entity.getIsVIP() ? 1L: 0L);
        // Parameters 17 to 21 are bound unconditionally with bindLong, matching their NOT NULL
        // column definitions.
        stmt.bindLong(17, entity.getExpireTime());
        stmt.bindLong(18, entity.getInvite_times());
        stmt.bindLong(19, entity.getReward_amount());
        stmt.bindLong(20, entity.getFollower_reward());
        stmt.bindLong(21, entity.getPeriod_id());
 
        String local_background = entity.getLocal_background();
        if (local_background != null) {
            stmt.bindString(22, local_background);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(23, background);
        }
 
        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(24, background_path);
        }
        stmt.bindLong(25, entity.getUpType());
        stmt.bindLong(26, entity.getIsQiNiu());
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(27, platform);
        }
        stmt.bindLong(28, entity.getCreate_card_count());
 
        // createTime is a boxed Long, so unlike the counters above it is left NULL when unset.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(29, createTime);
        }
 
        String bindPhoneMumber = entity.getBindPhoneMumber();
        if (bindPhoneMumber != null) {
            stmt.bindString(30, bindPhoneMumber);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(31, userName);
        }
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(32, userPassword);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(33, accessToken);
        }
 
        String iconURL = entity.getIconURL();
        if (iconURL != null) {
            stmt.bindString(34, iconURL);
        }
 
        String platformName = entity.getPlatformName();
        if (platformName != null) {
            stmt.bindString(35, platformName);
        }
 
        String socialUserName = entity.getSocialUserName();
        if (socialUserName != null) {
            stmt.bindString(36, socialUserName);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(37, expirationDate);
        }
 
        String usid = entity.getUsid();
        if (usid != null) {
            stmt.bindString(38, usid);
        }
 
        String payMentType = entity.getPayMentType();
        if (payMentType != null) {
            // Parameter 39 is the last one. Its position must agree with the 39th column in
            // createTable, or values would shift into the wrong columns.
            stmt.bindString(39, payMentType);
        }
    }

    /**
     * This overload repeats the mapping above for the platform SQLiteStatement type, and the base
     * class calls whichever overload matches the statement it holds. Both must keep identical
     * positions and null handling, or rows written through one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // This reset serves the same purpose as in the other overload: it keeps values from a
        // previously bound entity out of unset nullable parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getBirthday());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        stmt.bindLong(8, entity.getEducation());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String local_image = entity.getLocal_image();
        if (local_image != null) {
            stmt.bindString(10, local_image);
        }
 
        String image_path = entity.getImage_path();
        if (image_path != null) {
            stmt.bindString(11, image_path);
        }
        stmt.bindLong(12, entity.getWalnut());
        stmt.bindLong(13, entity.getCard_count_have());
        stmt.bindLong(14, entity.getCard_count());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(15, code);
        }
        // Same boolean encoding as the other overload: true is stored as 1 and false as 0 in
        // IS_VIP.
        stmt.bindLong(16, entity.getIsVIP() ? 1L: 0L);
        stmt.bindLong(17, entity.getExpireTime());
        stmt.bindLong(18, entity.getInvite_times());
        stmt.bindLong(19, entity.getReward_amount());
        stmt.bindLong(20, entity.getFollower_reward());
        stmt.bindLong(21, entity.getPeriod_id());
 
        String local_background = entity.getLocal_background();
        if (local_background != null) {
            stmt.bindString(22, local_background);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(23, background);
        }
 
        String background_path = entity.getBackground_path();
        if (background_path != null) {
            stmt.bindString(24, background_path);
        }
        stmt.bindLong(25, entity.getUpType());
        stmt.bindLong(26, entity.getIsQiNiu());
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(27, platform);
        }
        stmt.bindLong(28, entity.getCreate_card_count());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(29, createTime);
        }
 
        String bindPhoneMumber = entity.getBindPhoneMumber();
        if (bindPhoneMumber != null) {
            stmt.bindString(30, bindPhoneMumber);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(31, userName);
        }
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(32, userPassword);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(33, accessToken);
        }
 
        String iconURL = entity.getIconURL();
        if (iconURL != null) {
            stmt.bindString(34, iconURL);
        }
 
        String platformName = entity.getPlatformName();
        if (platformName != null) {
            stmt.bindString(35, platformName);
        }
 
        String socialUserName = entity.getSocialUserName();
        if (socialUserName != null) {
            stmt.bindString(36, socialUserName);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(37, expirationDate);
        }
 
        String usid = entity.getUsid();
        if (usid != null) {
            stmt.bindString(38, usid);
        }
 
        String payMentType = entity.getPayMentType();
        if (payMentType != null) {
            stmt.bindString(39, payMentType);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, which lets its columns sit after
     * others in a wider row. For example, with offset 5 the key is read from column 5. A NULL key
     * returns null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow UserBean's constructor order exactly. Nullable columns are checked
        // with isNull first so SQL NULL arrives as Java null, while NOT NULL columns are read
        // directly into primitives. For isVIP, a stored 2 would still give true, since only zero
        // gives false.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.getInt(offset + 4), // gender
            cursor.getInt(offset + 5), // birthday
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.getInt(offset + 7), // education
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // local_image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image_path
            cursor.getInt(offset + 11), // walnut
            cursor.getInt(offset + 12), // card_count_have
            cursor.getInt(offset + 13), // card_count
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // code
            cursor.getShort(offset + 15) != 0, // isVIP
            cursor.getInt(offset + 16), // expireTime
            cursor.getInt(offset + 17), // invite_times
            cursor.getInt(offset + 18), // reward_amount
            cursor.getInt(offset + 19), // follower_reward
            cursor.getInt(offset + 20), // period_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // local_background
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // background
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // background_path
            cursor.getInt(offset + 24), // upType
            cursor.getInt(offset + 25), // isQiNiu
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // platform
            cursor.getInt(offset + 27), // create_card_count
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // createTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // bindPhoneMumber
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // userName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // userPassword
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // accessToken
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // iconURL
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // platformName
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // socialUserName
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // expirationDate
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // usid
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // payMentType
        );
        // A fresh instance is returned on each call; the in-place overload below is the one that
        // reuses an existing object.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row at offset, using the same null
     * checks and order as the constructor version. Any column added to one of the two readers must
     * also be added to the other.
     */
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // The id is overwritten as well, so after this call the object carries whatever key the
        // row holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.getInt(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEducation(cursor.getInt(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocal_image(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImage_path(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWalnut(cursor.getInt(offset + 11));
        entity.setCard_count_have(cursor.getInt(offset + 12));
        entity.setCard_count(cursor.getInt(offset + 13));
        entity.setCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // This uses the same non-zero test as the constructor path, so the two readers agree for
        // every stored value.
        entity.setIsVIP(cursor.getShort(offset + 15) != 0);
        entity.setExpireTime(cursor.getInt(offset + 16));
        entity.setInvite_times(cursor.getInt(offset + 17));
        entity.setReward_amount(cursor.getInt(offset + 18));
        entity.setFollower_reward(cursor.getInt(offset + 19));
        entity.setPeriod_id(cursor.getInt(offset + 20));
        entity.setLocal_background(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBackground(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBackground_path(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUpType(cursor.getInt(offset + 24));
        entity.setIsQiNiu(cursor.getInt(offset + 25));
        entity.setPlatform(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCreate_card_count(cursor.getInt(offset + 27));
        // A NULL CREATE_TIME becomes Java null, keeping unset timestamps distinct from zero.
        entity.setCreateTime(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setBindPhoneMumber(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUserName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUserPassword(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAccessToken(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIconURL(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setPlatformName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSocialUserName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExpirationDate(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUsid(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Column offset + 38 is the last one read. A cursor with fewer columns from offset onward
        // cannot supply it.
        entity.setPayMentType(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /**
     * rowId is the value SQLite assigned on insert, and because _id is an INTEGER PRIMARY KEY it
     * equals the new _id. Storing it in the entity lets later updates or deletes find that row: an
     * insert that returns 7 leaves getId() equal to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of an exception. Otherwise the result is whatever
     * getId holds, which is null before the first insert.
     */
    @Override
    public Long getKey(UserBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns false for an entity whose id was never set or was cleared. Unlike getKey, it
     * dereferences the argument directly.
     */
    @Override
    public boolean hasKey(UserBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that UserBean objects can be changed after they are
     * built, which the setter-based readEntity and updateKeyAfterInsert depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
