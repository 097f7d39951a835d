/*
 * Holds a paged list of per-package settings in the same status, success and data wrapper as the
 * other list responses. As in the shop package response, the paging counters sit under _meta. Each
 * ListEntity row carries five int settings, and its package_uuid is the only field that names the
 * package.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class PackageSettingBean {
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
      private MetaEntity _meta;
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
      /**
       * Returns the stored list reference, or null if it was never set.
       */
      public List<ListEntity> getList() {
         return list;
      }

      /**
       * Each setting is a plain int with no range check, so any value is kept as given and an
       * unset field reads 0.
       */
      public static class ListEntity {
         private String package_uuid;
         private int inversion;
         private int auto_increase;
         /**
          * increment and increase_order are stored independently. No method here applies the
          * increment or uses the order.
          */
         private int increment;
         private int increase_order;
         /**
          * An int with the same name as period_id in the shop package rows, but no code here joins
          * the two.
          */
         private int period_id;
         public void setPackage_uuid(String package_uuid) {
            this.package_uuid = package_uuid;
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
         public void setPeriod_id(int period_id) {
            this.period_id = period_id;
         }
         public String getPackage_uuid() {
            return package_uuid;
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
         public int getPeriod_id() {
            return period_id;
         }
      }

      /**
       * Another separate MetaEntity type with the same five counters. As in the other responses,
       * pageCount and hasMore are stored as set rather than computed from totalCount, perPage and
       * currentPage.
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
