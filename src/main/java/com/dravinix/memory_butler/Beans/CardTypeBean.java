/*
 * Plain holder for a card type's name, its card count and whether it is selected, with a getter
 * and setter for each and no checks on the values.
 */
package com.dravinix.memory_butler.Beans;

public class CardTypeBean {
    private String typeName;
    private int cardNumber;
    /**
     * Set by the constructor and changed afterwards only through setSelect.
     */
    private boolean select;

    public CardTypeBean(String typeName, int cardNumber, boolean select) {
        this.typeName = typeName;
        this.cardNumber = cardNumber;
        this.select = select;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
