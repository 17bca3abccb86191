/*
 * Slides the old view out to the left while the new view slides in from the right, both over 500
 * ms. The old view is removed when its slide ends and the finisher runs when the new view's slide
 * ends; with no old view only the new view moves.
 */
package h.a.e.f.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import sdk.ads.lib.express.AdSwitcherView;

/**
 * 滑动过渡动画。
 */

public class SlideTransition implements Transition {

    @Override
    public void play(final AdSwitcherView container, final View oldView, final View newView, final Runnable finisher) {
        if (oldView != null) {
            oldView.animate().translationX(-container.getMeasuredWidth())
                   .setDuration(500)
                   .setListener(new AnimatorListenerAdapter() {
                       @Override
                       public void onAnimationEnd(Animator animation) {
                           container.removeView(oldView);
                       }
                   })
                   .start();
        }

        // Starts one container width to the right, for example 1080 px in a 1080 px wide
        // container, and moves to 0.
        newView.setTranslationX(container.getMeasuredWidth());
        final ViewPropertyAnimator animator = newView.animate();
        animator.translationX(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finisher.run();
                // Cleared because View.animate() returns the same animator each time for a view,
                // so a kept listener would fire on later animations; a cancel clears it too but
                // never runs the finisher.
                animator.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator.setListener(null);
            }
        }).start();
    }
}
