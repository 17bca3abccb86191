/*
 * Shows the cancellation dialog and drives its one network call. Confirm hands a callback to
 * AccountManager.cancelUser, and the callback chooses between an error toast and the sign-out
 * path. Both callback branches first check that the fragment still has an activity, because the
 * reply can arrive after the dialog is gone.
 */
package com.cyvovia.normetec.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvovia.normetec.common.dialog.BaseDialogFragment;
import com.cyvovia.normetec.common.http.api.bean.UserCancelBean;
import com.happy.quiz.cn.R;

import app.account.AccountManager;
import app.net.call.Callback;
import app.util.ToastUtils;
import normetec.config.ServerConfigManager;

/**
 * Asks the user to confirm cancelling the account. The notice opens the cancellation page
 * (server config "UserCancel" URL); confirm sends user/cancel, and once the server accepts it the
 * session is cleared and the app closes.
 */
public class UnregisterDialogFragment extends BaseDialogFragment {
    public static final String TAG = "UnregisterDialogFragment";

    public static void showDialog(FragmentManager manager) {
        // Each call makes a new instance and shows it under TAG through the base class's
        // showSafely.
        showSafely(new UnregisterDialogFragment(), manager, TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unregister;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.unregister_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WebLoadExActivity.class);
            // The cancellation page address is read from the server config when the notice is
            // tapped, not when the dialog is built.
            intent.putExtra("WEB_LOAD_URL", ServerConfigManager.getInstance().getUserCancelUrl());
            startActivity(intent);
        });
        // Cancel only hides the dialog; no request is sent.
        view.findViewById(R.id.unregister_cancel).setOnClickListener(v -> hide());
        view.findViewById(R.id.unregister_confirm).setOnClickListener(v -> cancelUser());
    }

    private void cancelUser() {
        AccountManager.getInstance().cancelUser(new Callback<UserCancelBean>() {
            @Override
            public void onSuccess(UserCancelBean response) {
                FragmentActivity activity = getActivity();
                // The reply can come after the fragment was detached. With no activity there is
                // nothing to toast or finish, so the reply is dropped.
                if (activity == null) {
                    return;
                }
                // A non-zero code is a refusal. The server's message is shown, or a generic
                // server-error text when it sent none, and the session is kept.
                if (response.getCode() != 0) {
                    ToastUtils.showShort(response.getMessage() != null ? response.getMessage() : activity.getString(R.string.server_error_reload_msg));
                    return;
                }
                ToastUtils.showShort(activity.getString(R.string.settings_unregister_success));
                // The session is cleared before the dialog animates out. finishAffinity then
                // closes this activity and those below it in its task.
                AccountManager.getInstance().resetSession();
                hideWithAnimation(true, activity::finishAffinity);
            }

            @Override
            public void onFailure(String message) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The transport's message is ignored; the user always sees the generic
                // network-error text.
                ToastUtils.showShort(activity.getString(R.string.network_error_reload_msg));
            }
        });
    }
}
