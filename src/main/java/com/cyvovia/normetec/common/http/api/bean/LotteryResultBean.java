/*
 * Holds a code, a message and a data object for a lottery result. The data object carries place
 * id, event id, reward type and value, current coin value and times, each with a plain getter and
 * setter. data starts null, so getData() must be checked before the inner values are read.
 */
package com.cyvovia.normetec.common.http.api.bean;

public class LotteryResultBean {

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

        public int place_id;
        public String eventId;
        /**
         * reward_value is a double while current_coin_value is an int, so combining them in int
         * arithmetic needs an explicit cast.
         */
        public double reward_value;
        public int reward_type;
        public int current_coin_value;
        /**
         * times is stored as given; no range or count rule is applied here.
         */
        public int times;

        public int getPlace_id() {
            return place_id;
        }

        public String getEventId() {
            return eventId;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getReward_type() {
            return reward_type;
        }

        public int getCurrent_coin_value() {
            return current_coin_value;
        }

        public int getTimes() {
            return times;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setReward_value(double reward_value) {
            this.reward_value = reward_value;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public void setCurrent_coin_value(int current_coin_value) {
            this.current_coin_value = current_coin_value;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
