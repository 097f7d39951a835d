/*
 * Holds a dictionary package download response as a tree of plain mutable objects. The top level
 * keeps a status, a success flag and one DataEntity, which holds two package records, one under
 * dict_en and one under dict_ch, each with its own nested SelfPackageEntity. No method here
 * computes or checks anything: each setter stores its argument and each getter returns the stored
 * value or reference, so every value is exactly what the last setter call put in. Until a setter
 * runs, int fields read 0, the boolean reads false and every String or object field reads null, so
 * a walk such as getData().getDict_en().getSelfPackage() has to handle null at each step.
 */
package com.dravinix.memory_butler.Beans;

/**
 * 下载词典包返回的Bean
 */

public class DownDictionaryPackageBean {

    /**
     * A plain int with no range check; nothing here ties it to success, so a status and a success
     * flag that disagree are both stored as given.
     */
    private int status;
    /**
     * Read through getSuccess rather than isSuccess; JavaBeans rules accept either form for a
     * boolean, so the bean property is still named success.
     */
    private boolean success;
    /**
     * The only link from the top level to the two package records; it stays null until setData is
     * called.
     */
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Returns the stored DataEntity itself, not a copy, so changes made through the returned
     * object are seen by every holder of this bean.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created on its own and attached with setData without any
     * DownDictionaryPackageBean instance existing first.
     */
    public static class DataEntity {

        /**
         * The accessors keep the underscore, so the bean properties are dict_en and dict_ch;
         * renaming a field together with its get/set pair changes that property name for anything
         * that binds by it.
         */
        private DictEnEntity dict_en;
        /**
         * Either record can be null while the other is set; nothing here requires both to be
         * present.
         */
        private DictChEntity dict_ch;

        public void setDict_en(DictEnEntity dict_en) {
            this.dict_en = dict_en;
        }

        public void setDict_ch(DictChEntity dict_ch) {
            this.dict_ch = dict_ch;
        }

        public DictEnEntity getDict_en() {
            return dict_en;
        }

        public DictChEntity getDict_ch() {
            return dict_ch;
        }

        /**
         * Declares the same fields and accessors as DictChEntity but is a separate type, so an
         * edit meant for both layouts has to be made in both classes, and an object of one cannot
         * be passed where the other is expected.
         */
        public static class DictEnEntity {
            private int id;
            /**
             * id and user_id are independent ints; no relation between them or to the outer status
             * is checked.
             */
            private int user_id;
            /**
             * Kept as given: null and an empty string stay distinct, and neither is rejected.
             */
            private String package_uuid;
            private String package_version;
            /**
             * inversion, auto_increase, increment and increase_order are separate ints; none is
             * derived from another, so setting one leaves the rest at their last value or 0.
             */
            private int inversion;
            private int auto_increase;
            private int increment;
            private int increase_order;
            private int cost;
            private int learn_times;
            private int status;
            private int period_id;
            /**
             * Held as an int, so only values in the 32-bit signed range fit; no conversion to any
             * date type happens in this bean.
             */
            private int created_at;
            private int belong;
            /**
             * Refers to the SelfPackageEntity nested in this class, not the like-named class under
             * DictChEntity.
             */
            private SelfPackageEntity selfPackage;

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setPackage_uuid(String package_uuid) {
                this.package_uuid = package_uuid;
            }

            public void setPackage_version(String package_version) {
                this.package_version = package_version;
            }

            public void setInversion(int inversion) {
                this.inversion = inversion;
            }

            public void setAuto_increase(int auto_increase) {
                this.auto_increase = auto_increase;
            }

            public void setIncrement(int increment) {
                this.increment = increment;
            }

            public void setIncrease_order(int increase_order) {
                this.increase_order = increase_order;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public void setLearn_times(int learn_times) {
                this.learn_times = learn_times;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setPeriod_id(int period_id) {
                this.period_id = period_id;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setBelong(int belong) {
                this.belong = belong;
            }

            public void setSelfPackage(SelfPackageEntity selfPackage) {
                this.selfPackage = selfPackage;
            }

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getPackage_uuid() {
                return package_uuid;
            }

            public String getPackage_version() {
                return package_version;
            }

            public int getInversion() {
                return inversion;
            }

            public int getAuto_increase() {
                return auto_increase;
            }

            public int getIncrement() {
                return increment;
            }

            public int getIncrease_order() {
                return increase_order;
            }

            public int getCost() {
                return cost;
            }

            public int getLearn_times() {
                return learn_times;
            }

            public int getStatus() {
                return status;
            }

            public int getPeriod_id() {
                return period_id;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getBelong() {
                return belong;
            }

            /**
             * Returns the same nested object that was stored, or null if setSelfPackage was never
             * called.
             */
            public SelfPackageEntity getSelfPackage() {
                return selfPackage;
            }

            /**
             * Shares its simple name with DictChEntity.SelfPackageEntity; code outside these
             * classes has to qualify it, as in
             * DownDictionaryPackageBean.DataEntity.DictEnEntity.SelfPackageEntity, to get this
             * one.
             */
            public static class SelfPackageEntity {

                private String uuid;
                private String name;
                private String about;
                private String image;
                /**
                 * fanzhuan and the outer record's inversion are separate ints; nothing here keeps
                 * them in step.
                 */
                private int fanzhuan;
                /**
                 * Independent of the outer record's created_at; setting one leaves the other
                 * untouched.
                 */
                private int updated_at;

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setAbout(String about) {
                    this.about = about;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setFanzhuan(int fanzhuan) {
                    this.fanzhuan = fanzhuan;
                }

                public void setUpdated_at(int updated_at) {
                    this.updated_at = updated_at;
                }

                public String getUuid() {
                    return uuid;
                }

                public String getName() {
                    return name;
                }

                public String getAbout() {
                    return about;
                }

                public String getImage() {
                    return image;
                }

                public int getFanzhuan() {
                    return fanzhuan;
                }

                public int getUpdated_at() {
                    return updated_at;
                }
            }
        }

        /**
         * Same layout as DictEnEntity, field for field, but a distinct type with its own nested
         * SelfPackageEntity.
         */
        public static class DictChEntity {
            private int id;
            private int user_id;
            /**
             * package_uuid here and in DictEnEntity are unrelated fields; nothing compares them or
             * requires them to differ.
             */
            private String package_uuid;
            private String package_version;
            private int inversion;
            private int auto_increase;
            private int increment;
            private int increase_order;
            private int cost;
            private int learn_times;
            private int status;
            private int period_id;
            private int created_at;
            private int belong;
            /**
             * Points to DictChEntity.SelfPackageEntity; an instance of the DictEnEntity variant
             * cannot be stored here.
             */
            private SelfPackageEntity selfPackage;

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setPackage_uuid(String package_uuid) {
                this.package_uuid = package_uuid;
            }

            public void setPackage_version(String package_version) {
                this.package_version = package_version;
            }

            public void setInversion(int inversion) {
                this.inversion = inversion;
            }

            public void setAuto_increase(int auto_increase) {
                this.auto_increase = auto_increase;
            }

            public void setIncrement(int increment) {
                this.increment = increment;
            }

            public void setIncrease_order(int increase_order) {
                this.increase_order = increase_order;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public void setLearn_times(int learn_times) {
                this.learn_times = learn_times;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setPeriod_id(int period_id) {
                this.period_id = period_id;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setBelong(int belong) {
                this.belong = belong;
            }

            public void setSelfPackage(SelfPackageEntity selfPackage) {
                this.selfPackage = selfPackage;
            }

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getPackage_uuid() {
                return package_uuid;
            }

            public String getPackage_version() {
                return package_version;
            }

            public int getInversion() {
                return inversion;
            }

            public int getAuto_increase() {
                return auto_increase;
            }

            public int getIncrement() {
                return increment;
            }

            public int getIncrease_order() {
                return increase_order;
            }

            public int getCost() {
                return cost;
            }

            public int getLearn_times() {
                return learn_times;
            }

            public int getStatus() {
                return status;
            }

            public int getPeriod_id() {
                return period_id;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getBelong() {
                return belong;
            }

            /**
             * Hands back the stored reference unchanged, so a caller editing the returned object
             * edits this record's package data.
             */
            public SelfPackageEntity getSelfPackage() {
                return selfPackage;
            }

            /**
             * Second class with this simple name in the file; inside DictChEntity the short name
             * resolves to this one.
             */
            public static class SelfPackageEntity {

                private String uuid;
                private String name;
                private String about;
                private String image;
                private int fanzhuan;
                /**
                 * Held as an int like the other timestamps in this file, with the same 32-bit
                 * signed range limit.
                 */
                private int updated_at;

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setAbout(String about) {
                    this.about = about;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setFanzhuan(int fanzhuan) {
                    this.fanzhuan = fanzhuan;
                }

                public void setUpdated_at(int updated_at) {
                    this.updated_at = updated_at;
                }

                public String getUuid() {
                    return uuid;
                }

                public String getName() {
                    return name;
                }

                public String getAbout() {
                    return about;
                }

                public String getImage() {
                    return image;
                }

                public int getFanzhuan() {
                    return fanzhuan;
                }

                public int getUpdated_at() {
                    return updated_at;
                }
            }
        }
    }
}
