/*
 * Maps the withdraw history response: an envelope whose data lists withdraw records, each with a
 * status, a time and a cash amount.
 */
package com.cyvovia.normetec.common.http.api.bean;

import java.util.List;

/**
 * Withdraw history response; withdraw_time holds yyyyMMdd digits.
 */
public class WithdrawHistoryBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when absent, so check before iterating.
         */
        public List<WithdrawRecordBean> withdraw_record;

        public List<WithdrawRecordBean> getWithdraw_record() {
            return withdraw_record;
        }

        public static class WithdrawRecordBean {

            public int withdraw_status;
            /**
             * The digits read as year*10000 + month*100 + day, so year = t / 10000, month = t /
             * 100 % 100 and day = t % 100.
             */
            public long withdraw_time;
            public double cash_num;

            public int getWithdraw_status() {
                return withdraw_status;
            }

            public long getWithdraw_time() {
                return withdraw_time;
            }

            public double getCash_num() {
                return cash_num;
            }
        }
    }
}
