/*
 * Shows one topic's alert from any context, including non-activity ones. start() packs the account
 * and topic ids into the intent. onCreate picks the config reader for the topic, builds the dialog
 * and ends the activity when the dialog goes away.
 */
package net.vallara.autopilot.rtot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.autopilot.Autopilot;
import app.autopilot.ConfigReader;

/**
 * Shows an RTOT popup topic: an alert with the topic's "title" and "body" and one button that
 * closes it.
 */
public class TestAlertActivity extends Activity {
    public static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    public static final String EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID";

    public static void start(Context context, String accountId, String topicId) {
        Intent intent = new Intent(context, TestAlertActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        // Needed because start may be given a non-activity context, such as the application, which
        // has no task to launch into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_ID);
        String topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        // A missing or empty account id reads the topic at app level; otherwise the topic is read
        // from that account's config.
        ConfigReader reader = TextUtils.isEmpty(accountId)
                ? Autopilot.getInstance().getConfigReader(topicId)
                : Autopilot.getInstance().getAccount(accountId).getConfigReader(topicId);
        // Missing keys show as empty strings. The OK button has a null listener, so it only
        // dismisses; every dismissal, whether by button, back or an outside tap, finishes the
        // activity so no blank screen stays behind.
        new AlertDialog.Builder(this)
                .setTitle(reader.getString("title", ""))
                .setMessage(reader.getString("body", ""))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
