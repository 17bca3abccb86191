/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Store attribution report response; only the envelope is read.
 */
public class HwcBean {

    public int code;
    public String message;
}
