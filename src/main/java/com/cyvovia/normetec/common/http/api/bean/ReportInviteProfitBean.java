/*
 * Plain holder for the invite profit report's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Invite profit report response; only the envelope is read.
 */
public class ReportInviteProfitBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }
}
