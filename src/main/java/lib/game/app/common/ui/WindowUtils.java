/*
 * Two static helpers for a dialog's Window, used together: one makes the window see-through, the
 * other makes it fill the screen.
 */
package lib.game.app.common.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up the windows of the app's full-screen dialogs, which draw their own backdrop.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * No window background and no system dim behind it.
     */
    public static void prepareWindow(Window window) {
        // A transparent drawable replaces the default window background, so only the content
        // view's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The window fills the screen.
     */
    public static void adjustWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
