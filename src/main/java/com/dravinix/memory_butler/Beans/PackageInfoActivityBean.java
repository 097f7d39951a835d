/*
 * Used in two ways: decoding fills the whole DataBean, including its categories, download files
 * and sample cards, and screens also build one with new and set only the fields that have setters.
 * A hand-built DataBean therefore has null about, author, category, pack and previewCards, and 0
 * or false for the numbers that have no setter. Code that reads a package must handle both kinds.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * A shop package's page: its data, download files, categories and sample cards. The screens also
 * make DataBean themselves to hand a package on (BuyPackagePopup, the download items).
 */
public class PackageInfoActivityBean {

    /**
     * Null when the answer has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String package_uuid;
        /**
         * version is text and version_no is an int. Only version has a setter, so a hand-built
         * bean reads version_no as 0.
         */
        private String version;
        private int version_no;
        private String name;
        private String image;
        private String about;
        /**
         * author and author_id are read-only; neither has a setter.
         */
        private String author;
        private String author_id;
        /**
         * An int with a setter, so a screen can carry the price on a hand-built bean.
         */
        private int price;
        /**
         * 2: a VIP package.
         */
        private int type;
        /**
         * 4: a DIY package shared by its author.
         */
        private int status;
        /**
         * 2: in the paid user's store.
         */
        private int pay_type;
        /**
         * cards_total, time_rank and updated_at are ints with getters only; they read 0 when
         * absent.
         */
        private int cards_total;
        private int time_rank;
        private int updated_at;
        /**
         * No setter, so it is false on any hand-built bean.
         */
        private boolean can_refund;
        /**
         * rating is a float and ratingCount an int; both read 0 on a hand-built bean.
         */
        private float rating;
        private int ratingCount;
        /**
         * Local state, not sent by the server: the download state the screens set.
         */
        private int isDownloadState;
        /**
         * Local, not sent by the server.
         */
        private int isDIY;
        /**
         * category, pack and previewCards come only from decoding and have no setters; each is
         * null when absent.
         */
        private List<CategoryBean> category;
        private PackBean pack;
        private List<PreviewCardsBean> previewCards;

        public String getPackage_uuid() {
            return package_uuid;
        }

        /**
         * Setters exist only for package_uuid, version, name, image, price, pay_type,
         * isDownloadState and isDIY; every other field is read-only.
         */
        public void setPackage_uuid(String package_uuid) {
            this.package_uuid = package_uuid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVersion_no() {
            return version_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAbout() {
            return about;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public int getCards_total() {
            return cards_total;
        }

        public int getTime_rank() {
            return time_rank;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public boolean isCan_refund() {
            return can_refund;
        }

        public float getRating() {
            return rating;
        }

        public int getRatingCount() {
            return ratingCount;
        }

        public int getIsDownloadState() {
            return isDownloadState;
        }

        /**
         * Starts at 0, whether the bean was decoded or built by hand, until a screen sets it.
         */
        public void setIsDownloadState(int isDownloadState) {
            this.isDownloadState = isDownloadState;
        }

        public void setIsDIY(int isDIY) {
            this.isDIY = isDIY;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public PackBean getPack() {
            return pack;
        }

        public List<PreviewCardsBean> getPreviewCards() {
            return previewCards;
        }

        /**
         * One of the shop categories the package is listed under.
         */
        public static class CategoryBean {
            private int id;
            private String name;
            private String image;
            private String about;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getAbout() {
                return about;
            }
        }

        /**
         * The package's two download files: the full pack and the light one without media; sizes in bytes.
         */
        public static class PackBean {
            private String pack_name;
            private String pack_simple_name;
            /**
             * long sizes hold files larger than 2147483647 bytes. For example, a 3000000000-byte
             * pack fits here but would not fit the int fields of SearchBeanWithClassification's
             * PackBean.
             */
            private long pack_size;
            private long pack_simple_size;

            public String getPack_name() {
                return pack_name;
            }

            public String getPack_simple_name() {
                return pack_simple_name;
            }

            public long getPack_size() {
                return pack_size;
            }

            public long getPack_simple_size() {
                return pack_simple_size;
            }
        }

        /**
         * A card shown as a sample on the package page.
         */
        public static class PreviewCardsBean {
            /**
             * Each field is null when its key is absent.
             */
            private String title;
            private String image;
            private String video;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
