/*
 * Holds a registration result: a status code, a success flag and a nested entity with an access
 * token and its expiry, all set and read through plain accessors with no checks.
 */
package com.dravinix.memory_butler.Beans;

public class RegisterBean {

    private int status;
    private boolean success;
    /**
     * Stays null until setData is called, so callers must check it before reading the token.
     */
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
         * Defaults to 0 when never set.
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
