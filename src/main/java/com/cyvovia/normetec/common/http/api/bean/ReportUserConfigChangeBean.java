/*
 * Maps the config change response: an envelope whose data holds user info with three integer
 * version fields.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Config version change response; the user info carries the versions now in effect (getters named as in LoginUserBean).
 */
public class ReportUserConfigChangeBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public UserInfoBean user_info;

        /**
         * Null when data has no user_info, so check before reading versions.
         */
        public UserInfoBean getUserInfo() {
            return user_info;
        }
    }

    public static class UserInfoBean {

        public int config_change_status;
        public int config_version;
        public int withdraw_version;

        /**
         * These getters rename their fields: getCommonChangeToggle reads config_change_status and
         * getFinalConfigVersion reads config_version. When tracing a value, search by its JSON
         * name.
         */
        public int getCommonChangeToggle() {
            return config_change_status;
        }

        public int getFinalConfigVersion() {
            return config_version;
        }

        public int getWithdrawVersion() {
            return withdraw_version;
        }
    }
}
