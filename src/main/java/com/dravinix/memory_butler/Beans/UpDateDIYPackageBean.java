/*
 * Holds a three-part record: an int status, a success flag and a list of DataEntity items. Each
 * item carries identifiers, an AttrsEntity of content strings and an ExtEntity that may hold one
 * MemoryEntity. Data only goes in through setters and comes out through getters at every level,
 * and nothing is computed, checked or copied, so unset ints read 0, unset booleans false and unset
 * references null. Callers walk the tree as getData(), then an item's getAttrs() or
 * getExt().getMemory(), and each step can return null if it was never set.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class UpDateDIYPackageBean {
    /**
     * Kept separate from success, and nothing here ties a given status value to the flag, so
     * callers must read both.
     */
    private int status;
    private boolean success;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getData, and both null and an empty list are accepted.
     */
    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Named getSuccess, not isSuccess, and it returns the stored flag, which stays false until
     * setSuccess is called.
     */
    public boolean getSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One item of the data list, whose nested AttrsEntity and ExtEntity are separate types from
     * the same-named classes in TestBean and UpPackageBean.
     */
    public static class DataEntity {
        private int id;
        /**
         * action is free text and type a plain int, and no code here restricts either to a set of
         * values.
         */
        private String action;
        /**
         * Held as int, so a value outside the int range cannot be stored here.
         */
        private int action_time;
        private int type;
        private String uuid;
        /**
         * A String here, unlike the Object-typed package_uuid in TestBean, so only text or null
         * fits.
         */
        private String package_uuid;
        private AttrsEntity attrs;
        private ExtEntity ext;

        public void setId(int id) {
            this.id = id;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAction_time(int action_time) {
            this.action_time = action_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setPackage_uuid(String package_uuid) {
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

        public String getAction() {
            return action;
        }

        public int getAction_time() {
            return action_time;
        }

        public int getType() {
            return type;
        }

        public String getUuid() {
            return uuid;
        }

        public String getPackage_uuid() {
            return package_uuid;
        }

        public AttrsEntity getAttrs() {
            return attrs;
        }

        public ExtEntity getExt() {
            return ext;
        }

        /**
         * Like TestBean.ExtEntity it holds cards_total, but it adds a single MemoryEntity that
         * stays null until setMemory is called.
         */
        public static class ExtEntity {
            private int cards_total;
            private MemoryEntity memory;

            public void setCards_total(int cards_total) {
                this.cards_total = cards_total;
            }

            public void setMemory(MemoryEntity memory) {
                this.memory = memory;
            }

            public int getCards_total() {
                return cards_total;
            }

            public MemoryEntity getMemory() {
                return memory;
            }

            /**
             * Holds one memory record keyed by its own int id and a card_uuid string, and every
             * int defaults to 0 when not set.
             */
            public static class MemoryEntity {
                private int id;
                private String card_uuid;
                /**
                 * period_id, package_learn_times and finished_period are independent ints, and
                 * nothing here keeps finished_period within any range relative to period_id.
                 */
                private int period_id;
                private int package_learn_times;
                /**
                 * Kept as one opaque String that nothing in this class splits or parses, so any
                 * structure inside it is up to the code that fills and reads it.
                 */
                private String review_actions;
                private int finished_period;
                private int finished_at;
                private int created_at;
                /**
                 * Stored as int, so any value is accepted, not only 0 and 1.
                 */
                private int is_finished;
                /**
                 * add_way is likewise an unrestricted int with default 0.
                 */
                private int add_way;

                public void setId(int id) {
                    this.id = id;
                }

                public void setCard_uuid(String card_uuid) {
                    this.card_uuid = card_uuid;
                }

                public void setPeriod_id(int period_id) {
                    this.period_id = period_id;
                }

                public void setPackage_learn_times(int package_learn_times) {
                    this.package_learn_times = package_learn_times;
                }

                public void setReview_actions(String review_actions) {
                    this.review_actions = review_actions;
                }

                public void setFinished_period(int finished_period) {
                    this.finished_period = finished_period;
                }

                public void setFinished_at(int finished_at) {
                    this.finished_at = finished_at;
                }

                public void setCreated_at(int created_at) {
                    this.created_at = created_at;
                }

                public void setIs_finished(int is_finished) {
                    this.is_finished = is_finished;
                }

                public void setAdd_way(int add_way) {
                    this.add_way = add_way;
                }

                public int getId() {
                    return id;
                }

                public String getCard_uuid() {
                    return card_uuid;
                }

                public int getPeriod_id() {
                    return period_id;
                }

                public int getPackage_learn_times() {
                    return package_learn_times;
                }

                public String getReview_actions() {
                    return review_actions;
                }

                public int getFinished_period() {
                    return finished_period;
                }

                public int getFinished_at() {
                    return finished_at;
                }

                public int getCreated_at() {
                    return created_at;
                }

                public int getIs_finished() {
                    return is_finished;
                }

                public int getAdd_way() {
                    return add_way;
                }
            }
        }

        /**
         * Groups twenty fields: seventeen Strings plus fanzhuan, created_at and updated_at as
         * ints. Every String defaults to null and every int to 0, and no setter checks its input.
         */
        public static class AttrsEntity {
            private String uuid;
            private String name;
            private String content;
            private String detail;
            private String back_image;
            /**
             * refer_url is kept as a raw String, and no format check is done when it is set.
             */
            private String refer_url;
            private String about;
            private String image;
            /**
             * fanzhuan is an int that defaults to 0 and takes any value.
             */
            private int fanzhuan;
            private String title;
            private String audio;
            private String video;
            /**
             * video_preview is stored apart from video, so one can be set without the other.
             */
            private String video_preview;
            /**
             * The back_ fields (back_image, back_audio, back_video, back_video_preview, back_html)
             * are set independently of their unprefixed counterparts, and nothing copies one side
             * to the other.
             */
            private String back_audio;
            private String back_video;
            private String back_video_preview;
            /**
             * front_html and back_html hold whole markup strings as given, and nothing here
             * escapes or trims them.
             */
            private String front_html;
            private String back_html;
            /**
             * created_at and updated_at are independent ints, and no code keeps updated_at at or
             * after created_at.
             */
            private int created_at;
            private int updated_at;

            /**
             * The accessors for created_at come before those of the other fields, and this order
             * has no effect on behavior.
             */
            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setBack_image(String back_image) {
                this.back_image = back_image;
            }

            public void setRefer_url(String refer_url) {
                this.refer_url = refer_url;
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

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setVideo_preview(String video_preview) {
                this.video_preview = video_preview;
            }

            public void setBack_audio(String back_audio) {
                this.back_audio = back_audio;
            }

            public void setBack_video(String back_video) {
                this.back_video = back_video;
            }

            public void setBack_video_preview(String back_video_preview) {
                this.back_video_preview = back_video_preview;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setFront_html(String front_html) {
                this.front_html = front_html;
            }

            public void setBack_html(String back_html) {
                this.back_html = back_html;
            }

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getDetail() {
                return detail;
            }

            public String getBack_image() {
                return back_image;
            }

            public String getRefer_url() {
                return refer_url;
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

            public String getTitle() {
                return title;
            }

            public String getAudio() {
                return audio;
            }

            public String getVideo() {
                return video;
            }

            public String getVideo_preview() {
                return video_preview;
            }

            public String getBack_audio() {
                return back_audio;
            }

            public String getBack_video() {
                return back_video;
            }

            public String getBack_video_preview() {
                return back_video_preview;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            /**
             * The getters end with the two markup fields, and each returns the stored reference
             * unchanged.
             */
            public String getFront_html() {
                return front_html;
            }

            public String getBack_html() {
                return back_html;
            }
        }
    }
}
