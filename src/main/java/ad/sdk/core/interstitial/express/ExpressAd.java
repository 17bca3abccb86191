/*
 * Wraps the loaded view ad whose view fills an interstitial's content slot; the wrapped adapter is
 * fixed at construction.
 */
package ad.sdk.core.interstitial.express;

import ads.adapter.ViewAdapter;

/**
 * An express (view) ad shown as an interstitial: its content is the loaded view ad whose view
 * fills the effect's content slot.
 */
public class ExpressAd {
    private final ViewAdapter content;

    public ExpressAd(ViewAdapter content) {
        this.content = content;
    }

    public ViewAdapter getContent() {
        return content;
    }
}
