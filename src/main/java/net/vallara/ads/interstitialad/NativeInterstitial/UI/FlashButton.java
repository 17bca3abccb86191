/*
 * One ObjectAnimator drives scale on both axes and alpha together; its field doubles as the
 * started flag, and detaching the view cancels it.
 */
package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The call-to-action button of the native interstitial effects: once started it pulses (a short
 * grow and fade) the configured number of times, waiting the configured interval between pulses.
 */
public class FlashButton extends Button {
    private ObjectAnimator flash;

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the pulses once; later calls (each layout pass makes one) do nothing.
     *
     * @param repeatCount how many pulses; a negative count pulses until the view is detached
     * @param interval    the pause before each pulse, in ms
     */
    public void startFlash(int repeatCount, long interval) {
        // A zero count returns without creating the animator, so a later call with another count
        // can still start it.
        if (flash != null || repeatCount == 0) {
            return;
        }
        flash = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.7f, 1f));
        flash.setDuration(600);
        // A negative interval is clamped to 0. The delay applies once, before the first pulse, and
        // the repeats then run back to back.
        flash.setStartDelay(Math.max(0, interval));
        // Repeats are counted after the first run: 3 pulses gives setRepeatCount(2), which is 1800
        // ms of pulsing after the delay.
        flash.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        flash.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The field stays set after cancel, so startFlash does not restart a button that is
        // attached again.
        if (flash != null) {
            flash.cancel();
        }
        super.onDetachedFromWindow();
    }
}
