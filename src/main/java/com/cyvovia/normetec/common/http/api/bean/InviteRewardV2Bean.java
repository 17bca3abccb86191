/*
 * Plain holder for the invite-code report's code and message, with getters for both.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Invite-code report response; only the envelope is read.
 */
public class InviteRewardV2Bean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
