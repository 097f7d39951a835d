/*
 * Holds a login response: a status, a success flag, and a DataEntity with an access token string
 * and an int expire_at, each of which is only stored and returned.
 */
package com.dravinix.memory_butler.Beans;

public class LoginBean {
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
      private String access_token;
      /**
       * An int, so it reads 0 when unset and cannot hold values above 2147483647. Nothing here
       * compares it with the current time.
       */
      private int expire_at;
      public void setAccess_token(String access_token) {
         this.access_token = access_token;
      }
      public void setExpire_at(int expire_at) {
         this.expire_at = expire_at;
      }
      public String getAccess_token() {
         return access_token;
      }
      public int getExpire_at() {
         return expire_at;
      }
   }
}
