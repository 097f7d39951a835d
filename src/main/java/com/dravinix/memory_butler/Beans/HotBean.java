/*
 * Declares empty nested types, HotBean.DataBean.ListBean, with no fields, so decoding into them
 * keeps nothing.
 */
package com.dravinix.memory_butler.Beans;

/**
 * A page of topic/package-list. Only the types are used: as MemoryService's return type and as the
 * element type of MyApplication's shop lists, so no field is read.
 */
public class HotBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
