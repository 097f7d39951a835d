/*
 * Splits one search answer into three typed groups under data: dict_ch, dict_en and package, each
 * holding a list. The two dictionary groups share one card shape but live in separate classes,
 * ListBeanXX and ListBeanX. The package group holds shop package records with stats, download
 * files and categories. Every field is private with a getter, and only a package's isDownloadState
 * has a setter, so everything else comes from decoding. Callers must null-check each group and its
 * list before walking it.
 */
package com.dravinix.memory_butler.Beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A search's results in three groups: Chinese dictionary cards, English dictionary cards and shop
 * packages. A group is null when the search did not ask for it.
 */
public class SearchBeanWithClassification {

    /**
     * Null when the answer has no data key, and then no group can be reached.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each of the three groups is reached through its own getter and must be null-checked on its
     * own; one group being present says nothing about the others.
     */
    public static class DataBean {
        private DictChBean dict_ch;
        private DictEnBean dict_en;
        @SerializedName("package")
        private PackageBean packageX;

        public DictChBean getDict_ch() {
            return dict_ch;
        }

        public DictEnBean getDict_en() {
            return dict_en;
        }

        public PackageBean getPackageX() {
            return packageX;
        }

        /**
         * Wraps the Chinese cards in a list field, so the path to them is
         * getData().getDict_ch().getList().
         */
        public static class DictChBean {
            private List<ListBeanXX> list;

            public List<ListBeanXX> getList() {
                return list;
            }

            /**
             * A card of the Chinese dictionary.
             */
            public static class ListBeanXX {
                /**
                 * uuid identifies the card; key_word and fingerprint are further texts, kept
                 * exactly as sent with no check here.
                 */
                private String uuid;
                private String key_word;
                private String fingerprint;
                private String title;
                private String content;
                /**
                 * detail holds the text itself, and has_detail below is a separate boolean.
                 * Nothing here ties the two together, so each must be read on its own.
                 */
                private String detail;
                private boolean has_detail;
                private String refer_url;
                /**
                 * The front media (image, audio, video, video_preview) and back media (back_image,
                 * back_audio, back_video, back_video_preview) are texts, null when the key is
                 * absent.
                 */
                private String image;
                private String audio;
                private String video;
                private String video_preview;
                private String back_image;
                private String back_audio;
                private String back_video;
                private String back_video_preview;
                /**
                 * Both HTML sides are held whole as Strings.
                 */
                private String front_html;
                private String back_html;
                /**
                 * An int here, unlike the String updated_at of DownBatchShopCardBean.DataEntity.
                 */
                private int updated_at;
                /**
                 * card_status and finish_period read 0 when absent, which can't be told apart from
                 * a 0 that was sent.
                 */
                private int card_status;
                private int finish_period;

                /**
                 * The getters return the decoded values as they are, without copying or trimming.
                 */
                public String getUuid() {
                    return uuid;
                }

                public String getKey_word() {
                    return key_word;
                }

                public String getFingerprint() {
                    return fingerprint;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getDetail() {
                    return detail;
                }

                public boolean isHas_detail() {
                    return has_detail;
                }

                public String getRefer_url() {
                    return refer_url;
                }

                public String getImage() {
                    return image;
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

                public String getBack_image() {
                    return back_image;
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

                public String getFront_html() {
                    return front_html;
                }

                public String getBack_html() {
                    return back_html;
                }

                public int getUpdated_at() {
                    return updated_at;
                }

                public int getCard_status() {
                    return card_status;
                }

                public int getFinish_period() {
                    return finish_period;
                }
            }
        }

        /**
         * The same shape as DictChBean but a separate class, so code that handles both groups has
         * to treat them as two types.
         */
        public static class DictEnBean {
            private List<ListBeanX> list;

            /**
             * getList() returns null when the group came without a list.
             */
            public List<ListBeanX> getList() {
                return list;
            }

            /**
             * A card of the English dictionary.
             */
            public static class ListBeanX {
                /**
                 * Field for field the same as ListBeanXX, yet a ListBeanX can't be passed where a
                 * ListBeanXX is expected, and a field added to one class is not added to the
                 * other.
                 */
                private String uuid;
                private String key_word;
                private String fingerprint;
                private String title;
                private String content;
                private String detail;
                /**
                 * As in ListBeanXX, has_detail is decoded separately from detail.
                 */
                private boolean has_detail;
                private String refer_url;
                private String image;
                private String audio;
                private String video;
                private String video_preview;
                private String back_image;
                private String back_audio;
                private String back_video;
                private String back_video_preview;
                private String front_html;
                private String back_html;
                /**
                 * An int that reads 0 when absent.
                 */
                private int updated_at;
                private int card_status;
                private int finish_period;

                public String getUuid() {
                    return uuid;
                }

                public String getKey_word() {
                    return key_word;
                }

                public String getFingerprint() {
                    return fingerprint;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getDetail() {
                    return detail;
                }

                public boolean isHas_detail() {
                    return has_detail;
                }

                public String getRefer_url() {
                    return refer_url;
                }

                public String getImage() {
                    return image;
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

                public String getBack_image() {
                    return back_image;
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

                public String getFront_html() {
                    return front_html;
                }

                public String getBack_html() {
                    return back_html;
                }

                public int getUpdated_at() {
                    return updated_at;
                }

                public int getCard_status() {
                    return card_status;
                }

                public int getFinish_period() {
                    return finish_period;
                }
            }
        }

        /**
         * Wraps the shop packages in a list, reached as getData().getPackageX().getList().
         */
        public static class PackageBean {
            private List<ListBean> list;

            /**
             * getList() is null when the group has no list key.
             */
            public List<ListBean> getList() {
                return list;
            }

            /**
             * A shop package.
             */
            public static class ListBean {
                /**
                 * package_uuid, name, image, about, version and version_no describe the package.
                 * None of them has a setter, unlike PackageInfoActivityBean.DataBean, which lets
                 * screens set several of them.
                 */
                private String package_uuid;
                private String name;
                private String image;
                private String about;
                private String version;
                private int version_no;
                private String author_id;
                /**
                 * price, type, status, cards_total, time_rank and updated_at are ints that read 0
                 * when absent.
                 */
                private int price;
                /**
                 * 2: a VIP package.
                 */
                private int type;
                private int status;
                private int cards_total;
                private int time_rank;
                private int updated_at;
                /**
                 * Null when the package comes without stat, and then
                 * getStat().getPurchased_times() throws NullPointerException.
                 */
                private StatBean stat;
                /**
                 * This PackBean and the CategoryBean below are separate from
                 * PackageInfoActivityBean's classes of the same names, so turning a search result
                 * into a package page bean means copying field by field.
                 */
                private PackBean pack;
                private List<CategoryBean> category;
                /**
                 * Local, not sent by the server: the download state the search screen sets.
                 */
                private int isDownloadState;

                /**
                 * Like the other records, these getters hand back the decoded values unchanged.
                 */
                public String getPackage_uuid() {
                    return package_uuid;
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

                public String getVersion() {
                    return version;
                }

                public int getVersion_no() {
                    return version_no;
                }

                public String getAuthor_id() {
                    return author_id;
                }

                public int getPrice() {
                    return price;
                }

                public int getType() {
                    return type;
                }

                public int getStatus() {
                    return status;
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

                public StatBean getStat() {
                    return stat;
                }

                public PackBean getPack() {
                    return pack;
                }

                public List<CategoryBean> getCategory() {
                    return category;
                }

                public int getIsDownloadState() {
                    return isDownloadState;
                }

                /**
                 * The only setter in the whole answer; the field starts at 0 on every decoded
                 * package until the search screen sets it.
                 */
                public void setIsDownloadState(int isDownloadState) {
                    this.isDownloadState = isDownloadState;
                }

                public static class StatBean {
                    /**
                     * Reads 0 when absent.
                     */
                    private int purchased_times;

                    public int getPurchased_times() {
                        return purchased_times;
                    }
                }

                /**
                 * Sizes in bytes.
                 */
                public static class PackBean {
                    /**
                     * pack_name and pack_simple_name are the texts for the full and light files;
                     * each is null when absent.
                     */
                    private String pack_name;
                    private String pack_simple_name;
                    /**
                     * int sizes top out at 2147483647 bytes; a 3000000000-byte pack fits
                     * PackageInfoActivityBean's long fields but not these.
                     */
                    private int pack_size;
                    private int pack_simple_size;

                    public String getPack_name() {
                        return pack_name;
                    }

                    public String getPack_simple_name() {
                        return pack_simple_name;
                    }

                    public int getPack_size() {
                        return pack_size;
                    }

                    public int getPack_simple_size() {
                        return pack_simple_size;
                    }
                }

                public static class CategoryBean {
                    /**
                     * Like the package page's CategoryBean: an int id and three texts, each text
                     * null when absent.
                     */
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
            }
        }
    }
}
