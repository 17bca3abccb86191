/*
 * EditText that wraps three focus entry points in a catch for NullPointerException. A throw during
 * window-focus dispatch or a focus change is dropped silently, and requestFocus then returns
 * false, reporting that focus was not taken.
 */
package com.selvivo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextFixed extends EditText {
    public EditTextFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        // Only NullPointerException is caught; any other exception still reaches the caller.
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
            return false;
        }
    }
}
