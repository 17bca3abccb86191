/*
 * Holds a tree of settings values in public fields. The top-level object keeps hit-point numbers,
 * red-packet and tree-shaking lists, and references to small nested holders for invites, pushes,
 * unlocks, word and poetry modes, and rewards. No class here has logic beyond storing fields and
 * building a brace-wrapped label:value string in toString. Primitive fields start at 0 or false,
 * so an unset value cannot be told apart from an explicit zero. Reference and list fields start as
 * null, not empty.
 */
package com.cyvovia.normetec.common.http.api.bean;

import android.support.annotation.NonNull;

import java.util.List;

public class IdiomBean {

    /**
     * client starts a push chain that runs from ClientBean to ClientPushBean to PushRedGroupBean
     * to a list of PushItemCommonBean. It is separate from the three fixed push slots reached
     * through Misc.Push.
     */
    public ClientBean client;

    public String InviteShareMsg;

    public WXInviteBean Invite;

    public PetRewardBean PetReward;

    public MiscBean Misc;

    /**
     * HPMax and HPMaxActual are independent ints, and nothing here relates them to each other or
     * to the interval and ad-reward values below.
     */
    public int HPMax;
    public int HPMaxActual;
    public int HPRecoverInterval;
    public int HPRewardByAd;

    public PropUnlocksBean PropUnlocks;

    /**
     * The red-packet and tree-shaking lists are not linked to their neighbouring ints or to each
     * other, and nothing checks that paired lists have equal lengths.
     */
    public List<Integer> RedPacketCheckpoints;
    public int RedPacketCoins;

    public PhoneLotteryData phone_lottery;
    public PoetryBean Poetry;
    public PickWordBean PickWord;
    public CoinRewardMultiBean coin_reward_multi;

    public List<Integer> TreeShakingRewardCD;
    public List<Integer> TreeShakingRewards;

    public NewUserBean NewUser;

    /**
     * Prints only the scalar fields, PropUnlocks, the red-packet values, the tree-shaking lists
     * and PickWord. It leaves out client, Invite, PetReward, Misc, phone_lottery, Poetry,
     * coin_reward_multi and NewUser.
     */
    @NonNull
    @Override
    public String toString() {
        // PropUnlocks.toString() is called directly, so PropUnlocks must be non-null first; the
        // other references are concatenated and print "null" when unset. For example, with
        // InviteShareMsg unset, HPMax 5 and RedPacketCheckpoints an ArrayList of 3 and 7, the text
        // starts "{InviteShareMsg:null, HPMax:5," and later holds "RedPacketCheckpoints:[3, 7]".
        return "{" +
                "InviteShareMsg:" + InviteShareMsg +
                ", HPMax:" + HPMax +
                ", HPMaxActual:" + HPMaxActual +
                ", HPRecoverInterval:" + HPRecoverInterval +
                ", HPRewardByAd:" + HPRewardByAd +
                ", PropUnlocks:" + PropUnlocks.toString() +
                ", RedPacketCheckpoints:" + RedPacketCheckpoints +
                ", RedPacketCoins:" + RedPacketCoins +
                ", TreeShakingRewardCD:" + TreeShakingRewardCD +
                ", TreeShakingRewards:" + TreeShakingRewards +
                ", PickWord:" + PickWord +
                '}';
    }

    /**
     * Holds exactly three named push slots rather than a list; PushRedGroupBean carries the
     * variable-length form with an hour per item.
     */
    public static class PushBean {

        public PushItemBean push1;
        public PushItemBean push2;
        public PushItemBean push3;

        @NonNull
        @Override
        public String toString() {
            // Calls toString on each slot, so push1, push2 and push3 must all be set before
            // printing.
            return "{" +
                    "push1:" + push1.toString() +
                    "push2:" + push2.toString() +
                    "push3:" + push3.toString() +
                    '}';
        }

    }


    public static class PushItemBean {

        public String title;
        public boolean isOpen;
        public String description;

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "description:" + description +
                    "isOpen:" + isOpen +
                    "title:" + title +
                    '}';
        }

    }

    public static class NewpneumoniaBean {

        public boolean isOpen;
        public String html;

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "isOpen:" + isOpen +
                    "html:" + html +
                    '}';
        }
    }

    /**
     * Groups the three-slot Push holder with the Newpneumonia flag-and-html holder.
     */
    public static class MiscBean {

        public PushBean Push;
        public NewpneumoniaBean Newpneumonia;

        @NonNull
        @Override
        public String toString() {
            // Only Push is printed, and it is dereferenced, so Push must be non-null; Newpneumonia
            // never appears in this output.
            return "{" +
                    "Push:" + Push.toString() +
                    '}';
        }
    }

    public static class WXInviteBean {

        public int InviteShowDaysMax;
        public int InviteDailyMax;
        public int InviteSentReward;
        public int RewardMaxTimes;
        public int InviteeReward;
        public int InviterReward;

        public InviteToastBean InviteToast;
        @NonNull
        @Override
        public String toString() {
            // InviteToast is dereferenced, so it must be set; the six int limits print as stored
            // and show 0 when unset.
            return "{" +
                    "InviteShowDaysMax:" + InviteShowDaysMax +
                    "InviteDailyMax:" + InviteDailyMax +
                    "InviteSentReward:" + InviteSentReward +
                    "RewardMaxTimes:" + RewardMaxTimes +
                    "InviteeReward:" + InviteeReward +
                    "InviterReward:" + InviterReward +
                    "InviteToast:" + InviteToast.toString() +
                    '}';
        }
    }

    /**
     * Each string is a separate outcome message, and any of them may be null, which prints as
     * "null".
     */
    public static class InviteToastBean {

        public String InviteSuccess;
        public String InviteFail;
        public String InviteOverLimit;
        public String InviteNoWechat;
        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "InviteSuccess:" + InviteSuccess +
                    "InviteFail:" + InviteFail +
                    "InviteOverLimit:" + InviteOverLimit +
                    "InviteNoWechat:" + InviteNoWechat +
                    '}';
        }
    }

    public static class PetRewardBean {
        public boolean RewardToggle;

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "RewardToggle:" + RewardToggle +
                    '}';
        }
    }

    public static class PropUnlocksBean {
        public List<Integer> house;
        public List<Integer> pet;
        public List<Integer> tree;

        @NonNull
        @Override
        public String toString() {
            // The three lists are concatenated rather than dereferenced, so a null list prints
            // "null" instead of failing.
            return "{" +
                    "house:" + house +
                    ", pet:" + pet +
                    ", tree:" + tree +
                    '}';
        }
    }

    public static class NewUserBean {
        public int CoinReward;

        @Override
        public String toString() {
            return "{" +
                    "CoinReward" + CoinReward +
                    '}';
        }
    }

    /**
     * Shares its four int fields with PoetryBean, but the two classes have no common parent, so a
     * change to one does not reach the other.
     */
    public static class PickWordBean {
        public int StartLevel;
        public int TimeLimit;
        public int CoinReward;
        public int DailyTime;

        @NonNull
        @Override
        public String toString() {
            // Integer.toString yields the same digits as plain concatenation; a StartLevel of 3
            // appears as "StartLevel:3".
            return "{" +
                    "StartLevel:" + Integer.toString(StartLevel) +
                    "TimeLimit:" + Integer.toString(TimeLimit) +
                    "CoinReward:" + Integer.toString(CoinReward) +
                    "DailyTime:" + Integer.toString(DailyTime) +
                    '}';
        }
    }

    public static class PoetryBean {
        public int StartLevel;
        public int TimeLimit;
        public int CoinReward;
        public int DailyTime;
        public boolean PoetryToggle;

        @NonNull
        @Override
        public String toString() {
            // Boolean.toString yields "true" or "false" for PoetryToggle.
            return "{" +
                    "StartLevel:" + Integer.toString(StartLevel) +
                    "TimeLimit:" + Integer.toString(TimeLimit) +
                    "CoinReward:" + Integer.toString(CoinReward) +
                    "DailyTime:" + Integer.toString(DailyTime) +
                    "PoetryToggle:" + Boolean.toString(PoetryToggle) +
                    '}';
        }
    }

    public static class CoinRewardMultiBean {
      public int show_max;

      @Override
      public String toString() {
          return "{"+ "show_max:" + show_max + '}';
      }
    }

    public static class PhoneLotteryData {
        public int phone_crumb_count;

        @Override
        public String toString() {
            return "{"+ "phone_crumb_count:" + Integer.toString(phone_crumb_count) + '}';
        }
    }

    public static class ClientBean {

        public ClientPushBean push;

        @Override
        public String toString() {
            // push is concatenated, so an unset push gives "ClientBean{push=null}". A set push
            // delegates to ClientPushBean, whose text nests inside this one.
            return "ClientBean{" +
                    "push=" + push +
                    '}';
        }

    }

    public static class ClientPushBean {

        public PushRedGroupBean push_redgroup;

        @Override
        public String toString() {
            return "ClientPushBean{" +
                    "push_redgroup=" + push_redgroup +
                    '}';
        }
    }

    public static class PushRedGroupBean {

        public List<PushItemCommonBean> push_list;

        @Override
        public String toString() {
            // push_list prints through the list's own toString, which calls
            // PushItemCommonBean.toString for each element.
            return "PushRedGroupBean{" +
                    "push_list=" + push_list +
                    '}';
        }
    }

    public static class PushItemCommonBean {

        /**
         * hour is a float, so fractional values such as 8.5 are kept.
         */
        public float hour;
        public String title;
        public String description;
        public boolean is_open;

        @NonNull
        @Override
        public String toString() {
            // is_open is printed under the label "isOpen" and hour under "time", so the output
            // labels differ from the field names.
            return "{" +
                    "description:" + description +
                    "isOpen:" + is_open +
                    "title:" + title +
                    "time:" + hour +

                    '}';
        }
    }
}
