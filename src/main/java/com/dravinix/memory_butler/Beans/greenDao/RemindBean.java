/*
 * Holds one REMIND_BEAN row. RemindBeanDao builds it from a cursor through the five-argument
 * constructor and reads it back through the getters.
 */
package com.dravinix.memory_butler.Beans.greenDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A daily study reminder at time ("HH:mm"), also kept as hour and minute; isOpen turns it on.
 */
@Entity
public class RemindBean {
    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here keeps time, hour and minute in agreement, so whoever changes one has to set the
     * others too; for example, time "07:30" goes with hour 7 and minute 30.
     */
    private String time;
    private int hour;
    private int minute;
    /**
     * RemindBeanDao stores this as 1 or 0. It is false for a RemindBean made with the no-argument
     * constructor.
     */
    private boolean isOpen;

    public RemindBean(Long id, String time, int hour, int minute, boolean isOpen) {
        this.id = id;
        this.time = time;
        this.hour = hour;
        this.minute = minute;
        this.isOpen = isOpen;
    }

    public RemindBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
