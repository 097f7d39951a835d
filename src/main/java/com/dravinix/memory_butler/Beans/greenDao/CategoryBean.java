/*
 * Entity for category rows that have no primary key. It is also Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel writes the five fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so a new field must be added at the same
 * position in both. The greenDAO constructor takes the fields in column order.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A shop category of a package (PackageBean.categoryBeanList, joined on package_uuid). id is
 * the server's category id, not a row key: the table has none.
 */
@Entity
public class CategoryBean implements Parcelable {
    private int id;
    private String name;
    private String image;
    private String about;
    private String package_uuid;

    /**
     * Argument order matches CategoryBeanDao's columns, which readEntity relies on when it calls
     * this constructor.
     */
    public CategoryBean(int id, String name, String image, String about, String package_uuid) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.about = about;
        this.package_uuid = package_uuid;
    }

    public CategoryBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any mismatch would shift
     * values, for example putting name into image.
     */
    protected CategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        about = in.readString();
        package_uuid = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel, so
     * the name must not change.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(about);
        dest.writeString(package_uuid);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAbout() {
        return this.about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getPackage_uuid() {
        return this.package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }
}
