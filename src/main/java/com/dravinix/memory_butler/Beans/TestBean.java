/*
 * Holds a record with numeric and string identifiers plus two nested value groups, AttrsEntity and
 * ExtEntity, each reached only through its getter and replaced only through its setter. No method
 * validates, copies or derives anything, so an unset int reads as 0 and an unset reference as
 * null.
 */
package com.dravinix.memory_butler.Beans;

public class TestBean {
    private int id;
    private int action_time;
    private String uuid;
    /**
     * Typed as Object, so any value, including a String, a number or null, can be stored, and
     * callers must cast what getPackage_uuid returns.
     */
    private Object package_uuid;
    /**
     * Both nested objects stay null until their setters are called, so callers reading through
     * getAttrs or getExt must handle null.
     */
    private AttrsEntity attrs;
    private ExtEntity ext;

    public void setId(int id) {
        this.id = id;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPackage_uuid(Object package_uuid) {
        this.package_uuid = package_uuid;
    }

    public void setAttrs(AttrsEntity attrs) {
        this.attrs = attrs;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }

    public int getId() {
        return id;
    }

    public int getAction_time() {
        return action_time;
    }

    public String getUuid() {
        return uuid;
    }

    public Object getPackage_uuid() {
        return package_uuid;
    }

    public AttrsEntity getAttrs() {
        return attrs;
    }

    public ExtEntity getExt() {
        return ext;
    }

    /**
     * Distinct from the AttrsEntity classes nested in the other beans of this package despite the
     * shared simple name, so outside this class refer to it as TestBean.AttrsEntity.
     */
    public static class AttrsEntity {
        private String uuid;
        private String name;
        private String about;
        private String image;
        private int fanzhuan;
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

    /**
     * Carries a single int, so getCards_total on a fresh instance gives 0.
     */
    public static class ExtEntity {
        private int cards_total;

        public void setCards_total(int cards_total) {
            this.cards_total = cards_total;
        }

        public int getCards_total() {
            return cards_total;
        }
    }
}
