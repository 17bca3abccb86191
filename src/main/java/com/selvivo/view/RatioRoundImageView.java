/*
 * RoundImageView that, given a positive ratio attribute, sets both of its sizes from one side's
 * offered size; otherwise measuring falls through to RoundImageView.
 */
package com.selvivo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.selvivo.R$styleable;

public class RatioRoundImageView extends RoundImageView {
    public int ratioBase;
    public float ratio;

    public RatioRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.RatioRoundAttr);
        this.ratioBase = ta.getInt(R$styleable.RatioRoundAttr_super_apps_base, 0);
        // The default ratio of 0 keeps the superclass measuring unless the attribute is set.
        this.ratio = ta.getFloat(R$styleable.RatioRoundAttr_super_apps_ratio, 0.0f);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both offered sizes are read regardless of measure mode. When measureByRatio returns true
        // it has already called setMeasuredDimension, so super.onMeasure must be skipped.
        if (!measureByRatio(this.ratioBase, this.ratio, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // base 0 derives height from width, otherwise width from height
    public final boolean measureByRatio(int base, float ratio, int width, int height) {
        if (ratio > 0.0f) {
            if (base == 0) {
                // Example: width 300 with ratio 1.5 gives height ceil(200) = 200, while width 301
                // gives 201.
                setMeasuredDimension(makeExactSpec(width), makeExactSpec((int) Math.ceil((double) (((float) width) / ratio))));
            } else {
                // Example: height 200 with ratio 1.5 gives width 300; this branch multiplies by
                // ratio, whereas the width branch divides.
                setMeasuredDimension(makeExactSpec((int) Math.ceil((double) (((float) height) * ratio))), makeExactSpec(height));
            }
            return true;
        }
        return false;
    }

    // 1073741824 is MeasureSpec.EXACTLY
    public final int makeExactSpec(int value) {
        return View.MeasureSpec.makeMeasureSpec(value, 1073741824);
    }
}
