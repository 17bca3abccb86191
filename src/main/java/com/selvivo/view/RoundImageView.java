/*
 * Clips the image's drawing to a path rebuilt on every onDraw from the current size and shape,
 * then strokes that same path as the border. The constructor reads the corner radii once into the
 * array layout Path.addRoundRect takes. Changes to the public fields show on the next draw.
 */
package com.selvivo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvivo.R$styleable;

/**
 * ImageView clipped to a shape (ShapeImageView attributes): a rectangle with rounded corners
 * (radius, or one radius per corner), a circle or an oval, with an optional border.
 */
public class RoundImageView extends ImageView {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_OVAL = 2;

    public int shape;
    /**
     * Eight values, an x and a y radius per corner, in the order left-top, right-top,
     * right-bottom, left-bottom; only the rectangle shape reads them.
     */
    public final float[] radii = new float[8];
    public int borderColor;
    public float borderSize;
    /**
     * The path, bounds and paint are reused across draws, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.ShapeImageView);
        shape = ta.getInt(R$styleable.ShapeImageView_shape, SHAPE_RECTANGLE);
        // The shared radius is each corner's default, so radius=8dp with radius_rightTop=0 rounds
        // every corner except the top right.
        float radius = ta.getDimension(R$styleable.ShapeImageView_radius, 0);
        setCorner(0, ta.getDimension(R$styleable.ShapeImageView_radius_leftTop, radius));
        setCorner(1, ta.getDimension(R$styleable.ShapeImageView_radius_rightTop, radius));
        setCorner(2, ta.getDimension(R$styleable.ShapeImageView_radius_rightBottom, radius));
        setCorner(3, ta.getDimension(R$styleable.ShapeImageView_radius_leftBottom, radius));
        // With no border_color the value is 0, fully transparent, so a border size on its own
        // draws nothing visible.
        borderColor = ta.getColor(R$styleable.ShapeImageView_border_color, 0);
        borderSize = ta.getDimension(R$styleable.ShapeImageView_border_size, 0);
        ta.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Writes the same value as the x and y radius, so each corner is a circular arc; corner 2
     * fills radii[4] and radii[5].
     */
    private void setCorner(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (shape == SHAPE_CIRCLE) {
            // The circle's diameter is the shorter side. A 200 by 100 view gets radius 50 centred
            // at (100, 50), which leaves the ends of the long side blank.
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else if (shape == SHAPE_OVAL) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        // The clip is saved and restored around the image only, so the border below is drawn
        // outside the clip.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // A zero or negative size draws no border. The stroke is centred on the path, so only the
        // inner half of its width lies over the image.
        if (borderSize > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderSize);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
