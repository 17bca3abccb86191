/*
 * Draws the text twice per frame, a stroked pass in strokeColor and then the normal fill. The
 * redraw requests that the colour swap triggers are suppressed.
 */
package com.cyvovia.normetec.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws an outline (stroke) of its own colour around the text. The outline is drawn
 * first with the stroke colour, then the text on top with the normal colours.
 */
public class OutlineTextView extends TextView {
    /**
     * 0 turns the outline off; that value is also fully transparent.
     */
    public int strokeColor = 0;
    public float strokeWidth;
    private boolean drawingStroke;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels: at density 3 the stroke is 6 px wide.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw asks for a redraw; that must not loop.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeColor != 0 && strokeWidth > 0) {
            drawingStroke = true;
            // The whole colour list is saved, not just the current colour, so state-dependent
            // colours come back after the swap.
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The paint is shared with the second draw, so its style must return to FILL before
            // that draw.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
