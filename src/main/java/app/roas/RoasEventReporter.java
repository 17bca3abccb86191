/*
 * Compares the current checkpoint with the highest level stored in shared preferences, and sends
 * one custom event for each new high.
 */
package app.roas;

import com.cyvovia.normetec.NormeTecApplication;

import app.account.AccountManager;
import app.net.call.Callback;
import app.util.SharedPrefs;

/**
 * Reports each level the player reaches once, as a custom (ROAS) event through
 * AccountManager.reportCustomEvent: event "level_N" with value N.
 */
public class RoasEventReporter {
    private static final String PREF_LAST_REPORTED_LEVEL = "pref_roas_last_level";

    /**
     * Called after a level result was sent; reports the current checkpoint if it is higher than
     * the last one reported.
     */
    public static void checkLevelEvents() {
        final int level = NormeTecApplication.currentCheckpoint;
        final SharedPrefs prefs = SharedPrefs.getDefault();
        // With level 5 stored and checkpoint 7, this sends level_7 with value 7; a checkpoint of 7
        // or lower afterwards returns here.
        if (level <= prefs.getInt(PREF_LAST_REPORTED_LEVEL, 0)) {
            return;
        }
        AccountManager.getInstance().reportCustomEvent("level_" + level, level, new Callback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Rechecked because another report may have stored a higher level in the meantime.
                // Saving only on success lets a failed level be sent again on the next call.
                if (level > prefs.getInt(PREF_LAST_REPORTED_LEVEL, 0)) {
                    prefs.putInt(PREF_LAST_REPORTED_LEVEL, level);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
