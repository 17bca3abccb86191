/*
 * Maps the server clock response into code, message and a data block of two timestamps.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Server clock response: timestamp in seconds and in nanoseconds.
 */
public class ServerTimeBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Boxed Long, so an absent value stays null, and unboxing that null into a long throws.
         */
        public Long timestamp;
        public Long timestamp_nano;

        public Long getTimestamp() {
            return timestamp;
        }

        public Long getTimestamp_nano() {
            return timestamp_nano;
        }
    }
}
