/*
 * Calls a content provider method by Uri, retrying while the provider returns null. callProvider
 * runs on the calling thread, and callProviderAsync runs it on AsyncTasks' concurrent runner.
 */
package app.autopilot.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.autopilot2.AsyncTasks;

public class ContentResolverUtils {


    /**
     * Fire-and-forget: the Bundle from callProvider is dropped, so the caller sees neither the
     * result nor when the call finishes.
     */
    @Nullable
    public static void callProviderAsync(@NonNull final Context context, @NonNull final Uri uri, @NonNull final String method,
                                         @Nullable final String arg, @Nullable final Bundle extras) {
        AsyncTasks.runConcurrent(new Runnable() {
            @Override
            public void run() {
                callProvider(context, uri, method, arg, extras);
            }
        });

    }

    @NonNull
    public static Bundle callProvider(@NonNull final Context context, @NonNull final Uri uri, @NonNull final String method,
                                       @Nullable final String arg, @Nullable final Bundle extras) {

        Bundle ret = null;
        try {
            // Makes up to three calls with a 3 ms sleep after each null result, then a fourth call
            // whose result is kept as is, so there are at most four calls. An interrupt during the
            // sleep is printed and the loop carries on.
            for (int i = 0; i < 3; i++) {
                ret = context.getApplicationContext().getContentResolver().call(uri, method, arg, extras);

                if (ret != null) {
                    return ret;
                } else {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            ret = context.getApplicationContext().getContentResolver().call(uri, method, arg, extras);
        } catch (SecurityException | IllegalStateException | IllegalArgumentException ignore) {

        }

        // Never returns null: an empty Bundle stands for every attempt giving null, or for a
        // caught SecurityException, IllegalStateException or IllegalArgumentException, which also
        // ends the retries.
        return ret == null ? new Bundle() : ret;
    }


}
