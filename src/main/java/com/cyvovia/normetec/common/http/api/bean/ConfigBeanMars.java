/*
 * Plain holder for the config response: status code, message, and data with a config version
 * string and an IdiomBean.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Server config response (GET config); its fields are read directly.
 */
public class ConfigBeanMars {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String config_version;
        public IdiomBean idiom;
    }
}
