/*
 * Holds a response with a status, a success flag and a DataEntity that has its own code and a list
 * of per-package results. Each PackagesEntity carries an action string, an IdEntity with client_id
 * and uuid, a code, a separate cards_code, and a list of per-card results built the same way.
 * Every member only stores and returns values, so any use of the client_id and uuid pairs is left
 * to callers.
 */
package com.dravinix.memory_butler.Beans;

import java.util.List;

public class GetUpPackageBean {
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
       * A code inside data, separate from the outer status field; neither is checked against the
       * other.
       */
      private int code;
      private List<PackagesEntity> packages;
      public void setCode(int code) {
         this.code = code;
      }
      public void setPackages(List<PackagesEntity> packages) {
         this.packages = packages;
      }
      public int getCode() {
         return code;
      }
      public List<PackagesEntity> getPackages() {
         return packages;
      }

      public static class PackagesEntity {
         private String action;
         private IdEntity id;
         /**
          * code belongs to the package entry, while cards_code is a separate int for its cards
          * list. Both default to 0 when unset.
          */
         private int code;
         private int cards_code;
         /**
          * May be null or empty. The reference is stored and returned without copying.
          */
         private List<CardsEntity> cards;
         public void setAction(String action) {
            this.action = action;
         }
         public void setId(IdEntity id) {
            this.id = id;
         }
         public void setCode(int code) {
            this.code = code;
         }
         public void setCards_code(int cards_code) {
            this.cards_code = cards_code;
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
         public int getCode() {
            return code;
         }
         public int getCards_code() {
            return cards_code;
         }
         public List<CardsEntity> getCards() {
            return cards;
         }

         /**
          * Paired identifiers, both Strings and both null until set.
          */
         public static class IdEntity {
            private String client_id;
            private String uuid;
            public void setClient_id(String client_id) {
               this.client_id = client_id;
            }
            public void setUuid(String uuid) {
               this.uuid = uuid;
            }
            public String getClient_id() {
               return client_id;
            }
            public String getUuid() {
               return uuid;
            }
         }

         /**
          * Per-card result with the same action, id and code shape as a package entry, but no
          * nested list.
          */
         public static class CardsEntity {
            private String action;
            private IdEntity id;
            private int code;
            public void setAction(String action) {
               this.action = action;
            }
            public void setId(IdEntity id) {
               this.id = id;
            }
            public void setCode(int code) {
               this.code = code;
            }
            public String getAction() {
               return action;
            }
            public IdEntity getId() {
               return id;
            }
            public int getCode() {
               return code;
            }

            /**
             * A distinct class from PackagesEntity.IdEntity despite having identical fields. A
             * card id cannot be assigned where a package id is expected without copying its two
             * values across.
             */
            public static class IdEntity {
               private String client_id;
               private String uuid;
               public void setClient_id(String client_id) {
                  this.client_id = client_id;
               }
               public void setUuid(String uuid) {
                  this.uuid = uuid;
               }
               public String getClient_id() {
                  return client_id;
               }
               public String getUuid() {
                  return uuid;
               }
            }
         }
      }
   }
}
