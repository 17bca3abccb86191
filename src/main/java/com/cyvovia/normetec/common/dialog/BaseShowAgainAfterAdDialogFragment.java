package com.cyvovia.normetec.common.dialog;

import lib.toolkit.util.HandlerUtils;

/**
 * Shows the dialog again 500 ms after the ad flow ends, after onAdShown had hidden the root.
 */
public abstract class BaseShowAgainAfterAdDialogFragment extends BaseAdDialogFragment {

    @Override
    public void onAdFinished(boolean rewarded) {
        HandlerUtils.postDelayed(() -> {
            showAnimated();
        }, 500);
    }

}
