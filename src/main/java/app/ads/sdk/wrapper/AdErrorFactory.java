/*
 * Builds an AdContext whose vendor map holds only "vendor" set to "FAKE" for the given placement,
 * with null passed as the third argument.
 */
package app.ads.sdk.wrapper;

import ads.adapter.AdContext;

import java.util.Collections;

/**
 * The vendor item of the ads that the ads test modes hand out for a placement.
 */
public class AdErrorFactory {
    public static AdContext create(String placementId) {
        return AdContext.create(Collections.singletonMap("vendor", "FAKE"), placementId, null);
    }
}
