/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Account bind response; only the envelope is read.
 */
public class UserBindBean {

    public int code;
    public String message;
}
