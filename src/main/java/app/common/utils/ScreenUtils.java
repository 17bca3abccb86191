/*
 * Static helpers that read display metrics: screen sizes come from the given context's resources,
 * and dp-to-pixel conversion uses the system density.
 */
package app.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses the system density, not a context's; 10 dp at density 2.75 gives 27.5, which rounds to
     * 28 px.
     */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
