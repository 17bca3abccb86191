/*
 * Maps the push-user login response: code, message, and data holding the user id.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Push-user login response: the user id the push server knows this device by.
 */
public class PushUserLoginBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the response had no data, so check it before calling getUser_id.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
