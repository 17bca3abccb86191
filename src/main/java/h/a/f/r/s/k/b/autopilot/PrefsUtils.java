/*
 * Reads the customer user ID and installation ID from the PREFS_AUTO_PILOT preferences file, which
 * SharedPrefsStore and fillAppInfo also use. Each getter returns an empty string when its key is
 * absent.
 */
package h.a.f.r.s.k.b.autopilot;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static String getCustomerUserId(final Context context) {
        return getPrefs(context).getString("Prefs_key.Customer.UserId", "");
    }

    public static String getInstallationId(final Context context) {
        return getPrefs(context).getString("app.installation.uuid", "");
    }

    public static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
    }
}
