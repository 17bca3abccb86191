/*
 * Holds a response code, a message and a nested data object with a token and user details, each
 * exposed through public fields plus getters and setters. Reading the user details takes getData
 * and then getUser_info. Either step may return null, because neither reference is initialised
 * here.
 */
package com.cyvovia.normetec.common.http.api.bean;

public class LoginUserBean {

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String token;
        public UserInfoBean user_info;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public static class UserInfoBean {

            public String name;
            public String head_image;
            public String uid;
            /**
             * config_change_status and config_version are read through getCommonChangeToggle and
             * getFinalConfigVersion, whose names differ from the fields. These two fields and
             * withdraw_version have getters but no setters, so they change only by direct field
             * assignment.
             */
            public int config_change_status;
            public int config_version;
            public int withdraw_version;
            public int pig_coin_value;
            public String getHead_image() {
                return head_image;
            }

            public String getName() {
                return name;
            }
            public int getPig_coin_value() {
                return pig_coin_value;
            }
            public String getUid() {
                return uid;
            }
            public int getCommonChangeToggle() {
                return config_change_status;
            }
            public int getFinalConfigVersion() {
                return config_version;
            }
            public int getWithdrawVersion() {
                return withdraw_version;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }
            public void setName(String name) {
                this.name = name;
            }
            public void setPig_coin_value(int pig_coin_value) {
                this.pig_coin_value = pig_coin_value;
            }
            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
