/*
 * Holds the data for one downloadable item as a mutable bean: identifiers and token, a state code
 * and progress values, catalogue details, image and video links, several integer counters and an
 * optional category list. Callers fill it through the public fields or through getters and setters
 * that only read or assign. It is passed between Android components as a Parcelable: writeToParcel
 * flattens the fields into a Parcel, and the protected Parcel constructor, reached through
 * CREATOR, rebuilds them in the same sequence.
 */
package com.dravinix.memory_butler.Download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravinix.memory_butler.Beans.greenDao.CategoryBean;

import java.io.Serializable;
import java.util.List;

public class DownloadInfo implements Serializable, Parcelable {
    /**
     * Leaves every field at its declared default: state, max, curProgress and all ints at 0, type
     * false, and every string, list, task and context null.
     */
    public DownloadInfo() {
    }

    public String packageuuid;         //课程标识
    public String version;             //课程版本
    public String token;
    public boolean type;

    /**
     * Status code, starting at 0; PrintDownLoadInfo has labels for 0 to 5 (download stages) and 10
     * to 12 (purchase outcomes), and setState stores any int without checking it.
     */
    public int state = 0;
    /**
     * Progress total, paired with curProgress below; both start at 0, and the setters store any
     * float with no range check.
     */
    public float max=0;
    public float curProgress=0;
    /**
     * writeToParcel casts this to Parcelable, so parcelling needs task to be null or an object
     * that also implements Parcelable; otherwise the cast throws ClassCastException.
     */
    public Runnable task;

    public int version_no;
    public String name;
    public String category_name;
    public int category_id;
    public int price;
    public int cards_total;
    public int time_rank;
    public int updated_at;
    public String about;
    public String image;
    public String local_image;
    /**
     * The video links start as null; a null String passes through writeString and readString
     * unchanged.
     */
    public String video=null;
    public String video_preview=null;
    public String back_video=null;
    public String back_video_preview=null;
    public int period=0;
    public int pass_time=0;
    public int review_sequence=0;
    public int ignore=0;
    public int card_status=0;
    public int draft=0;
    public String last_edit_time=null;

    /**
     * Held only in memory: writeToParcel never writes it, so a copy rebuilt from a Parcel has a
     * null context.
     */
    public Context context;

    public List<CategoryBean> categoryBeanList;

    public String info_name;


    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(float curProgress) {
        this.curProgress = curProgress;
    }


    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCards_total() {
        return cards_total;
    }

    public void setCards_total(int cards_total) {
        this.cards_total = cards_total;
    }

    public int getTime_rank() {
        return time_rank;
    }

    public void setTime_rank(int time_rank) {
        this.time_rank = time_rank;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_preview() {
        return video_preview;
    }

    public void setVideo_preview(String video_preview) {
        this.video_preview = video_preview;
    }

    public String getBack_video() {
        return back_video;
    }

    public void setBack_video(String back_video) {
        this.back_video = back_video;
    }

    public String getBack_video_preview() {
        return back_video_preview;
    }

    public void setBack_video_preview(String back_video_preview) {
        this.back_video_preview = back_video_preview;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPass_time() {
        return pass_time;
    }

    public void setPass_time(int pass_time) {
        this.pass_time = pass_time;
    }

    public int getReview_sequence() {
        return review_sequence;
    }

    public void setReview_sequence(int review_sequence) {
        this.review_sequence = review_sequence;
    }

    public int getIgnore() {
        return ignore;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }

    public int getCard_status() {
        return card_status;
    }

    public void setCard_status(int card_status) {
        this.card_status = card_status;
    }

    public int getDraft() {
        return draft;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    public String getLast_edit_time() {
        return last_edit_time;
    }

    public void setLast_edit_time(String last_edit_time) {
        this.last_edit_time = last_edit_time;
    }

    public List<CategoryBean> getCategoryBeanList() {
        return categoryBeanList;
    }

    public void setCategoryBeanList(List<CategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getInfo_name() {
        return info_name;
    }

    public void setInfo_name(String info_name) {
        this.info_name = info_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocal_image() {
        return local_image;
    }

    public void setLocal_image(String local_image) {
        this.local_image = local_image;
    }

    public String getPackageuuid() {
        return this.packageuuid;
    }

    public void setPackageuuid(String packageuuid) {
        this.packageuuid = packageuuid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Runnable getTask() {
        return this.task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the wire format: the Parcel constructor reads the same fields in the
        // same order, so adding, removing or reordering a field here needs the identical change
        // there, or every later field is read from the wrong position.
        parcel.writeString(packageuuid);
        parcel.writeString(version);
        parcel.writeString(token);
        // The boolean is stored as byte 1 or 0 and restored by testing for non-zero.
        parcel.writeByte((byte)(type ? 1:0));
        parcel.writeInt(state);
        parcel.writeFloat(max);
        parcel.writeFloat(curProgress);
        // The flags in i are passed on to the task's own writeToParcel; a null task is written as
        // a null marker and read back as null.
        parcel.writeParcelable((Parcelable) task, i);

        parcel.writeInt(version_no);
        parcel.writeString(name);
        parcel.writeString(category_name);
        parcel.writeInt(category_id);
        parcel.writeString(image);
        parcel.writeString(local_image);
        parcel.writeInt(price);
        parcel.writeInt(cards_total);
        parcel.writeInt(time_rank);
        parcel.writeInt(updated_at);
        parcel.writeString(about);
        parcel.writeString(video);
        parcel.writeString(video_preview);
        parcel.writeString(back_video);
        parcel.writeString(back_video_preview);
        parcel.writeInt(period);
        parcel.writeInt(pass_time);
        parcel.writeInt(review_sequence);
        parcel.writeInt(ignore);
        parcel.writeInt(card_status);
        parcel.writeInt(draft);
        parcel.writeString(last_edit_time);

        // Each element must be a Parcelable CategoryBean, because the reader rebuilds them with
        // CategoryBean.CREATOR; a null list is written as a count of -1.
        parcel.writeTypedList(categoryBeanList);
        parcel.writeString(info_name);
    }

    /**
     * Used by CREATOR; each read mirrors one write in writeToParcel, in the same position.
     */
    protected DownloadInfo(Parcel in) {
        packageuuid = in.readString();
        version = in.readString();
        token = in.readString();
        type = in.readByte() != 0;
        state = in.readInt();
        max = in.readFloat();
        curProgress = in.readFloat();
        task = (Runnable) in.readParcelable(Runnable.class.getClassLoader());

        version_no = in.readInt();
        name = in.readString();
        category_name = in.readString();
        category_id = in.readInt();
        image = in.readString();
        local_image = in.readString();
        price = in.readInt();
        cards_total = in.readInt();
        time_rank = in.readInt();
        updated_at = in.readInt();
        about = in.readString();
        video = in.readString();
        video_preview = in.readString();
        back_video = in.readString();
        back_video_preview = in.readString();
        period = in.readInt();
        pass_time = in.readInt();
        review_sequence = in.readInt();
        ignore = in.readInt();
        card_status = in.readInt();
        draft = in.readInt();
        last_edit_time = in.readString();

        // Builds a new ArrayList from the typed entries, or returns null when the writer stored a
        // null list.
        categoryBeanList=in.createTypedArrayList(CategoryBean.CREATOR);
        info_name=in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

}
