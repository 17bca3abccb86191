/*
 * Maps the anti-addiction response: a code and message envelope around data, whose error field and
 * nested anti_addiction object carry the result.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Anti-addiction response: error is null when the request was accepted; level 0 means unrestricted.
 */
public class AntiInfoBean {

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
         * Typed as Object, so whatever shape was sent lands here and its use is left to the
         * caller.
         */
        public Object error;
        /**
         * Null when the response has no anti_addiction object, so check it before reading the
         * level.
         */
        public AntiAddictionBean anti_addiction;

        public Object getError() {
            return error;
        }

        public AntiAddictionBean getAnti_addiction() {
            return anti_addiction;
        }

        public static class AntiAddictionBean {

            public int anti_addiction_level;

            public int getAnti_addiction_level() {
                return anti_addiction_level;
            }
        }
    }
}
