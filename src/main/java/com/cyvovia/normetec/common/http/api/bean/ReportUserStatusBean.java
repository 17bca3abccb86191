/*
 * Plain holder for the user status report's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * User status report response; only the envelope is read.
 */
public class ReportUserStatusBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }
}
