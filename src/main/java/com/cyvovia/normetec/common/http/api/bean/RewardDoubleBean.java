/*
 * Holds a code, a message and a data object for a multiplied reward. The data object has an int
 * multiplier, a double reward value, two int totals and a reward type. Nothing here computes one
 * value from another, so any relation, such as reward_value being some multiple, exists only in
 * whatever fills the fields. data starts null.
 */
package com.cyvovia.normetec.common.http.api.bean;

public class RewardDoubleBean {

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

        /**
         * multi_value is an int and reward_value a double; total_value and total_coin_value are
         * separate ints that this class never reconciles.
         */
        public int multi_value;
        public double reward_value;
        public int total_value;
        public int reward_type;
        public int total_coin_value;

        public int getMulti_value() {
            return multi_value;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getTotal_value() {
            return total_value;
        }

        public int getReward_type() {
            return reward_type;
        }
        public int getTotal_coin_value() {
            return total_coin_value;
        }

        public void setTotal_coin_value(int total_coin_value) {
            this.total_coin_value = total_coin_value;
        }

        public void setMulti_value(int multi_value) {
            this.multi_value = multi_value;
        }

        public void setReward_value(double reward_value) {
            this.reward_value = reward_value;
        }
        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }
        public void setTotal_value(int total_value) {
            this.total_value = total_value;
        }
    }
}
