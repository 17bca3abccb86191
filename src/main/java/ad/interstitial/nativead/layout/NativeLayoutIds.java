/*
 * Holds the ids that inflateNativeInterstitial reads: the layout to inflate, the container that
 * receives the ad, and the close, title and subtitle views. The public fields stay zero until set.
 */
package ad.interstitial.nativead.layout;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public class NativeLayoutIds {
    @LayoutRes
    public int layoutResId;
    @IdRes
    public int containerId;
    @IdRes
    public int closeId;
    @IdRes
    public int titleId;
    @IdRes
    public int subtitleId;

    public int getContainerId() {
        return containerId;
    }

    public int getCloseId() {
        return closeId;
    }

    public int getSubtitleId() {
        return subtitleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getLayoutId() {
        return layoutResId;
    }
}
