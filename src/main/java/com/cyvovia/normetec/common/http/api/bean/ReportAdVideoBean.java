/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Rewarded video report response; only the envelope is read.
 */
public class ReportAdVideoBean {

    public int code;
    public String message;
}
