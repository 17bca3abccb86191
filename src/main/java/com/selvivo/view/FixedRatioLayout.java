/*
 * RelativeLayout that, when its aspectRatio attribute is positive, caps its height using the width
 * it is offered before normal measuring.
 */
package com.selvivo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvivo.R$styleable;

public class FixedRatioLayout extends RelativeLayout {
    public float aspectRatio;

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.FixedRatioLayout);
        // A default of -1 marks the attribute as absent; any value of zero or below disables the
        // cap.
        this.aspectRatio = ta.getFloat(R$styleable.FixedRatioLayout_aspectRatio, -1.0f);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.aspectRatio > 0.0f) {
            // Height is limited (AT_MOST) to width / aspectRatio
            heightSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil((double) (((float) width) / this.aspectRatio)), Integer.MIN_VALUE);
        }
        // Example: width 300 with ratio 1.5 gives a height limit of 200, while width 301 gives
        // ceil(200.67) = 201.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
