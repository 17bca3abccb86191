/*
 * Holds a code, a message and a large status object. The status object has scalar totals and flags
 * plus four lists of nested records for items on a grid, unfinished tasks, store prices and boxes.
 * Each class only stores values through public fields and getters and setters. Unlike the sibling
 * result holders, data is created at construction. The lists inside it stay null until assigned.
 */
package com.cyvovia.normetec.common.http.api.bean;

import java.util.List;

public class PigStatusBean {

    public int code;
    public String message;
    /**
     * Because data is created here, getData() returns a usable object on a fresh instance; it
     * becomes null only if setData(null) is called or the field is overwritten with null.
     */
    public DataBean data = new DataBean();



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
         * accelerate_last_time and accelerate_last_times, declared at the end, are two separate
         * ints with their own getters and setters. Writing one leaves the other unchanged.
         */
        public int accelerate_last_time;
        public int coin_value;
        public String event_id;
        public int highest_dog_level;
        public int hp_value;
        /**
         * offline_earning, total_dog_value and total_generate_rate are doubles while coin_value is
         * an int, so mixing them in int arithmetic needs an explicit cast.
         */
        public double offline_earning;
        public boolean task_not_reward;
        public double total_dog_value;
        public double total_generate_rate;
        /**
         * All four list fields default to null, not empty lists, so callers must check before
         * iterating.
         */
        public List<DogInfoListBean> dog_info_list;
        public boolean guide_needed;
        public List<UnfinishTaskListBean> unfinish_task_list;
        public List<StoreInfoListBean> store_info_list;
        public List<BoxInfoListBean> box_info_list;
        public String head_img_url;
        public int accelerate_last_times;

        public int getAccelerate_last_time() {
            return accelerate_last_time;
        }

        public int getCoin_value() {
            return coin_value;
        }

        public String getEvent_id() {
            return event_id;
        }

        public int getHighest_dog_level() {
            return highest_dog_level;
        }

        public int getHp_value() {
            return hp_value;
        }

        public double getOffline_earning() {
            return offline_earning;
        }
        public List<BoxInfoListBean> getBox_info_list() {
            return box_info_list;
        }

        /**
         * Returns a boolean under a get prefix, while guide_needed uses the is prefix; code that
         * finds accessors by naming pattern sees these two differently.
         */
        public boolean getTask_not_reward() {
            return task_not_reward;
        }

        public double getTotal_dog_value() {
            return total_dog_value;
        }

        public double getTotal_generate_rate() {
            return total_generate_rate;
        }

        public List<DogInfoListBean> getDog_info_list() {
            return dog_info_list;
        }

        public boolean isGuide_needed() {
            return guide_needed;
        }

        public List<UnfinishTaskListBean> getUnfinish_task_list() {
            return unfinish_task_list;
        }

        public void setAccelerate_last_time(int accelerate_last_time) {
            this.accelerate_last_time = accelerate_last_time;
        }
        public List<StoreInfoListBean> getStore_info_list() {
            return store_info_list;
        }
        public void setCoin_value(int coin_value) {
            this.coin_value = coin_value;
        }
        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public void setHighest_dog_level(int highest_dog_level) {
            this.highest_dog_level = highest_dog_level;
        }
        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }
        public void setHp_value(int hp_value) {
            this.hp_value = hp_value;
        }

        public void setOffline_earning(double offline_earning) {
            this.offline_earning = offline_earning;
        }
        public int getAccelerate_last_times() {
            return accelerate_last_times;
        }

        public void setAccelerate_last_times(int accelerate_last_times) {
            this.accelerate_last_times = accelerate_last_times;
        }

        public void setStore_info_list(List<StoreInfoListBean> store_info_list) {
            this.store_info_list = store_info_list;
        }

        public void setTask_not_reward(boolean task_not_reward) {
            this.task_not_reward = task_not_reward;
        }

        public void setTotal_dog_value(double total_dog_value) {
            this.total_dog_value = total_dog_value;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setTotal_generate_rate(double total_generate_rate) {
            this.total_generate_rate = total_generate_rate;
        }

        public void setBox_info_list(List<BoxInfoListBean> box_info_list) {
            this.box_info_list = box_info_list;
        }

        public void setDog_info_list(List<DogInfoListBean> dog_info_list) {
            this.dog_info_list = dog_info_list;
        }
        public void setGuide_needed(boolean guide_needed) {
            this.guide_needed = guide_needed;
        }
        public void setUnfinish_task_list(List<UnfinishTaskListBean> unfinish_task_list) {
            this.unfinish_task_list = unfinish_task_list;
        }
        /**
         * Each store entry pairs an int grade with a double price and an int price_type, and no
         * rule here ties price_type to how price is read.
         */
        public static class StoreInfoListBean{

            public int grade;
            public double price;
            public int price_type;


            public int getGrade() {
                return grade;
            }

            public double getPrice() {
                return price;
            }
            public int getPrice_type() {
                return price_type;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPrice_type(int price_type) {
                this.price_type = price_type;
            }
        }

        /**
         * action and task_id are independent ints; nothing here checks that task_id is unique
         * within unfinish_task_list.
         */
        public static class UnfinishTaskListBean {

            public int action;
            public int task_id;

            public int getAction() {
                return action;
            }

            public int getTask_id() {
                return task_id;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }
        }

        /**
         * coordinate is an int position and grade an int level. The code here does not limit
         * either one, and it does not stop two entries from sharing a coordinate.
         */
        public static class DogInfoListBean {

            public int coordinate;
            public int grade;
            public int reward_type;
            public double reward_value;
            public double speed;
            public int type;

            public int getCoordinate() {
                return coordinate;
            }

            public int getGrade() {
                return grade;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public double getSpeed() {
                return speed;
            }

            public int getType() {
                return type;
            }

            public void setCoordinate(int coordinate) {
                this.coordinate = coordinate;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }

            public void setSpeed(double speed) {
                this.speed = speed;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Carries the same reward_type and reward_value pair as DogInfoListBean, with no other
         * fields.
         */
        public static class BoxInfoListBean {

            public int reward_type;
            public double reward_value;

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }
            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }
        }
    }
}
