/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Fullscreen video report response; only the envelope is read.
 */
public class ReportInterAdBean {

    public int code;
    public String message;
}
