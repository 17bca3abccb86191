/*
 * Holds a code, a message and a data object reporting an upgrade of the highest level. The data
 * object has the new level, a reward type with a double value, an event id and a total coin count,
 * each with a plain getter and setter. data starts null, so getData() must be checked before use.
 */
package com.cyvovia.normetec.common.http.api.bean;

public class UpgradeHighestPigBean {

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

        public int current_highest_level;
        /**
         * reward_value is a double while total_coin_value is an int, so combining them in int
         * arithmetic needs an explicit cast.
         */
        public double reward_value;
        public int reward_type;
        /**
         * event_id is a String here, while LotteryResultBean names the same kind of field eventId;
         * accessors differ accordingly.
         */
        public String event_id;
        public int total_coin_value;

        public int getCurrent_highest_level() {
            return current_highest_level;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getReward_type() {
            return reward_type;
        }
        public String getEvent_id() {
            return event_id;
        }
        public int getTotal_coin_value() {
            return total_coin_value;
        }

        public void setTotal_coin_value(int total_coin_value) {
            this.total_coin_value = total_coin_value;
        }

        public void setCurrent_highest_level(int current_highest_level) {
            this.current_highest_level = current_highest_level;
        }

        public void setReward_value(double reward_value) {
            this.reward_value = reward_value;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }
        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }
    }
}
