/*
 * Plain holder for a package name, a card count, its review cards and a selection flag; every
 * field has a getter and setter and starts at the Java default.
 */
package com.dravinix.memory_butler.Beans;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;

import java.util.List;

public class ClassifyPackageBean {
    private boolean isSelect;
    private List<CardBean> reviewCardList;
    private String packageName;
    /**
     * The card count is kept as a String here, unlike the int count in CardTypeBean.
     */
    private String cardNumber;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<CardBean> getReviewCardList() {
        return reviewCardList;
    }

    /**
     * The given list is stored as is, so later changes to it show through getReviewCardList.
     */
    public void setReviewCardList(List<CardBean> reviewCardList) {
        this.reviewCardList = reviewCardList;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
