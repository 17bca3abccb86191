/*
 * Holds a code, a message and a data object with two task lists, game_tasks and daily_tasks, each
 * of its own element class. Every class only stores values through public fields and getters and
 * setters. data and both lists start null, so a reader must check getData() and then each list
 * before iterating.
 */
package com.cyvovia.normetec.common.http.api.bean;

import java.util.List;

public class TaskListBean {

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
         * game_tasks and daily_tasks use different element types, so code that walks both must
         * handle GameTasksBean and DailyTasksBean separately.
         */
        public List<GameTasksBean> game_tasks;
        public List<DailyTasksBean> daily_tasks;

        public List<GameTasksBean> getGame_tasks() {
            return game_tasks;
        }

        public List<DailyTasksBean> getDaily_tasks() {
            return daily_tasks;
        }

        public void setGame_tasks(List<GameTasksBean> game_tasks) {
            this.game_tasks = game_tasks;
        }

        public void setDaily_tasks(List<DailyTasksBean> daily_tasks) {
            this.daily_tasks = daily_tasks;
        }

        /**
         * Each game task has an id, a name, a reward type with a double value, and an int status;
         * no status values are defined here.
         */
        public static class GameTasksBean {

            public int id;
            public String name;
            public int reward_type;
            public double reward_value;
            public int status;


            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public int getStatus() {
                return status;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Adds progress counters and an action id to the game-task shape. finished_times and
         * require_times are stored as given, so 2 and 5 stay 2 and 5. Nothing computes progress or
         * checks that finished_times does not exceed require_times.
         */
        public static class DailyTasksBean {

            public int action_id;
            /**
             * can_double_reward is read through isCan_double_reward and written through
             * setCan_double_reward, keeping the boolean is prefix.
             */
            public boolean can_double_reward;
            public int finished_times;
            /**
             * id is separate from action_id, and nothing here makes either unique across the list.
             */
            public int id;
            public String name;
            public int require_times;
            public int reward_type;
            public double reward_value;
            public int status;

            public int getAction_id() {
                return action_id;
            }
            public boolean isCan_double_reward() {
                return can_double_reward;
            }

            public int getFinished_times() {
                return finished_times;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getRequire_times() {
                return require_times;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public int getStatus() {
                return status;
            }

            public void setAction_id(int action_id) {
                this.action_id = action_id;
            }

            public void setFinished_times(int finished_times) {
                this.finished_times = finished_times;
            }

            public void setCan_double_reward(boolean can_double_reward) {
                this.can_double_reward = can_double_reward;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRequire_times(int require_times) {
                this.require_times = require_times;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
