/*
 * Removes the old view, if any, with no animation, then runs the finisher at once.
 */
package h.a.e.f.transition;

import android.view.View;

import sdk.ads.lib.express.AdSwitcherView;

/**
 * 直接将当前View移除。
 */
public class RemoveTransition implements Transition {
    @Override
    public void play(AdSwitcherView container, View oldView, View newView, Runnable finisher) {
        if(oldView != null){
            container.removeView(oldView);
        }

        finisher.run();
    }
}
