/*
 * Holds a user's data as a plain greenDAO entity with no logic of its own; every field is read and
 * written through a same-named getter and setter, and the 39-argument constructor fills them all
 * at once. The boxed fields (id, user_id, expireTime, createTime) and the Strings can be null,
 * while the int and boolean fields always hold a value, 0 or false when unset. expireTime is the
 * only field given a starting value, so a UserBean made with the no-argument constructor differs
 * from Java defaults only there.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user: profile, VIP state, chosen memory curve (period_id), background and the
 * login that made the account. One row; the columns are those of UserBeanDao.
 */
@Entity
public class UserBean {
    /**
     * Local row key, null before the first insert. It is separate from user_id, which this class
     * never fills in on its own.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A Long that may be null, so code that needs a long must check for null before unboxing.
     */
    private Long user_id;
    private String avatar;
    private String nickname;
    /**
     * gender, birthday and education are plain ints with no range check here; any int is kept as
     * given, and each is 0 when never set.
     */
    private int gender;
    private int birthday;
    private String address;
    private int education;
    private String email;
    /**
     * local_image and image_path are independent Strings; setting one leaves the other unchanged.
     */
    private String local_image;
    private String image_path;
    private int walnut;
    /**
     * card_count_have, card_count and create_card_count are separate ints. Nothing here keeps them
     * related, and all three are 0 on a new UserBean.
     */
    private int card_count_have;
    private int card_count;
    private String code;
    /**
     * Read through getIsVIP, and false on a new UserBean.
     */
    private boolean isVIP;
    // EXPIRE_TIME is NOT NULL and bound unboxed, so a new user starts at 0.
    private Integer expireTime = 0;
    /**
     * invite_times, reward_amount and follower_reward are stored as given, negative values
     * included; this class does no arithmetic on them.
     */
    private int invite_times;
    private int reward_amount;
    private int follower_reward;
    /**
     * A fresh UserBean holds 0 here until a curve's periodId is set. Nothing in this class checks
     * that a curve with that id exists.
     */
    private int period_id;
    private String local_background;
    private String background;
    private String background_path;
    private int upType;
    private int isQiNiu;
    private String platform;
    private int create_card_count;
    /**
     * A boxed Long, so it may be null, unlike the int birthday above.
     */
    private Long createTime;
    private String bindPhoneMumber;
    private String userName;
    private String userPassword;
    private String accessToken;
    private String iconURL;
    /**
     * Kept apart from platform; the class sets neither from the other.
     */
    private String platformName;
    private String socialUserName;
    /**
     * A String kept apart from the Integer expireTime. Nothing in this class converts between the
     * two or compares them.
     */
    private String expirationDate;
    private String usid;
    private String payMentType;

    /**
     * Arguments run in the same order as the fields, and callers have to pass them in that order.
     * With runs of String parameters such as userName, userPassword and accessToken, an argument
     * in the wrong slot still compiles and is stored in the wrong field.
     */
    public UserBean(Long id, Long user_id, String avatar, String nickname, int gender, int birthday,
            String address, int education, String email, String local_image, String image_path,
            int walnut, int card_count_have, int card_count, String code, boolean isVIP,
            Integer expireTime, int invite_times, int reward_amount, int follower_reward,
            int period_id, String local_background, String background, String background_path,
            int upType, int isQiNiu, String platform, int create_card_count, Long createTime,
            String bindPhoneMumber, String userName, String userPassword, String accessToken,
            String iconURL, String platformName, String socialUserName, String expirationDate,
            String usid, String payMentType) {
        this.id = id;
        this.user_id = user_id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.address = address;
        this.education = education;
        this.email = email;
        this.local_image = local_image;
        this.image_path = image_path;
        this.walnut = walnut;
        this.card_count_have = card_count_have;
        this.card_count = card_count;
        this.code = code;
        this.isVIP = isVIP;
        // Replaces the initial 0 with the argument, so a null passed here leaves expireTime null.
        this.expireTime = expireTime;
        this.invite_times = invite_times;
        this.reward_amount = reward_amount;
        this.follower_reward = follower_reward;
        this.period_id = period_id;
        this.local_background = local_background;
        this.background = background;
        this.background_path = background_path;
        this.upType = upType;
        this.isQiNiu = isQiNiu;
        this.platform = platform;
        this.create_card_count = create_card_count;
        this.createTime = createTime;
        this.bindPhoneMumber = bindPhoneMumber;
        this.userName = userName;
        this.userPassword = userPassword;
        this.accessToken = accessToken;
        this.iconURL = iconURL;
        this.platformName = platformName;
        this.socialUserName = socialUserName;
        this.expirationDate = expirationDate;
        this.usid = usid;
        this.payMentType = payMentType;
    }

    /**
     * Leaves every field at its Java default except expireTime, which the field initializer sets
     * to 0; ints are 0, isVIP is false, and ids and Strings are null.
     */
    public UserBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May return null, so check before unboxing.
     */
    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBirthday() {
        return this.birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getEducation() {
        return this.education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocal_image() {
        return this.local_image;
    }

    public void setLocal_image(String local_image) {
        this.local_image = local_image;
    }

    public String getImage_path() {
        return this.image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getWalnut() {
        return this.walnut;
    }

    public void setWalnut(int walnut) {
        this.walnut = walnut;
    }

    public int getCard_count_have() {
        return this.card_count_have;
    }

    public void setCard_count_have(int card_count_have) {
        this.card_count_have = card_count_have;
    }

    public int getCard_count() {
        return this.card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getIsVIP() {
        return this.isVIP;
    }

    public void setIsVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * Returns the boxed value; unboxing it to int throws a NullPointerException if it was set to
     * null.
     */
    public Integer getExpireTime() {
        return this.expireTime;
    }

    /**
     * Accepts null by type, but the EXPIRE_TIME rule in the field's comment means callers must
     * pass a number.
     */
    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public int getInvite_times() {
        return this.invite_times;
    }

    public void setInvite_times(int invite_times) {
        this.invite_times = invite_times;
    }

    public int getReward_amount() {
        return this.reward_amount;
    }

    public void setReward_amount(int reward_amount) {
        this.reward_amount = reward_amount;
    }

    public int getFollower_reward() {
        return this.follower_reward;
    }

    public void setFollower_reward(int follower_reward) {
        this.follower_reward = follower_reward;
    }

    public int getPeriod_id() {
        return this.period_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public String getLocal_background() {
        return this.local_background;
    }

    public void setLocal_background(String local_background) {
        this.local_background = local_background;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground_path() {
        return this.background_path;
    }

    public void setBackground_path(String background_path) {
        this.background_path = background_path;
    }

    public int getUpType() {
        return this.upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public int getIsQiNiu() {
        return this.isQiNiu;
    }

    public void setIsQiNiu(int isQiNiu) {
        this.isQiNiu = isQiNiu;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getCreate_card_count() {
        return this.create_card_count;
    }

    public void setCreate_card_count(int create_card_count) {
        this.create_card_count = create_card_count;
    }

    /**
     * May return null, since createTime is a boxed Long.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getBindPhoneMumber() {
        return this.bindPhoneMumber;
    }

    public void setBindPhoneMumber(String bindPhoneMumber) {
        this.bindPhoneMumber = bindPhoneMumber;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getSocialUserName() {
        return this.socialUserName;
    }

    public void setSocialUserName(String socialUserName) {
        this.socialUserName = socialUserName;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getUsid() {
        return this.usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public String getPayMentType() {
        return this.payMentType;
    }

    public void setPayMentType(String payMentType) {
        this.payMentType = payMentType;
    }
}
