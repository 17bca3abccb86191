/*
 * Plain holder for the feedback response's code and message, with a code getter.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Feedback submission response; only the envelope is read.
 */
public class FeedbackBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }
}
