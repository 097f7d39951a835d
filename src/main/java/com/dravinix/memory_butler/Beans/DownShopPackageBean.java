/*
 * Holds a paged package list response as a tree of plain mutable objects. The outer object carries
 * a numeric status, a success flag and one DataEntity. DataEntity pairs a MetaEntity of paging
 * counters with a list of ListEntity rows, and each row may carry one nested ShopPackageEntity.
 * Every setter stores its argument and every getter returns the stored value or reference.
 * Whatever fills the tree decides all of its content, and nothing here checks that the counters
 * agree with the list.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

/**
 * No constructor is declared, so a new instance has status 0, success false and data null until
 * the setters run. Callers reading getData() must handle null.
 */
public class DownShopPackageBean {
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
   /**
    * Named getSuccess rather than isSuccess. It returns the stored flag with no link to status, so
    * a caller that relies on both must read each one.
    */
   public boolean getSuccess() {
      return success;
   }
   public DataEntity getData() {
      return data;
   }

   /**
    * The paging object is held in a field named _meta, with accessors get_meta and set_meta. The
    * card list response uses meta and getMeta instead.
    */
   public static class DataEntity {
      private MetaEntity _meta;
      /**
       * The list reference is stored and returned as is, with no copy, so changes made through
       * getList() affect this object. It stays null if it is never set, which is distinct from an
       * empty list.
       */
      private List<ListEntity> list;
      public void set_meta(MetaEntity _meta) {
         this._meta = _meta;
      }
      public void setList(List<ListEntity> list) {
         this.list = list;
      }
      public MetaEntity get_meta() {
         return _meta;
      }
      public List<ListEntity> getList() {
         return list;
      }

      /**
       * One row of the list. Its package_uuid, package_version and status sit beside a nested
       * ShopPackageEntity that has its own package_uuid, version and status. No code here ties the
       * two sets together, so they can differ.
       */
      public static class ListEntity {
         private int id;
         private String package_uuid;
         private String package_version;
         private int cost;
         private int learn_times;
         private int status;
         private int period_id;
         private int belong;
         /**
          * Held in an int, so it defaults to 0 when never set and cannot hold any value above
          * 2147483647.
          */
         private int created_at;
         /**
          * May be null. getShopPackage() returns whatever was last set, with no fallback.
          */
         private ShopPackageEntity shopPackage;
         public void setId(int id) {
            this.id = id;
         }

         public int getPeriod_id() {
            return period_id;
         }

         public void setPeriod_id(int period_id) {
            this.period_id = period_id;
         }

         public void setPackage_uuid(String package_uuid) {
            this.package_uuid = package_uuid;
         }
         public void setPackage_version(String package_version) {
            this.package_version = package_version;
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
         public void setBelong(int belong) {
            this.belong = belong;
         }
         public void setCreated_at(int created_at) {
            this.created_at = created_at;
         }
         public void setShopPackage(ShopPackageEntity shopPackage) {
            this.shopPackage = shopPackage;
         }
         public int getId() {
            return id;
         }
         public String getPackage_uuid() {
            return package_uuid;
         }
         public String getPackage_version() {
            return package_version;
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
         public int getBelong() {
            return belong;
         }
         public int getCreated_at() {
            return created_at;
         }
         public ShopPackageEntity getShopPackage() {
            return shopPackage;
         }

         /**
          * Details of one package. The version is held twice, as the String version and the int
          * version_no, with no conversion between them. price, cards_total and time_rank are plain
          * ints with no range check, so a negative value is kept as given.
          */
         public static class ShopPackageEntity {
            private int id;
            private String package_uuid;
            private String version;
            private int version_no;
            private String name;
            private int category_id;
            private String category_name;
            private String image;
            private String about;
            private int price;
            private int cards_total;
            private int updated_at;
            private int time_rank;
            /**
             * Stored by reference like the outer list, so null and an empty list stay distinct.
             */
            private List<String> preview_cards;
            private int status;
            public void setId(int id) {
               this.id = id;
            }
            public void setPackage_uuid(String package_uuid) {
               this.package_uuid = package_uuid;
            }
            public void setVersion(String version) {
               this.version = version;
            }
            public void setVersion_no(int version_no) {
               this.version_no = version_no;
            }
            public void setName(String name) {
               this.name = name;
            }
            public void setCategory_id(int category_id) {
               this.category_id = category_id;
            }
            public void setCategory_name(String category_name) {
               this.category_name = category_name;
            }
            public void setImage(String image) {
               this.image = image;
            }
            public void setAbout(String about) {
               this.about = about;
            }
            public void setPrice(int price) {
               this.price = price;
            }
            public void setCards_total(int cards_total) {
               this.cards_total = cards_total;
            }
            public void setUpdated_at(int updated_at) {
               this.updated_at = updated_at;
            }
            public void setTime_rank(int time_rank) {
               this.time_rank = time_rank;
            }
            public void setPreview_cards(List<String> preview_cards) {
               this.preview_cards = preview_cards;
            }
            public void setStatus(int status) {
               this.status = status;
            }
            public int getId() {
               return id;
            }
            public String getPackage_uuid() {
               return package_uuid;
            }
            public String getVersion() {
               return version;
            }
            public int getVersion_no() {
               return version_no;
            }
            public String getName() {
               return name;
            }
            public int getCategory_id() {
               return category_id;
            }
            public String getCategory_name() {
               return category_name;
            }
            public String getImage() {
               return image;
            }
            public String getAbout() {
               return about;
            }
            public int getPrice() {
               return price;
            }
            public int getCards_total() {
               return cards_total;
            }
            public int getUpdated_at() {
               return updated_at;
            }
            public int getTime_rank() {
               return time_rank;
            }
            public List<String> getPreview_cards() {
               return preview_cards;
            }
            public int getStatus() {
               return status;
            }
         }
      }

      /**
       * Paging counters stored independently of one another. For totalCount 45 and perPage 20 this
       * object holds whatever pageCount was set, whether 3 or any other number. hasMore is
       * likewise never checked against currentPage and pageCount.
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
         /**
          * Returns the stored flag only. A caller that pages on it alone depends on whoever set it
          * keeping it consistent with currentPage and pageCount.
          */
         public boolean getHasMore() {
            return hasMore;
         }
      }
   }
}
