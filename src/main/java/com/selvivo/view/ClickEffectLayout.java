/*
 * Draws a pressed-state overlay on top of a RelativeLayout's children. dispatchDraw paints the
 * children first; while pressed, it then draws either the effect bitmap or a rounded rectangle in
 * the effect color, inset from the edges. dispatchSetPressed invalidates so the overlay follows
 * the press.
 */
package com.selvivo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selvivo.R$color;
import com.selvivo.R$styleable;

public class ClickEffectLayout extends RelativeLayout {
    public BitmapDrawable effectBitmap;
    /**
     * Holds a color resource id, not a color value; -1 means unset and falls back to
     * default_click_color.
     */
    @ColorRes
    public int effectColor;
    public Paint paint;
    public float roundCorner;
    /**
     * The four insets shrink the colored rectangle in pixels; they start at 0 and are plain public
     * fields.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;

    public ClickEffectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickEffectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.effectBitmap = null;
        this.roundCorner = 0.0f;
        this.effectColor = -1;
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.ClickEffectLayout);
        this.roundCorner = (float) a.getDimensionPixelSize(R$styleable.ClickEffectLayout_click_radius, 0);
        a.recycle();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
        this.paint = new Paint(1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPressed()) {
            if (this.effectBitmap != null) {
                // The bitmap takes precedence over any color and is drawn at its own size from the
                // top-left, ignoring the insets and roundCorner.
                canvas.drawBitmap(this.effectBitmap.getBitmap(), 0.0f, 0.0f, this.paint);
                return;
            }
            if (this.effectColor != -1) {
                this.paint.setColor(getResources().getColor(this.effectColor));
            } else {
                this.paint.setColor(getResources().getColor(R$color.default_click_color));
            }
            // Example: a 200x100 view with insetLeft and insetRight of 10 gives a rectangle
            // spanning x 10 to 190.
            RectF rectF = new RectF((float) this.insetLeft, (float) this.insetTop, (float) (getWidth() - this.insetRight), (float) (getHeight() - this.insetBottom));
            canvas.drawRoundRect(rectF, this.roundCorner, this.roundCorner, this.paint);
        }
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Without this redraw, dispatchDraw would not rerun on a press change, and the overlay
        // would not appear or clear.
        invalidate();
    }

    public void setEffectBitmap(BitmapDrawable bitmap) {
        this.effectBitmap = bitmap;
    }

    public void setEffectColor(@ColorRes int resId) {
        this.effectColor = resId;
    }

    public void setRoundCorner(float roundCorner) {
        this.roundCorner = roundCorner;
    }
}
