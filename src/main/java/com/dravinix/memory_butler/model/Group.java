/*
 * Holds one group's id, name, owning topic id and rank through setters; getters exist only for id
 * and name, so topic_id and rank are written here but read nowhere in this class.
 */
package com.dravinix.memory_butler.model;

/**
 * A group of packages within a topic; the topic page shows a header for each group.
 */
public class Group {
    private long id;
    private String name;
    private long topic_id;
    private long rank;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }
}
