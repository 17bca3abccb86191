/*
 * Base popup activity for push messages. It registers itself with PushPopupHelper from onCreate to
 * onDestroy and reports each start and stop to it. The backPressed flag is cleared on start and on
 * an initial back key-down, and set once onBackPressed has run, so onStop tells the helper whether
 * the activity was left through the back key.
 */
package com.tormerio.app.push;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import normetec.event.Analytics;
import lib.framework.app.push.PushPopupHelper;
import lib.framework.app.push.dialog.DismissableDialog;

public abstract class HSAliPushActivity extends AndroidPopupActivity implements DismissableDialog {

    public AlertDialog dialog;

    public boolean backPressed = false;

    public void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A failure in the base back handling is reported as an event and logged instead of crashing,
     * and backPressed is set either way.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch(Exception e) {
            Analytics.trackEvent("onBackPressedCrash");
            e.printStackTrace();
        }
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushPopupHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissDialog();

        PushPopupHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        backPressed = false;

        PushPopupHelper.markVisible(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        PushPopupHelper.markHidden(this, backPressed);
    }


}
