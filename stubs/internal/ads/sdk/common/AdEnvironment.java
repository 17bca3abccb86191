// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.common;

import android.content.Context;

/** The device environment the ads are shown in. */
public class AdEnvironment {

    public interface Listener {
    }

    public AdEnvironment(Context context) {
    }
}
