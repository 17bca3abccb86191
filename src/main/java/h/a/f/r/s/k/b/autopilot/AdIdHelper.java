/*
 * Looks up the Google advertising ID through Play services and hands it to a callback.
 * fetchAdvertisingId passes the lookup to AsyncTasks.runConcurrent. queryAdvertisingId makes the
 * blocking call, and it returns an empty string on the main thread, for a null info or ID, or on
 * any Throwable.
 */
package h.a.f.r.s.k.b.autopilot;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.autopilot2.AsyncTasks;
import app.autopilot.util.AssertionUtils;

public class AdIdHelper {

    public static void fetchAdvertisingId(final Context context, final AdIdCallback callback){
        AsyncTasks.runConcurrent(new Runnable() {
            @Override
            public void run() {
                // An empty result means the callback is never invoked, so the caller gets no
                // signal for a failed lookup. This covers the main-thread guard, a null info and
                // any exception.
                String adId = getAdvertisingId(context);
                if(!TextUtils.isEmpty(adId)){
                    if(callback != null){
                        callback.onAdIdReceived(adId);
                    }
                }
            }
        });
    }

    public static String getAdvertisingId(Context context){
        return queryAdvertisingId(context);
    }

    @WorkerThread
    public static String queryAdvertisingId(final Context context) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AssertionUtils.fail(context, "err : getGoogleAdId in the mainThread");
            return "";
        }

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());

            String adid = (info != null ? info.getId() : "");
            if (TextUtils.isEmpty(adid)) {
                adid = "";
            }
            return adid;

        } catch (Throwable e) {
            return "";
        }
    }

    public interface AdIdCallback {
        void onAdIdReceived(String adId);
    }
}
