/*
 * One flash is a 600 ms AnimatorSet that scales both axes up and back while alpha dips to 0.6 and
 * returns. Each startFlash builds a new set, so calls made during a flash overlap instead of
 * queueing.
 */
package net.vallara.ads.expressad.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A call-to-action text that flashes (a short pulse, with a bounce when a bubble is wanted) and
 * says when one flash has ended.
 */
public class FlashBubbleTextView extends TextView {

    public interface AnimationStateListener {
        void onAnimationEnd();
    }

    private boolean needBubble;
    private AnimationStateListener animationStateListener;

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
    }

    public void setAnimationStateListener(AnimationStateListener listener) {
        this.animationStateListener = listener;
    }

    public void startFlash() {
        // At the peak, a text 100 px wide reaches 115 px with a bubble and 105 px without.
        float scale = needBubble ? 1.15f : 1.05f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, scale, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, scale, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f, 1f));
        set.setDuration(600);
        // onAnimationEnd also fires when the set is cancelled; the listener field is read at that
        // moment, so a listener set mid-flash is the one told.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationStateListener != null) {
                    animationStateListener.onAnimationEnd();
                }
            }
        });
        set.start();
    }
}
