/*
 * All methods share one class lock over a static list, so register, unregister and dismissal from
 * different threads see the same list.
 */
package lib.framework.app.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import lib.framework.app.push.dialog.DismissableDialog;

/**
 * Keeps one push popup on screen at a time: when a popup screen becomes visible, the dialogs of
 * the other live popup screens are dismissed; a popup left with Back is finished.
 */
public class PushPopupHelper {
    private static final List<Activity> popups = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        // Duplicates are ignored, so a second register leaves one entry and one unregister removes
        // it.
        if (!popups.contains(activity)) {
            popups.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        popups.remove(activity);
    }

    public static synchronized void markVisible(Activity activity) {
        for (Activity other : popups) {
            // Only entries that implement DismissableDialog can be closed; the others are skipped.
            if (other != activity && other instanceof DismissableDialog) {
                ((DismissableDialog) other).dismissDialog();
            }
        }
    }

    public static synchronized void markHidden(Activity activity, boolean backPressed) {
        // Hiding without Back, or while the activity is already finishing, leaves it alone.
        if (backPressed && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
