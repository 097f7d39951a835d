/*
 * Describes a topic with display fields, pricing and ownership flags. All fields are readable, and
 * fee_type is the only one with a setter.
 */
package com.dravinix.memory_butler.model;

public class TopicInfo {
    /**
     * Fee kinds 0, 1 and 2. This class never reads these constants itself.
     */
    public static final int TYPE_FREE = 0;
    public static final int TYPE_PAY = 1;
    public static final int TYPE_VIP = 2;

    private int id;
    private int style;
    private String name;
    private String image;
    private String cover;
    private String detail;
    private String bg_color;
    private int updated_at;
    /**
     * The original price, price and promotion price are stored side by side with has_promotion. No
     * getter here combines them or picks the effective price.
     */
    private int origin_price;
    private int price;
    private int promotion_price;
    private boolean has_promotion;
    private boolean hasOwn;
    private int hasCost;
    private int fee_type;

    public int getId() {
        return id;
    }

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCover() {
        return cover;
    }

    public String getDetail() {
        return detail;
    }

    public String getBg_color() {
        return bg_color;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public int getPrice() {
        return price;
    }

    public int getPromotion_price() {
        return promotion_price;
    }

    public boolean isHas_promotion() {
        return has_promotion;
    }

    public boolean isHasOwn() {
        return hasOwn;
    }

    public int getHasCost() {
        return hasCost;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }
}
