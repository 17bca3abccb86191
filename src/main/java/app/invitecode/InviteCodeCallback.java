/*
 * Turns the reply to an invitation-code submission into a toast; only a non-null reply with code 0
 * closes the activity.
 */
package app.invitecode;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvovia.normetec.common.http.api.bean.InviteRewardV2Bean;
import com.happy.quiz.cn.R;

import app.net.call.Callback;
import app.util.ToastUtils;

/**
 * Shows the server's answer to a submitted invitation code: on success a toast and the input
 * screen closes; otherwise the server's message (or a generic one) and the screen stays open.
 * The code itself travels in the request; the callback only needs the screen.
 */
public class InviteCodeCallback implements Callback<InviteRewardV2Bean> {
    private final Activity activity;

    public InviteCodeCallback(Activity activity, String code) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InviteRewardV2Bean response) {
        if (response != null && response.getCode() == 0) {
            ToastUtils.showShort(activity.getString(R.string.settings_invitecode_success));
            activity.finish();
            return;
        }
        // A null reply, or a reply with an empty server message, falls back to the generic failure
        // text.
        String message = response == null ? null : response.getMessage();
        ToastUtils.showShort(TextUtils.isEmpty(message) ? activity.getString(R.string.settings_invitecode_failure) : message);
    }

    @Override
    public void onFailure(String message) {
        // Transport failures show the network message instead of the server's, and the screen
        // stays open.
        ToastUtils.showShort(activity.getString(R.string.network_error_reload_msg));
    }
}
