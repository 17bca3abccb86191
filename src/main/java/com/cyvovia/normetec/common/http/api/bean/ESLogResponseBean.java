/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Event-log upload response; only the envelope is read.
 */
public class ESLogResponseBean {

    public int code;
    public String message;
}
