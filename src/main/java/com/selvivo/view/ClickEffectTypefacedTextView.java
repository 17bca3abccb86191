/*
 * Text view that swaps its text color on press and reports each press change to an optional
 * listener. The colors are held as resource ids and resolved through getResources on each change.
 * They default to default_text_select_color when pressed and default_text_normal_color otherwise.
 */
package com.selvivo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvivo.R$color;

public class ClickEffectTypefacedTextView extends TypefacedTextView {
    public final int defaultNormalTextColor;
    public final int defaultSelectTextColor;
    public DispatchSetPressedListener listener;
    public int normalTextColor;
    public int pressedTextColor;

    public interface DispatchSetPressedListener {
        void onDispatchSetPressed(boolean pressed);
    }

    {
        this.defaultSelectTextColor = R$color.default_text_select_color;
        this.defaultNormalTextColor = R$color.default_text_normal_color;
        this.pressedTextColor = this.defaultSelectTextColor;
        this.normalTextColor = this.defaultNormalTextColor;
    }

    public ClickEffectTypefacedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickEffectTypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // The listener is notified before the text color is updated.
        if (this.listener != null) {
            this.listener.onDispatchSetPressed(pressed);
        }
        if (pressed) {
            setTextColor(getResources().getColor(this.pressedTextColor));
        } else {
            setTextColor(getResources().getColor(this.normalTextColor));
        }
    }

    public void setDispatchSetPressedListener(DispatchSetPressedListener listener) {
        this.listener = listener;
    }
}
