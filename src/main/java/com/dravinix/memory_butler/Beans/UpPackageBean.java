/*
 * Holds a list of ValueEntity entries, each pairing an action string, an IdEntity, an AttrsEntity
 * with name, about and image, and a list of CardsEntity entries that repeat the action, id and
 * attrs shape at card level. Values only go in through setters and come out through getters. Lists
 * are stored and returned as the same references, never copied, and anything unset reads as null.
 * Building one means creating and setting each nested object and list yourself, since no
 * constructor or method creates them.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class UpPackageBean {
    /**
     * Null until setValue is called, and an empty list is also accepted.
     */
    private List<ValueEntity> value;

    public void setValue(List<ValueEntity> value) {
        this.value = value;
    }

    public List<ValueEntity> getValue() {
        return value;
    }

    public static class ValueEntity {
        /**
         * action is free text, and no code here checks it against fixed values for either packages
         * or cards.
         */
        private String action;
        private IdEntity id;
        private AttrsEntity attrs;
        private List<CardsEntity> cards;

        public void setAction(String action) {
            this.action = action;
        }

        public void setId(IdEntity id) {
            this.id = id;
        }

        public void setAttrs(AttrsEntity attrs) {
            this.attrs = attrs;
        }

        public void setCards(List<CardsEntity> cards) {
            this.cards = cards;
        }

        public String getAction() {
            return action;
        }

        public IdEntity getId() {
            return id;
        }

        public AttrsEntity getAttrs() {
            return attrs;
        }

        public List<CardsEntity> getCards() {
            return cards;
        }

        /**
         * Pairs a uuid with a client_id, where both may be null and neither is derived from the
         * other.
         */
        public static class IdEntity {
            private String uuid;
            private String client_id;

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public String getUuid() {
                return uuid;
            }

            public String getClient_id() {
                return client_id;
            }
        }

        public static class AttrsEntity {
            private String name;
            private String about;
            private String image;

            public void setName(String name) {
                this.name = name;
            }

            public void setAbout(String about) {
                this.about = about;
            }

            public void setImage(String image) {
                this.image = image;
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
        }

        /**
         * Inside CardsEntity the simple names IdEntity and AttrsEntity resolve to its own nested
         * classes, which shadow the package-level ones above. The two IdEntity classes have the
         * same fields but are different types, so one cannot be assigned to the other.
         */
        public static class CardsEntity {
            private String action;
            private IdEntity id;
            /**
             * References CardsEntity.AttrsEntity, the card-level class with content, title,
             * detail, refer_url, image and back_image, not the package-level one.
             */
            private AttrsEntity attrs;

            public void setAction(String action) {
                this.action = action;
            }

            public void setId(IdEntity id) {
                this.id = id;
            }

            public void setAttrs(AttrsEntity attrs) {
                this.attrs = attrs;
            }

            public String getAction() {
                return action;
            }

            public IdEntity getId() {
                return id;
            }

            public AttrsEntity getAttrs() {
                return attrs;
            }

            public static class IdEntity {
                private String uuid;
                private String client_id;

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public void setClient_id(String client_id) {
                    this.client_id = client_id;
                }

                public String getUuid() {
                    return uuid;
                }

                public String getClient_id() {
                    return client_id;
                }
            }

            /**
             * Unlike the package-level AttrsEntity, which has name, about and image, this one
             * carries card text, a reference URL string and two image strings.
             */
            public static class AttrsEntity {
                private String content;
                private String title;
                private String detail;
                private String refer_url;

                public String getRefer_url() {
                    return refer_url;
                }

                public void setRefer_url(String refer_url) {
                    this.refer_url = refer_url;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getBack_image() {
                    return back_image;
                }

                public void setBack_image(String back_image) {
                    this.back_image = back_image;
                }

                /**
                 * image and back_image are declared after the accessors, which Java allows
                 * anywhere in a class body, so the accessors above still compile and use them.
                 */
                private String image;
                private String back_image;
            }
        }
    }
}
