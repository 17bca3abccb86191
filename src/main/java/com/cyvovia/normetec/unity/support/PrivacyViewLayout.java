/*
 * Builds the notice content lazily on the first show call and reuses it after that. Every call
 * rebinds the two button listeners and makes the view visible.
 */
package com.cyvovia.normetec.unity.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.happy.quiz.cn.R;

/**
 * The privacy and terms notice that the launcher shows before the first start; its two buttons
 * report to the launcher's disagree and agree handlers.
 */
public class PrivacyViewLayout extends FrameLayout {

    public PrivacyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(View.OnClickListener onDisagree, View.OnClickListener onAgree) {
        // Inflating only when there are no children keeps repeated show calls from adding a second
        // copy of the layout.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_privacy_view, this, true);
            // The notice text is the five string parts joined with nothing between them.
            Context c = getContext();
            ((TextView) findViewById(R.id.privacy_content)).setText(c.getString(R.string.privacy_content_part1)
                    + c.getString(R.string.privacy_content_part2) + c.getString(R.string.privacy_content_part3)
                    + c.getString(R.string.privacy_content_part4) + c.getString(R.string.privacy_content_part5));
        }
        // Listeners are set on every call, so the latest pair replaces any earlier one.
        findViewById(R.id.privacy_button_disagree).setOnClickListener(onDisagree);
        findViewById(R.id.privacy_button_agree).setOnClickListener(onAgree);
        // Nothing in this class hides the view again.
        setVisibility(View.VISIBLE);
    }
}
