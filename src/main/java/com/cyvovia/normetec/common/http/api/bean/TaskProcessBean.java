/*
 * Plain holder for a response's status code and message.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Task progress response; only the envelope is read.
 */
public class TaskProcessBean {

    public int code;
    public String message;
}
