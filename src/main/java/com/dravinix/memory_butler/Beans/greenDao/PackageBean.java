package com.dravinix.memory_butler.Beans.greenDao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class PackageBean implements Parcelable {
    @Id
    private Long id;
    private String package_uuid;
    private int DIY;
    private String version;
    private int version_no;
    private String name;
    private String category_name;
    private int category_id;
    private String image;
    private String stars;
    private String price;
    private int cards_total;
    private long rank_number;//排名位置
    private Long greate_at;
    private int show_update;
    private String about;
    private String author;
    private int status;
    private int learn_times;
    private Integer package_period_id = 0;//此包的学习周期,同字典包里面周期
    private Integer package_type = 0;//同字典包里面的"干扰词类型"
    private Integer inversion = 0;//同字典包
    private Integer auto_increase = 0;//同字典包
    private Integer increment = 0;//同字典包
    private Integer increment_order = 0;//同字典包
    private String local_image;
    private int show_type;//1:已购买,2:刷新购买,3.重新学习.4:一键删除
    private int packageUpType;//同字典包,云上本地新增
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PackageBeanDao myDao;

    private int qiNiuSystemBytePath;//0:表示系统字节数据还没传到七牛,1表示七牛已上传了字节数据
    private int isUpQiNiuSystem;//0表示系统还没上传Sqlite到七牛,>0表示数据库Sqlite已传七牛.
    private String qiNiuBytePath;//里面每条字典只存一个路径,以','为分割符
    private int isUpQiNiu;// 0表示本地还没上传Sqlite到七牛, 1表示QiNiu的字节数据已经上传到七牛了
    private int shopCardDelete;//0 1个或多个词被删除了. 21个或多个词被添加了.此属性状态可进行位运算. &
    private int isUpdate;// 0:本地field有改动, 1:(不更新)field没有改动.
    private int hasUpdate;//字典包是否有更新
    private Integer packageOnlyCard;//50开启内置+50词每日限制

    public Integer getAutoTime() {
        return autoTime;
    }

    public void setAutoTime(Integer autoTime) {
        this.autoTime = autoTime;
    }

    private Integer autoTime = 0;
    public Integer getSetSync() {
        return setSync;
    }

    public void setSetSync(Integer setSync) {
        this.setSync = setSync;
    }

    private Integer setSync = 0;
    private Integer dictionaryPackageDelete = 0;

    public Integer getDictionaryPackageDelete() {
        return dictionaryPackageDelete;
    }

    public void setDictionaryPackageDelete(Integer dictionaryPackageDelete) {
        this.dictionaryPackageDelete = dictionaryPackageDelete;
    }

    @ToMany(referencedJoinProperty = "package_uuid")
    private List<CardBean> cardBeens;
    @ToMany(referencedJoinProperty = "package_uuid")
    private List<CategoryBean> categoryBeanList;

    public void setCategoryBeanList(List<CategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }

    public static final int TYPE_FREE = 0;
    public static final int TYPE_PAY = 1;
    public static final int TYPE_VIP = 2;

    protected PackageBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        package_uuid = in.readString();
        DIY = in.readInt();
        version = in.readString();
        version_no = in.readInt();
        name = in.readString();
        category_name = in.readString();
        category_id = in.readInt();
        image = in.readString();
        stars = in.readString();
        price = in.readString();
        cards_total = in.readInt();
        rank_number = in.readLong();
        greate_at = (Long) in.readValue(Long.class.getClassLoader());
        show_update = in.readInt();
        about = in.readString();
        author=in.readString();
        status = in.readInt();
        learn_times = in.readInt();
        package_period_id = (Integer) in.readValue(Integer.class.getClassLoader());
        package_type = (Integer) in.readValue(Integer.class.getClassLoader());
        inversion = (Integer) in.readValue(Integer.class.getClassLoader());
        auto_increase = (Integer) in.readValue(Integer.class.getClassLoader());
        increment = (Integer) in.readValue(Integer.class.getClassLoader());
        increment_order = (Integer) in.readValue(Integer.class.getClassLoader());
        local_image = in.readString();
        show_type = in.readInt();
        packageUpType = in.readInt();
        qiNiuSystemBytePath = in.readInt();
        isUpQiNiuSystem = in.readInt();
        qiNiuBytePath = in.readString();
        isUpQiNiu = in.readInt();
        shopCardDelete = in.readInt();
        isUpdate = in.readInt();
        hasUpdate = in.readInt();
        dictionaryPackageDelete = (Integer) in.readValue(Integer.class.getClassLoader());
        setSync = (Integer) in.readValue(Integer.class.getClassLoader());
        autoTime = (Integer) in.readValue(Integer.class.getClassLoader());
        packageOnlyCard = (Integer) in.readValue(Integer.class.getClassLoader());
        cardBeens = in.createTypedArrayList(CardBean.CREATOR);
        categoryBeanList = in.createTypedArrayList(CategoryBean.CREATOR);
    }

    @Generated(hash = 1076721661)
    public PackageBean(Long id, String package_uuid, int DIY, String version, int version_no,
            String name, String category_name, int category_id, String image, String stars,
            String price, int cards_total, long rank_number, int show_update, String about,
            String author, int status, int learn_times, Long greate_at, Integer package_period_id,
            Integer package_type, Integer inversion, Integer auto_increase, Integer increment,
            Integer increment_order, String local_image, int show_type, int packageUpType,
            Integer packageOnlyCard, int qiNiuSystemBytePath, int isUpQiNiuSystem,
            String qiNiuBytePath, int isUpQiNiu, int shopCardDelete, int isUpdate, int hasUpdate,
            Integer dictionaryPackageDelete, Integer setSync, Integer autoTime) {
        this.id = id;
        this.package_uuid = package_uuid;
        this.DIY = DIY;
        this.version = version;
        this.version_no = version_no;
        this.name = name;
        this.category_name = category_name;
        this.category_id = category_id;
        this.image = image;
        this.stars = stars;
        this.price = price;
        this.cards_total = cards_total;
        this.rank_number = rank_number;
        this.show_update = show_update;
        this.about = about;
        this.author = author;
        this.status = status;
        this.learn_times = learn_times;
        this.greate_at = greate_at;
        this.package_period_id = package_period_id;
        this.package_type = package_type;
        this.inversion = inversion;
        this.auto_increase = auto_increase;
        this.increment = increment;
        this.increment_order = increment_order;
        this.local_image = local_image;
        this.show_type = show_type;
        this.packageUpType = packageUpType;
        this.packageOnlyCard = packageOnlyCard;
        this.qiNiuSystemBytePath = qiNiuSystemBytePath;
        this.isUpQiNiuSystem = isUpQiNiuSystem;
        this.qiNiuBytePath = qiNiuBytePath;
        this.isUpQiNiu = isUpQiNiu;
        this.shopCardDelete = shopCardDelete;
        this.isUpdate = isUpdate;
        this.hasUpdate = hasUpdate;
        this.dictionaryPackageDelete = dictionaryPackageDelete;
        this.setSync = setSync;
        this.autoTime = autoTime;
    }

    @Generated(hash = 2068560452)
    public PackageBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(package_uuid);
        dest.writeInt(DIY);
        dest.writeString(version);
        dest.writeInt(version_no);
        dest.writeString(name);
        dest.writeString(category_name);
        dest.writeInt(category_id);
        dest.writeString(image);
        dest.writeString(stars);
        dest.writeString(price);
        dest.writeInt(cards_total);
        dest.writeLong(rank_number);
        dest.writeValue(greate_at);
        dest.writeInt(show_update);
        dest.writeString(about);
        dest.writeString(author);
        dest.writeInt(status);
        dest.writeInt(learn_times);
        dest.writeValue(package_period_id);
        dest.writeValue(package_type);
        dest.writeValue(inversion);
        dest.writeValue(auto_increase);
        dest.writeValue(increment);
        dest.writeValue(increment_order);
        dest.writeString(local_image);
        dest.writeInt(show_type);
        dest.writeInt(packageUpType);
        dest.writeInt(qiNiuSystemBytePath);
        dest.writeInt(isUpQiNiuSystem);
        dest.writeString(qiNiuBytePath);
        dest.writeInt(isUpQiNiu);
        dest.writeInt(shopCardDelete);
        dest.writeInt(isUpdate);
        dest.writeInt(hasUpdate);
        dest.writeValue(dictionaryPackageDelete);
        dest.writeValue(setSync);
        dest.writeValue(autoTime);
        dest.writeValue(packageOnlyCard);
        dest.writeTypedList(cardBeens);
        dest.writeTypedList(categoryBeanList);
    }


    public static final Creator<PackageBean> CREATOR = new Creator<PackageBean>() {
        @Override
        public PackageBean createFromParcel(Parcel source) {
            return new PackageBean(source);
        }

        @Override
        public PackageBean[] newArray(int size) {
            return new PackageBean[size];
        }
    };

  /** * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
   * Entity must attached to an entity context.
   */public void refresh() { if (myDao == null) { throw new DaoException("Entity is detached from DAO context");
  }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 805370503)
    public synchronized void resetCategoryBeanList() {
        categoryBeanList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2098884522)
    public List<CategoryBean> getCategoryBeanList() {
        if (categoryBeanList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryBeanDao targetDao = daoSession.getCategoryBeanDao();
            List<CategoryBean> categoryBeanListNew = targetDao._queryPackageBean_CategoryBeanList(package_uuid);
            synchronized (this) {
                if (categoryBeanList == null) {
                    categoryBeanList = categoryBeanListNew;
                }
            }
        }
        return categoryBeanList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 202813390)
    public synchronized void resetCardBeens() {
        cardBeens = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 359562545)
    public List<CardBean> getCardBeens() {
        if (cardBeens == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardBeanDao targetDao = daoSession.getCardBeanDao();
            List<CardBean> cardBeensNew = targetDao._queryPackageBean_CardBeens(package_uuid);
            synchronized (this) {
                if (cardBeens == null) {
                    cardBeens = cardBeensNew;
                }
            }
        }
        return cardBeens;
    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getShopCardDelete() {
        return shopCardDelete;
    }

    public void setShopCardDelete(int shopCardDelete) {
        this.shopCardDelete = shopCardDelete;
    }

    public int getIsUpQiNiu() {
        return isUpQiNiu;
    }

    public void setIsUpQiNiu(int isUpQiNiu) {
        this.isUpQiNiu = isUpQiNiu;
    }

    public String getQiNiuBytePath() {
        return qiNiuBytePath;
    }

    public void setQiNiuBytePath(String qiNiuBytePath) {
        this.qiNiuBytePath = qiNiuBytePath;
    }

    public int getIsUpQiNiuSystem() {
        return isUpQiNiuSystem;
    }

    public void setIsUpQiNiuSystem(int isUpQiNiuSystem) {
        this.isUpQiNiuSystem = isUpQiNiuSystem;
    }

    public int getQiNiuSystemBytePath() {
        return qiNiuSystemBytePath;
    }

    public void setQiNiuSystemBytePath(int qiNiuSystemBytePath) {
        this.qiNiuSystemBytePath = qiNiuSystemBytePath;
    }

    public int getPackageUpType() {
        return packageUpType;
    }

    public void setPackageUpType(int packageUpType) {
        this.packageUpType = packageUpType;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getLocal_image() {
        return local_image;
    }

    public void setLocal_image(String local_image) {
        this.local_image = local_image;
    }

    public Integer getIncrement_order() {
        return increment_order;
    }

    public void setIncrement_order(Integer increment_order) {
        this.increment_order = increment_order;
    }

    public Integer getIncrement() {
        return increment;
    }

    public void setIncrement(Integer increment) {
        this.increment = increment;
    }

    public Integer getAuto_increase() {
        return auto_increase;
    }

    public void setAuto_increase(Integer auto_increase) {
        this.auto_increase = auto_increase;
    }

    public Integer getInversion() {
        return inversion;
    }

    public void setInversion(Integer inversion) {
        this.inversion = inversion;
    }

    public Integer getPackage_type() {
        return package_type;
    }

    public void setPackage_type(Integer package_type) {
        this.package_type = package_type;
    }

    public Integer getPackage_period_id() {
        return package_period_id;
    }

    public void setPackage_period_id(Integer package_period_id) {
        this.package_period_id = package_period_id;
    }

    public int getLearn_times() {
        return learn_times;
    }

    public void setLearn_times(int learn_times) {
        this.learn_times = learn_times;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getShow_update() {
        return show_update;
    }

    public void setShow_update(int show_update) {
        this.show_update = show_update;
    }

    public long getRank_number() {
        return rank_number;
    }

    public void setRank_number(long rank_number) {
        this.rank_number = rank_number;
    }

    public int getCards_total() {
        return cards_total;
    }

    public void setCards_total(int cards_total) {
        this.cards_total = cards_total;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDIY() {
        return DIY;
    }

    public void setDIY(int DIY) {
        this.DIY = DIY;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPackageOnlyCard() {
        return packageOnlyCard;
    }

    public void setPackageOnlyCard(Integer packageOnlyCard) {
        this.packageOnlyCard = packageOnlyCard;
    }

    public Long getGreate_at() {
        return greate_at;
    }

    public void setGreate_at(Long greate_at) {
        this.greate_at = greate_at;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPackageBeanDao() : null;
    }
}
