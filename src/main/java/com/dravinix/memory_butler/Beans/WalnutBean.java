/*
 * Holds three independent int counters, each read and written only through its own getter and
 * setter and defaulting to 0.
 */
package com.dravinix.memory_butler.Beans;

public class WalnutBean {
    private int walnut;
    private int card_count;
    /**
     * Nothing here keeps card_count_have within card_count or at least 0.
     */
    private int card_count_have;

    public int getWalnut() {
        return walnut;
    }

    public void setWalnut(int walnut) {
        this.walnut = walnut;
    }

    public int getCard_count() {
        return card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public int getCard_count_have() {
        return card_count_have;
    }

    public void setCard_count_have(int card_count_have) {
        this.card_count_have = card_count_have;
    }
}
