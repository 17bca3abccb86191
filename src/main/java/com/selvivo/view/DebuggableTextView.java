/*
 * AppCompatTextView whose setText override passes the text and buffer type unchanged to the
 * superclass, so it behaves like the base view while every text assignment goes through one
 * overridable method.
 */
package com.selvivo.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class DebuggableTextView extends AppCompatTextView {
    public DebuggableTextView(Context context) {
        super(context);
    }

    public DebuggableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebuggableTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
