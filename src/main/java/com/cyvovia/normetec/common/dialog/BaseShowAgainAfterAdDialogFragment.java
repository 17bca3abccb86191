/*
 * After the ad finishes, waits 500 ms on the main thread and replays the appear animation, which
 * also restores the layout hidden during the ad.
 */
package com.cyvovia.normetec.common.dialog;

import app.autopilot2.AsyncTasks;

public abstract class BaseShowAgainAfterAdDialogFragment extends BaseAdDialogFragment {

    @Override
    public void onAdFinished(boolean rewarded) {
        AsyncTasks.runOnMainDelayed(() -> {
            showAnimated();
        }, 500);
    }

}
