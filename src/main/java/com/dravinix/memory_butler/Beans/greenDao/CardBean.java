/*
 * Holds one flash card's front and back text, media references, review counters and upload flags
 * as a plain mutable bean. It can be copied three ways. Android parceling goes through
 * writeToParcel and the Parcel constructor, which must handle the fields in the same order. Java
 * serialization covers every non-static field, and clone makes a shallow field copy. A few boolean
 * helpers check which of the text, image and video fields are null to decide what one side of the
 * card shows. Setters store whatever they receive, including null, and no invariants are enforced
 * beyond the field initializers.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable carries every field, including cardRemove and cardSelect, whereas the Parcelable
 * path writes neither of those two.
 */
public class CardBean implements Parcelable, Serializable ,Cloneable{

    /**
     * Status codes 0, 1 and 2 are exposed as constants, but nothing in this class checks
     * card_status against them, so callers must keep that int within this set themselves.
     */
    public static final int STATUS_NOT_LEARN = 0;
    public static final int STATUS_LEARNING = 1;
    public static final int STATUS_FINISH = 2;
    /**
     * A fixed serialVersionUID lets streams written before new fields were added still
     * deserialize. Fields missing from the stream get Java defaults (null or 0), not the
     * initializers, because the constructor does not run. Changing an existing field's type breaks
     * reading old streams.
     */
    static final long serialVersionUID = 42L;
    /**
     * Boxed so it can be null; writeValue and readValue keep that null across a parcel instead of
     * turning it into 0.
     */
    private Long id;
    /**
     * 卡片指纹码
     */
    private String fingerprint;
    private String card_uuid;
    /**
     * 卡片所在的卡包id
     */
    private String package_uuid;
    /**
     * 正面信息
     */
    private String title;
    /**
     * 背面信息
     */
    private String content;
    /**
     * 正面图片
     */
    private String image;
    private String audio;
    /**
     * 反面图片
     */
    private String back_image;
    private String back_audio;
    private String video;
    private String video_preview;
    private String back_video;
    private String back_video_preview;
    /**
     * Primitive counters and flags default to 0 and are parceled with writeInt, so they cannot
     * express a missing value.
     */
    private int period;
    private int sequence;
    private int pass_time;
    private int update_status;
    private int review_sequence;
    private int favorite;
    private int ignore;
    private int card_status;
    private int finish_period;
    private String review_action;
    private int draft;
    private int finish_at;
    private int last_edit_time;
    private String detail;
    private String refer_url;
    private String front_html;
    private String back_html;
    /**
     * is_dictionary_sync has no initializer, unlike the boxed fields that follow it, so a no-arg
     * instance holds null here and unboxing its getter into an int throws NullPointerException.
     */
    private Integer is_dictionary_sync;
    /**
     * 当前复习周期
     */
    private Integer card_period_id = 0;
    /**
     * 添加方式 1：手动添加，2：推荐添加
     */
    private Integer addWay = 0;
    /**
     * 翻转周期
     */
    private Integer inversion_period = 0;
    /**
     * 翻转次数
     */
    private Integer inversion_time = 0;
    private String local_image;
    private String local_image_back;
    /**
     * 卡片显示样式（详情页）
     * 0：默认，1：放大正面，2：放大背面，3：放大图片，4：并排显示
     */
    private int show_type;
    /**
     * 卡片上传类型
     * 0：草稿，1：等待上传,2: 已上传
     */
    private int cardUpType;
    /**
     * 上传图片是压缩之后的图片
     */
    private String qiNiuBytePath;
    /**
     * 上传图片是压缩之后的图片（背面）
     */
    private String qiNiuBytePathBack;
    /**
     * 在七牛上传是否成功(正面)
     */
    private int isUpQiNiu;
    /**
     * 在七牛上传背面是否成功(反面)
     */
    private int isUpQiNiuBack;
    /**
     * 是否修改卡包，用于上传服务器
     */
    private int isChangePackage;
    /**
     * 是否修改周期状态，用于上传服务器
     */
    private Integer isChangeCurve = 0;

    /**
     * 是否更新,1:更新了删除图片
     */
    private int hasUpdate;
    /**
     * 所在卡片分组id
     */
    private Integer card_group_id = 0;
    /**
     * 是否转移该卡到指定卡片中，空为不转移
     */
    private Integer cardRemove = 0;

    /**
     * 是否选中卡片
     */

    private Integer cardSelect = 0;
    /**
     * Android finds this static field by the name CREATOR to rebuild a CardBean from a Parcel, so
     * its name and Creator<CardBean> type must stay as they are.
     */
    public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the caller fills the
            // slots.
            return new CardBean[size];
        }
    };

    /**
     * Leaves id and all strings null, primitives 0, and the initialized boxed fields at 0, while
     * is_dictionary_sync stays null.
     */
    public CardBean() {
    }


    /**
     * Reads fields in exactly the sequence writeToParcel writes them, each with the matching read
     * method. Adding, removing or reordering a field on one side only shifts every later read.
     * cardRemove and cardSelect are not read, so the copy keeps their initializer value 0.
     */
    protected CardBean(Parcel in) {
        // readValue pairs with writeValue and returns null when a null id was written; the cast
        // fails if this slot holds a different type, which is what happens once the order drifts.
        id = (Long) in.readValue(Long.class.getClassLoader());
        fingerprint = in.readString();
        card_uuid = in.readString();
        package_uuid = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        audio = in.readString();
        back_image = in.readString();
        back_audio = in.readString();
        video = in.readString();
        video_preview = in.readString();
        back_video = in.readString();
        back_video_preview = in.readString();
        period = in.readInt();
        sequence = in.readInt();
        pass_time = in.readInt();
        update_status = in.readInt();
        review_sequence = in.readInt();
        favorite = in.readInt();
        ignore = in.readInt();
        card_status = in.readInt();
        finish_period = in.readInt();
        review_action = in.readString();
        draft = in.readInt();
        finish_at = in.readInt();
        last_edit_time = in.readInt();
        detail = in.readString();
        refer_url = in.readString();
        front_html = in.readString();
        back_html = in.readString();
        // Boxed fields use readValue, so a null written by writeValue comes back as null and
        // replaces the 0 set by the field initializer.
        is_dictionary_sync = (Integer) in.readValue(Integer.class.getClassLoader());
        card_period_id = (Integer) in.readValue(Integer.class.getClassLoader());
        addWay = (Integer) in.readValue(Integer.class.getClassLoader());
        inversion_period = (Integer) in.readValue(Integer.class.getClassLoader());
        inversion_time = (Integer) in.readValue(Integer.class.getClassLoader());
        local_image = in.readString();
        local_image_back = in.readString();
        show_type = in.readInt();
        cardUpType = in.readInt();
        qiNiuBytePath = in.readString();
        qiNiuBytePathBack = in.readString();
        isUpQiNiu = in.readInt();
        isUpQiNiuBack = in.readInt();
        isChangePackage = in.readInt();
        isChangeCurve = (Integer) in.readValue(Integer.class.getClassLoader());
        hasUpdate = in.readInt();
        // Last slot read; it must stay paired with the final writeValue in writeToParcel.
        card_group_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Takes every field except cardSelect, which therefore stays 0. Boxed arguments are stored as
     * given, so passing null swaps the 0 initializer for null.
     */
    public CardBean(Long id, String fingerprint, String card_uuid, String package_uuid,
                    String title, String content, String image, String audio, String back_image,
                    String back_audio, String video, String video_preview, String back_video,
                    String back_video_preview, int period, int sequence, int pass_time, int update_status,
                    int review_sequence, int favorite, int ignore, int card_status, int finish_period,
                    String review_action, int draft, int finish_at, int last_edit_time, String detail,
                    String refer_url, String front_html, String back_html, Integer is_dictionary_sync,
                    Integer card_period_id, Integer addWay, Integer inversion_period, Integer inversion_time,
                    String local_image, String local_image_back, int show_type, int cardUpType,
                    String qiNiuBytePath, String qiNiuBytePathBack, int isUpQiNiu, int isUpQiNiuBack,
                    int isChangePackage, Integer isChangeCurve, int hasUpdate, Integer card_group_id,
                    Integer cardRemove) {
        this.id = id;
        this.fingerprint = fingerprint;
        this.card_uuid = card_uuid;
        this.package_uuid = package_uuid;
        this.title = title;
        this.content = content;
        this.image = image;
        this.audio = audio;
        this.back_image = back_image;
        this.back_audio = back_audio;
        this.video = video;
        this.video_preview = video_preview;
        this.back_video = back_video;
        this.back_video_preview = back_video_preview;
        this.period = period;
        this.sequence = sequence;
        this.pass_time = pass_time;
        this.update_status = update_status;
        this.review_sequence = review_sequence;
        this.favorite = favorite;
        this.ignore = ignore;
        this.card_status = card_status;
        this.finish_period = finish_period;
        this.review_action = review_action;
        this.draft = draft;
        this.finish_at = finish_at;
        this.last_edit_time = last_edit_time;
        this.detail = detail;
        this.refer_url = refer_url;
        this.front_html = front_html;
        this.back_html = back_html;
        this.is_dictionary_sync = is_dictionary_sync;
        this.card_period_id = card_period_id;
        this.addWay = addWay;
        this.inversion_period = inversion_period;
        this.inversion_time = inversion_time;
        this.local_image = local_image;
        this.local_image_back = local_image_back;
        this.show_type = show_type;
        this.cardUpType = cardUpType;
        this.qiNiuBytePath = qiNiuBytePath;
        this.qiNiuBytePathBack = qiNiuBytePathBack;
        this.isUpQiNiu = isUpQiNiu;
        this.isUpQiNiuBack = isUpQiNiuBack;
        this.isChangePackage = isChangePackage;
        this.isChangeCurve = isChangeCurve;
        this.hasUpdate = hasUpdate;
        this.card_group_id = card_group_id;
        this.cardRemove = cardRemove;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getCard_uuid() {
        return card_uuid;
    }

    public void setCard_uuid(String card_uuid) {
        this.card_uuid = card_uuid;
    }

    public String getPackage_uuid() {
        return package_uuid;
    }

    public void setPackage_uuid(String package_uuid) {
        this.package_uuid = package_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getBack_audio() {
        return back_audio;
    }

    public void setBack_audio(String back_audio) {
        this.back_audio = back_audio;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getPass_time() {
        return pass_time;
    }

    public void setPass_time(int pass_time) {
        this.pass_time = pass_time;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public int getReview_sequence() {
        return review_sequence;
    }

    public void setReview_sequence(int review_sequence) {
        this.review_sequence = review_sequence;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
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

    public int getFinish_period() {
        return finish_period;
    }

    public void setFinish_period(int finish_period) {
        this.finish_period = finish_period;
    }

    public String getReview_action() {
        return review_action;
    }

    public void setReview_action(String review_action) {
        this.review_action = review_action;
    }

    public int getDraft() {
        return draft;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    public int getFinish_at() {
        return finish_at;
    }

    public void setFinish_at(int finish_at) {
        this.finish_at = finish_at;
    }

    public int getLast_edit_time() {
        return last_edit_time;
    }

    public void setLast_edit_time(int last_edit_time) {
        this.last_edit_time = last_edit_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public void setRefer_url(String refer_url) {
        this.refer_url = refer_url;
    }

    public String getFront_html() {
        return front_html;
    }

    public void setFront_html(String front_html) {
        this.front_html = front_html;
    }

    public String getBack_html() {
        return back_html;
    }

    public void setBack_html(String back_html) {
        this.back_html = back_html;
    }

    public Integer getIs_dictionary_sync() {
        return is_dictionary_sync;
    }

    public void setIs_dictionary_sync(Integer is_dictionary_sync) {
        this.is_dictionary_sync = is_dictionary_sync;
    }

    public Integer getCard_period_id() {
        return card_period_id;
    }

    public void setCard_period_id(Integer card_period_id) {
        this.card_period_id = card_period_id;
    }


    /**
     * True when any back-side field is non-null: content, back_image, back_audio or back_video.
     * Only null is tested, so an empty-string content still counts, and back_html and
     * back_video_preview are ignored. Example: content and back_image null with back_audio set
     * gives true.
     */
    public boolean hasBackContent() {
        return content != null || back_image != null || back_audio != null || back_video != null;
    }

    public Integer getAddWay() {
        return addWay;
    }

    public void setAddWay(Integer addWay) {
        this.addWay = addWay;
    }

    public Integer getInversion_period() {
        return inversion_period;
    }

    public void setInversion_period(Integer inversion_period) {
        this.inversion_period = inversion_period;
    }

    public Integer getInversion_time() {
        return inversion_time;
    }

    public void setInversion_time(Integer inversion_time) {
        this.inversion_time = inversion_time;
    }
    /**
     * Same test as isOnlyImage(false): image set with no title and no video. Audio is ignored, so
     * a front with an image and audio still qualifies.
     */
    public boolean isOnlyImageInFront() {
        return image != null && title == null && video == null;
    }
    /**
     * Same condition as isOnlyImage(true), checking back_image, content and back_video.
     */
    public boolean isOnlyImageInBack() {
        return back_image != null && content == null && back_video == null;
    }
    public String getLocal_image() {
        return local_image;
    }

    public void setLocal_image(String local_image) {
        this.local_image = local_image;
    }

    public String getLocal_image_back() {
        return local_image_back;
    }

    public void setLocal_image_back(String local_image_back) {
        this.local_image_back = local_image_back;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getCardUpType() {
        return cardUpType;
    }

    public void setCardUpType(int cardUpType) {
        this.cardUpType = cardUpType;
    }

    public String getQiNiuBytePath() {
        return qiNiuBytePath;
    }

    public void setQiNiuBytePath(String qiNiuBytePath) {
        this.qiNiuBytePath = qiNiuBytePath;
    }

    public String getQiNiuBytePathBack() {
        return qiNiuBytePathBack;
    }

    public void setQiNiuBytePathBack(String qiNiuBytePathBack) {
        this.qiNiuBytePathBack = qiNiuBytePathBack;
    }

    public int getIsUpQiNiu() {
        return isUpQiNiu;
    }

    public void setIsUpQiNiu(int isUpQiNiu) {
        this.isUpQiNiu = isUpQiNiu;
    }

    public int getIsUpQiNiuBack() {
        return isUpQiNiuBack;
    }

    public void setIsUpQiNiuBack(int isUpQiNiuBack) {
        this.isUpQiNiuBack = isUpQiNiuBack;
    }

    public int getIsChangePackage() {
        return isChangePackage;
    }

    public void setIsChangePackage(int isChangePackage) {
        this.isChangePackage = isChangePackage;
    }

    public Integer getIsChangeCurve() {
        return isChangeCurve;
    }

    public void setIsChangeCurve(Integer isChangeCurve) {
        this.isChangeCurve = isChangeCurve;
    }

    /**
     * False when the side has both an image and a video, since each helper rejects the other's
     * field. Example front: title null, image and video both set, so isOnlyImage fails on video,
     * isOnlyVideo fails on image, and the result is false.
     */
    public boolean isOnlyImageOrVideo(boolean isBack) {
        return isOnlyImage(isBack) || isOnlyVideo(isBack);
    }

    /**
     * The back side checks content, back_image and back_video; the front checks title, image and
     * video. Audio, previews and html fields play no part.
     */
    public boolean isOnlyVideo(boolean isBack) {
        if (isBack) {
            return content == null && back_image == null && back_video != null;
        } else {
            return title == null && image == null && video != null;
        }

    }

    /**
     * Mirror of isOnlyVideo with an image required and a video forbidden; only whether each field
     * is null is checked.
     */
    public boolean isOnlyImage(boolean isBack) {
        if (isBack) {
            return content == null && back_image != null && back_video == null;
        } else {
            return title == null && image != null && video == null;
        }

    }

    public int getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(int hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public Integer getCard_group_id() {
        return card_group_id;
    }

    public void setCard_group_id(Integer card_group_id) {
        this.card_group_id = card_group_id;
    }

    /**
     * cardSelect is kept by serialization and clone only; it is neither parceled nor set by the
     * all-args constructor.
     */
    public Integer getCardSelect() {
        return cardSelect;
    }

    public void setCardSelect(Integer cardSelect) {
        this.cardSelect = cardSelect;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, and flags is ignored.
     * writeString accepts null strings, writeValue keeps boxed nulls distinct from 0, and writeInt
     * serves the primitives. cardRemove and cardSelect are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(fingerprint);
        dest.writeString(card_uuid);
        dest.writeString(package_uuid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(audio);
        dest.writeString(back_image);
        dest.writeString(back_audio);
        dest.writeString(video);
        dest.writeString(video_preview);
        dest.writeString(back_video);
        dest.writeString(back_video_preview);
        dest.writeInt(period);
        dest.writeInt(sequence);
        dest.writeInt(pass_time);
        dest.writeInt(update_status);
        dest.writeInt(review_sequence);
        dest.writeInt(favorite);
        dest.writeInt(ignore);
        dest.writeInt(card_status);
        dest.writeInt(finish_period);
        dest.writeString(review_action);
        dest.writeInt(draft);
        dest.writeInt(finish_at);
        dest.writeInt(last_edit_time);
        dest.writeString(detail);
        dest.writeString(refer_url);
        dest.writeString(front_html);
        dest.writeString(back_html);
        // writeValue writes a type tag before the number, so these slots are not interchangeable
        // with writeInt and must be read back with readValue.
        dest.writeValue(is_dictionary_sync);
        dest.writeValue(card_period_id);
        dest.writeValue(addWay);
        dest.writeValue(inversion_period);
        dest.writeValue(inversion_time);
        dest.writeString(local_image);
        dest.writeString(local_image_back);
        dest.writeInt(show_type);
        dest.writeInt(cardUpType);
        dest.writeString(qiNiuBytePath);
        dest.writeString(qiNiuBytePathBack);
        dest.writeInt(isUpQiNiu);
        dest.writeInt(isUpQiNiuBack);
        dest.writeInt(isChangePackage);
        dest.writeValue(isChangeCurve);
        dest.writeInt(hasUpdate);
        dest.writeValue(card_group_id);
    }

    /**
     * cardRemove is set by the all-args constructor and survives serialization and clone, but a
     * parceled copy returns 0.
     */
    public Integer getCardRemove() {
        return cardRemove;
    }

    public void setCardRemove(Integer cardRemove) {
        this.cardRemove = cardRemove;
    }

    /**
     * Shallow copy through Object.clone: both objects share the same String and boxed-number
     * references. Those values are immutable and setters replace references, so a later change to
     * one copy does not show in the other. Because Cloneable is implemented, super.clone does not
     * throw here, yet callers must still handle the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
