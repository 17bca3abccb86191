/*
 * Dismisses the dialog as soon as the ad flow finishes, whether or not a reward was earned.
 */
package com.cyvovia.normetec.common.dialog;

public abstract class BaseDismissAfterAdDialogFragment extends BaseAdDialogFragment {

    @Override
    public void onAdFinished(boolean rewarded) {
        dismissAllowingStateLoss();
    }

}
