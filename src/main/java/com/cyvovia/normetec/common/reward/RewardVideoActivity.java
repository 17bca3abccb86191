/*
 * Wraps one rewarded ad in a short-lived activity. start passes the placement and reward type as
 * extras. onCreate reads them, shows a spinner and gives the ad a listener. Both the error and the
 * close events end in finishWithResult, while onRewarded only sets a flag that the final report
 * carries.
 */
package com.cyvovia.normetec.common.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import ads.adapter.AdBase;
import app.stats.etl.AdError2;
import lib.game.app.common.ad.RewardVideoAd;

/**
 * Plays a rewarded video for Unity: shows a loading view, then the ad of the placement, and when
 * the ad closes (or none could be loaded) tells Unity through NativeCallback.OnRewardVideoResult
 * {"placement","type","rewarded"} and finishes. The reward type is the game's (1 coin, 2 hp,
 * 3 phone piece).
 */
public class RewardVideoActivity extends Activity {
    public static final String EXTRA_PLACEMENT = "placement";
    public static final String EXTRA_REWARD_TYPE = "reward_type";

    public RewardVideoAd rewardVideoAd;
    public String placement;
    public int rewardType;
    /**
     * Set only by onRewarded, so an ad that errored, or closed before rewarding, reports false.
     */
    public boolean rewarded;
    /**
     * Makes the Unity message one-shot: an error followed by a close, or two closes, still sends
     * it once.
     */
    public boolean reported;

    public static void start(Activity activity, String placement, int rewardType) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra(EXTRA_PLACEMENT, placement);
        intent.putExtra(EXTRA_REWARD_TYPE, rewardType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placement = getIntent().getStringExtra(EXTRA_PLACEMENT);
        // 0 when the extra is missing.
        rewardType = getIntent().getIntExtra(EXTRA_REWARD_TYPE, 0);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // The ad receives the root layout to show itself in, along with the placement and reward
        // type.
        rewardVideoAd = new RewardVideoAd(this, root, placement, rewardType, new AdBase.AdEventListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdError(AdError2 error) {
                finishWithResult();
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed() {
                finishWithResult();
            }

            @Override
            public void onRewarded(int amount) {
                rewarded = true;
            }
        });
    }

    public void finishWithResult() {
        if (!reported) {
            reported = true;
            JSONObject result = new JSONObject();
            try {
                result.put("placement", placement);
                result.put("type", rewardType);
                result.put("rewarded", rewarded);
            } catch (JSONException ignored) {
            }
            // Sent by name to the Unity object NativeCallback as JSON text, e.g. placement p, type
            // 1, rewarded gives {"placement":"p","type":1,"rewarded":true}.
            UnityPlayer.UnitySendMessage("NativeCallback", "OnRewardVideoResult", result.toString());
        }
        // finish runs on every call, even after the report was already sent.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The ad decides when the screen closes.
    }

    @Override
    protected void onDestroy() {
        // Null until onCreate creates the ad; releasing here covers every way the screen ends.
        if (rewardVideoAd != null) {
            rewardVideoAd.release();
        }
        super.onDestroy();
    }
}
