package app.stats.etl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of a ContentProvider (across processes), giving null when the call fails.
 */
public final class IpcCaller {

    private IpcCaller() {
    }

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            Logger.error("IpcCaller", "call " + method + " on " + uri + " failed: " + e);
            return null;
        }
    }
}
