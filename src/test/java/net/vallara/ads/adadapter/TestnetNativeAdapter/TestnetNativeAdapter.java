/*
 * An ad adapter for tests whose behaviour is set through static fields shared by every instance.
 * Tests set fill before loading and read loads afterwards. initializeSDK marks the SDK ready and
 * runs its callback at once.
 */
package net.vallara.ads.adadapter.TestnetNativeAdapter;

import android.app.Application;
import android.content.Context;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor adapter for tests, found by VendorClassLoader under the vendor type
 * "TESTNETNATIVE". Its SDK is ready once initializeSDK ran; doLoad answers one ad when
 * fill is set, and nothing otherwise.
 */
public class TestnetNativeAdapter extends AdAdapter {
    /**
     * These fields are static, so their values carry over from one test to the next unless a test
     * resets them.
     */
    public static boolean sdkReady;
    public static boolean fill;
    public static int loads;

    public TestnetNativeAdapter(Context context, AdContext vendorConfig) {
        super(context, vendorConfig);
    }

    public static boolean initSDK(Context context) {
        // Always reports success and never touches the context.
        return true;
    }

    public static void initializeSDK(Application application, Runnable done) {
        sdkReady = true;
        done.run();
    }

    @Override
    public boolean isSdkReady() {
        return sdkReady;
    }

    @Override
    public void initAdapter() {
    }

    @Override
    public void doLoad() {
        loads++;
        // With fill false, doLoad posts nothing, so this adapter gives the load no result.
        if (fill) {
            List<BaseAd> ads = new ArrayList<>();
            ads.add(new BaseAd(vendorConfig) {
                @Override
                public boolean equalsAd(Object object) {
                    // Identity comparison, so ads from two separate loads never count as the same
                    // ad.
                    return this == object;
                }
            });
            postLoadFinished(ads);
        }
    }
}
