/*
 * Holds the game status response and reads its two numbers through getters that tolerate missing
 * data.
 */
package com.cyvovia.normetec.common.http.api.bean;

/**
 * Game status response (GET game_status); the two values Unity support caches are read through the envelope.
 */
public class GameStatusBean {

    public int code;
    public String message;
    public DataBean data;

    public int getWithDrawSigninDays() {
        // Returns 0 when the response had no data, as getRedpackTotalCoins returns 0f, so a
        // missing block reads like a real zero.
        return data == null ? 0 : data.withdraw_signin_days;
    }

    public float getRedpackTotalCoins() {
        return data == null ? 0f : data.redpack_total_coins;
    }

    public static class DataBean {

        public int withdraw_signin_days;
        public float redpack_total_coins;
    }
}
