/*
 * Plain holder for the push endpoints' status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Push token endpoints response; only the envelope is read.
 */
public class PushCommonResponsesBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }
}
