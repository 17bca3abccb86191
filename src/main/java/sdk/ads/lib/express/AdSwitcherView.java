/*
 * A FrameLayout subclass with only the context constructor.
 */
package sdk.ads.lib.express;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The express ad container: the shown ad view is its child, and a transition swaps it for the
 * next one.
 */
public class AdSwitcherView extends FrameLayout {

    public AdSwitcherView(Context context) {
        super(context);
    }
}
