/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Invite-reason confirmation response; only the envelope is read.
 */
public class AttributionConfirmBean {

    public int code;
    public String message;
}
