/*
 * Carries one MEMORY_CURVE_BEAN row between MemoryCurveBeanDao and the rest of the app. The DAO
 * builds it through the all-arguments constructor and stores it through the getters.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A memory curve. periodId is the id that cards and packages name (card_period_id,
 * package_period_id); rawValue is the JSON array of review stages, such as "[0,1,2,3,4,5,6,7]".
 * defaultValue 1 marks the default curve, belong 1 a built-in curve whose name can't be edited;
 * isSync is the upload state: 0 in step with the server, 1 created, 2 edited, 3 made default,
 * 4 deleted here and not yet sent.
 */
@Entity
public class MemoryCurveBean {
    /**
     * Local row key, null before insert. It is separate from periodId, which is the id other
     * records use to name a curve.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive, so its column is NOT NULL, and a curve built with the no-argument constructor
     * has periodId 0 until it is set.
     */
    private int periodId;
    private String title;
    private String detail;
    /**
     * Kept as text; nothing in this class parses or checks it, so a value such as "[0,1,2]" is
     * stored exactly as given.
     */
    private String rawValue;
    private int defaultValue;
    private int belong;
    /**
     * Like defaultValue and belong, this starts at 0 in the no-argument constructor, which the
     * class comment reads as in step. A locally created curve therefore needs it set to 1.
     */
    private int isSync;

    /**
     * Arguments come in column order. title, detail and rawValue are all String, so a swap among
     * them compiles and is stored as given.
     */
    public MemoryCurveBean(Long id, int periodId, String title, String detail, String rawValue,
            int defaultValue, int belong, int isSync) {
        this.id = id;
        this.periodId = periodId;
        this.title = title;
        this.detail = detail;
        this.rawValue = rawValue;
        this.defaultValue = defaultValue;
        this.belong = belong;
        this.isSync = isSync;
    }

    public MemoryCurveBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPeriodId() {
        return this.periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRawValue() {
        return this.rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public int getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getBelong() {
        return this.belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public int getIsSync() {
        return this.isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
