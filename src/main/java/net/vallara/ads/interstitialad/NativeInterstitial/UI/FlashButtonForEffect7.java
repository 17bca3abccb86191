/*
 * Animates only scaleX, from 1 to 1.05 over 800 ms, reversing forever, so one grow-and-shrink
 * cycle takes 1600 ms and the height never changes.
 */
package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The call-to-action button of native interstitial effect 7: once started it breathes (grows and
 * shrinks slightly) until it leaves the window.
 */
public class FlashButtonForEffect7 extends Button {
    private ObjectAnimator breath;

    public FlashButtonForEffect7(Context context) {
        super(context);
    }

    public FlashButtonForEffect7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the animation once; later calls (each layout pass makes one) do nothing.
     */
    public void startFlash() {
        if (breath != null) {
            return;
        }
        breath = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.05f);
        breath.setDuration(800);
        breath.setRepeatMode(ValueAnimator.REVERSE);
        breath.setRepeatCount(ValueAnimator.INFINITE);
        breath.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel stops the endless cycle and leaves scaleX at whatever value it had; the field
        // stays set, so a button attached again stays still even if startFlash is called again.
        if (breath != null) {
            breath.cancel();
        }
        super.onDetachedFromWindow();
    }
}
