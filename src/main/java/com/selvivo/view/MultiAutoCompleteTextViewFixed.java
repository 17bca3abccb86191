/*
 * MultiAutoCompleteTextView that wraps window-focus dispatch, focus changes and focus requests in
 * a catch for NullPointerException. A throw in the first two is dropped silently, and requestFocus
 * then returns false instead of propagating.
 */
package com.selvivo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class MultiAutoCompleteTextViewFixed extends MultiAutoCompleteTextView {
    public MultiAutoCompleteTextViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiAutoCompleteTextViewFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        // Only NullPointerException is swallowed here; the view's focus state may then be left as
        // the superclass set it before the throw.
        try {
            super.dispatchWindowFocusChanged(hasFocus);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        try {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        try {
            return super.requestFocus(direction, previouslyFocusedRect);
        } catch (NullPointerException e) {
            // False tells the caller focus was not taken, so focus search can move on to another
            // view.
            return false;
        }
    }
}
