/*
 * Holds a paged card list response in the same status, success and data wrapper as the package
 * list response, but its data object keeps the paging counters under meta. Each ListEntity row
 * carries an order number, flag fields, a ValueEntity with the card's front and back content, and
 * an optional LatestMemoryBean record. Like the other response classes, it only stores and returns
 * what its setters receive, with no checks or derived values.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * With no declared constructor, status starts at 0, success at false and data at null.
 */
public class DownShopPackageCardBean {
   private int status;
   private boolean success;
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
   public DataEntity getData() {
      return data;
   }

   public static class DataEntity {
      /**
       * Named meta here, with getMeta and setMeta, where the package response uses _meta. Code
       * that reads both responses must use the matching accessor for each.
       */
      private MetaEntity meta;
      private List<ListEntity> list;
      public void setMeta(MetaEntity meta) {
         this.meta = meta;
      }
      public void setList(List<ListEntity> list) {
         this.list = list;
      }
      public MetaEntity getMeta() {
         return meta;
      }
      public List<ListEntity> getList() {
         return list;
      }

      /**
       * One card row. sequence is a plain int with no check for duplicates or order across the
       * list, so any sorting falls to the caller.
       */
      public static class ListEntity {
         /**
          * Read through getIsFavorite and written through setIsFavorite; it is false until set.
          */
         private boolean isFavorite;
         private int sequence;
         private String card_uuid;
         private ValueEntity value;
         /**
          * An int rather than a boolean, so callers compare it to a number. It reads 0 when never
          * set.
          */
         private int is_auto_add;
         /**
          * Stays null when no record was set, so callers of getLatestMemory() must check for null
          * before reading its fields.
          */
         private LatestMemoryBean latestMemory;


         public void setSequence(int sequence) {
            this.sequence = sequence;
         }
         public void setCard_uuid(String card_uuid) {
            this.card_uuid = card_uuid;
         }
         public void setValue(ValueEntity value) {
            this.value = value;
         }
         public void setIs_auto_add(int is_auto_add) {
            this.is_auto_add = is_auto_add;
         }
         public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
         }
         public void setLatestMemory(LatestMemoryBean latestMemory) {
            this.latestMemory = latestMemory;
         }
         public int getSequence() {
            return sequence;
         }
         public String getCard_uuid() {
            return card_uuid;
         }
         public ValueEntity getValue() {
            return value;
         }
         public int getIs_auto_add() {
            return is_auto_add;
         }
         public boolean getIsFavorite() {
            return isFavorite;
         }
         public LatestMemoryBean getLatestMemory() {
            return latestMemory;
         }

         /**
          * Card content. title, content and back_image are Strings, while image, audio and
          * back_audio are typed as Object. A reader therefore has to test the runtime type before
          * using those three, and gets null for any that was never set.
          */
         public static class ValueEntity {
            private String title;
            private String content;
            private Object image;
            private Object audio;
            private String back_image;
            private Object back_audio;
            /**
             * An int, so it defaults to 0 and cannot exceed 2147483647.
             */
            private int updated_at;
            public void setTitle(String title) {
               this.title = title;
            }
            public void setContent(String content) {
               this.content = content;
            }
            public void setImage(Object image) {
               this.image = image;
            }
            public void setAudio(Object audio) {
               this.audio = audio;
            }
            public void setBack_image(String back_image) {
               this.back_image = back_image;
            }
            public void setBack_audio(Object back_audio) {
               this.back_audio = back_audio;
            }
            public void setUpdated_at(int updated_at) {
               this.updated_at = updated_at;
            }
            public String getTitle() {
               return title;
            }
            public String getContent() {
               return content;
            }
            public Object getImage() {
               return image;
            }
            public Object getAudio() {
               return audio;
            }
            public String getBack_image() {
               return back_image;
            }
            public Object getBack_audio() {
               return back_audio;
            }
            public int getUpdated_at() {
               return updated_at;
            }
         }

         /**
          * Latest memory record for a card. It repeats card_uuid from the row, and nothing here
          * forces the two to match. review_actions is a single String that this class never
          * parses.
          */
         public static class LatestMemoryBean {
            private int id;
            private String card_uuid;
            private int period_id;
            private int package_learn_times;
            private String review_actions;
            private int finished_period;
            private int finished_at;
            private int created_at;
            /**
             * An int rather than a boolean, reading 0 if never set. finished_at and created_at are
             * ints in the same way and share the same 2147483647 limit.
             */
            private int is_finished;
            public int getId() {
               return id;
            }
            public void setId(int id) {
               this.id = id;
            }

            public String getCard_uuid() {
               return card_uuid;
            }
            public void setCard_uuid(String card_uuid) {
               this.card_uuid = card_uuid;
            }
            public int getPeriod_id() {
               return period_id;
            }
            public void setPeriod_id(int period_id) {
               this.period_id = period_id;
            }
            public int getPackage_learn_times() {
               return package_learn_times;
            }
            public void setPackage_learn_times(int package_learn_times) {
               this.package_learn_times = package_learn_times;
            }
            public String getReview_actions() {
               return review_actions;
            }
            public void setReview_actions(String review_actions) {
               this.review_actions = review_actions;
            }
            public int getFinished_period() {
               return finished_period;
            }
            public void setFinished_period(int finished_period) {
               this.finished_period = finished_period;
            }
            public int getFinished_at() {
               return finished_at;
            }
            public void setFinished_at(int finished_at) {
               this.finished_at = finished_at;
            }
            public int getCreated_at() {
               return created_at;
            }
            public void setCreated_at(int created_at) {
               this.created_at = created_at;
            }
            public int getIs_finished() {
               return is_finished;
            }
            public void setIs_finished(int is_finished) {
               this.is_finished = is_finished;
            }
         }
      }

      /**
       * Has the same five counters as the package response's MetaEntity but is a separate type. An
       * instance of one cannot be passed where the other is expected.
       */
      public static class MetaEntity {
         private int totalCount;
         private int pageCount;
         private int currentPage;
         private int perPage;
         private boolean hasMore;
         public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
         }
         public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
         }
         public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
         }
         public void setPerPage(int perPage) {
            this.perPage = perPage;
         }
         public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
         }
         public int getTotalCount() {
            return totalCount;
         }
         public int getPageCount() {
            return pageCount;
         }
         public int getCurrentPage() {
            return currentPage;
         }
         public int getPerPage() {
            return perPage;
         }
         public boolean getHasMore() {
            return hasMore;
         }
      }
   }
}
