/*
 * fetch() counts the request, builds a GET URL from the base address and the device identifiers,
 * and sends it asynchronously. On the network thread the response is parsed into AttributionInfo.
 * A missing or unparsable answer becomes an error, and a media source sets the stored flag. Both
 * outcomes are posted to the main thread for the listener captured when fetch started.
 */
package normetec.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import ads.attribution.AttributionConstants;
import ads.attribution.AttributionListener;
import app.stats.etl.AdError2;
import app.stats.local.LocalStore;
import app.util.date.DeviceIds;
import net.vallara.ads.adserver.model.AttributionInfo;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the attribution service where this install came from (GET attribution on the host that
 * the system property attribution.url names). Each request counts up LocalStore
 * attribution_request; an answer with a media source sets is_attribution_got, so the caller's
 * retry ends. Results reach the listener on the main thread.
 */
public class AttributionFetcher {
    /**
     * One client shared by every fetcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    /**
     * Callbacks are posted through this handler so the listener always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The listener last passed to fetch(listener); fetch() reuses it, and when it is null the
     * results are dropped.
     */
    private AttributionListener listener;

    public AttributionFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetch(AttributionListener listener) {
        this.listener = listener;
        fetch();
    }

    /**
     * Fetches again for the last listener given.
     */
    public void fetch() {
        // Captured now so a later fetch(listener) with another listener can't redirect this
        // request's answer.
        final AttributionListener target = listener;
        final LocalStore store = LocalStore.getInstance();
        // Counted before sending, so failed requests count too; the first call takes it from 0 to
        // 1.
        store.putInt("attribution_request", store.getInt("attribution_request", 0) + 1);
        // The attribution.url system property overrides the base address; without it the built-in
        // default is used.
        HttpUrl base = HttpUrl.parse(System.getProperty("attribution.url", "https://api.example/"));
        HttpUrl url = base.newBuilder().addPathSegment("attribution")
                .addQueryParameter("bundle_id", context.getPackageName())
                .addQueryParameter("device_id", DeviceIds.getDeviceId())
                .addQueryParameter("android_id", DeviceIds.getAndroidId())
                .addQueryParameter("imei", DeviceIds.getImei())
                .addQueryParameter("oaid", DeviceIds.getOaid())
                .build();
        // enqueue returns at once; the callbacks run on the HTTP client's threads, not the
        // caller's.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(target);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // info stays null on a non-2xx status, a missing body or a parse failure, and each
                // of these ends in fail().
                AttributionInfo info = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        info = new Gson().fromJson(response.body().string(), AttributionInfo.class);
                    }
                } catch (Exception ignored) {
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    response.close();
                }
                if (info == null) {
                    fail(target);
                    return;
                }
                // Only a non-empty media source sets the flag. An answer without one still reaches
                // onAttributionSuccess, but the flag stays unset.
                if (!TextUtils.isEmpty(info.getMedia_source())) {
                    store.putBoolean("is_attribution_got", true);
                }
                final AttributionInfo result = info;
                mainHandler.post(() -> {
                    if (target != null) {
                        target.onAttributionSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Always reports the fixed code and message from AttributionConstants; a null target means
     * nothing is delivered.
     */
    private void fail(final AttributionListener target) {
        mainHandler.post(() -> {
            if (target != null) {
                target.onAttributionError(new AdError2(AttributionConstants.errorCode, AttributionConstants.errorMessage));
            }
        });
    }
}
