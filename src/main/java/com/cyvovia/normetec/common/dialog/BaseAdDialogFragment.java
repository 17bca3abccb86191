/*
 * Dialog base that loads a rewarded video ad as soon as its activity is created, and tracks the
 * ad's progress in flags shared between the ad listener and onResume. The listener hides the
 * dialog while the ad is shown, records a reward and marks the ad closed; the next onResume then
 * calls onAdFinished with the reward flag. adPlacementId and adType must be set before
 * onActivityCreated, because loadAd reads them there.
 */
package com.cyvovia.normetec.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.happy.quiz.cn.R;

import app.stats.etl.AdError2;
import ads.adapter.AdBase;
import lib.game.app.common.ad.RewardVideoAd;
import app.util.ToastUtils;

public abstract class BaseAdDialogFragment extends BaseDialogFragment {

    public int adType;
    public String adPlacementId;

    public RewardVideoAd adLoader;
    public boolean adClosed = false;
    public boolean adLoading = false;
    public boolean rewarded = false;

    public boolean firstShowDone = false;

    public void onFirstShow() {

    }

    public void onAdLoadFailed() {

    }

    public abstract void onRewardEarned();

    public abstract void onAdFinished(boolean rewarded);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadAd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adClosed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
    }

    /**
     * Resumes fall into three cases. If the ad is neither closed nor loading, onFirstShow runs
     * once and the method stops. If it is loading but not closed, the loading flag is cleared and
     * the ad finishes. If it is closed, the ad finishes. adClosed is not cleared here, so every
     * later resume after a close calls onAdFinished again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!adClosed) {
            if(!adLoading) {
                if(!firstShowDone) {
                    onFirstShow();
                    firstShowDone = true;
                }

                return;
            }
            adLoading = false;
        }

        onAdFinished(rewarded);
    }

    public final void loadAd() {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }

        adLoader = new RewardVideoAd(activity, rootLayout, adPlacementId, adType, new AdBase.AdEventListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdError(AdError2 error) {
                adLoading = false;

                // Error codes 28 and 29 pick the reach_max message; a null error or any other code
                // gets the generic failure text.
                if(error != null && (error.getCode() == 28 || error.getCode() == 29)) {
                    ToastUtils.showShort(getResources().getString(R.string.loading_video_failed_reach_max));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.loading_video_failed));
                }

                onAdLoadFailed();
            }

            @Override
            public void onAdShown() {
                hideRootLayout();
            }

            // onRewardEarned runs before adClosed is set, and only if onRewarded arrived before
            // the close.
            @Override
            public void onAdClosed() {
                if(rewarded) {
                    onRewardEarned();
                }
                adClosed = true;
                adLoading = false;
            }

            @Override
            public void onRewarded(int amount) {
                rewarded = true;
            }
        });
    }

}
