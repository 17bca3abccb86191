/*
 * Maps the user profile response: an envelope whose data holds the account's coins, progress,
 * invite details and config versions, each read through a getter.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * User profile response (GET user/profile). The version getters are named as in LoginUserBean.
 */
public class UserProfileBean {

    public int code;
    public String message;
    /**
     * Null when the response carried no data, and getData passes that null through.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A field the object was never given keeps Java's default: 0 for the int fields, null for
         * the String ones.
         */
        public String user_id;
        public int total_coin_value;
        public int history_coin_value;
        public int checkpoint;
        public int hp;
        public String invite_code;
        public int guess_checkpoint;
        /**
         * Kept as the int the server sends; nothing here turns it into a boolean.
         */
        public int is_invited;
        public String my_inviter;
        public int invite_way;
        /**
         * Kept as the raw string; nothing here parses it.
         */
        public String created;
        public String wx_id;
        public int config_change_status;
        public int config_version;
        public int withdraw_version;

        public String getUser_id() {
            return user_id;
        }

        public int getTotal_coin_value() {
            return total_coin_value;
        }

        public int getHistory_coin_value() {
            return history_coin_value;
        }

        public int getCheckpoint() {
            return checkpoint;
        }

        public int getHp() {
            return hp;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public int getGuess_checkpoint() {
            return guess_checkpoint;
        }

        public int getIs_invited() {
            return is_invited;
        }

        public String getMy_inviter() {
            return my_inviter;
        }

        public int getInvite_way() {
            return invite_way;
        }

        public String getCreated() {
            return created;
        }

        public String getWx_id() {
            return wx_id;
        }

        /**
         * The last three getters rename their fields: getCommonChangeToggle reads
         * config_change_status, getFinalConfigVersion reads config_version and getWithdrawVersion
         * reads withdraw_version.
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
