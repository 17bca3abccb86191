/*
 * Applies a font and a compound-drawable size from attributes when the view is built. The font
 * comes from an asset file first and a family name second. The size is applied in a
 * setCompoundDrawables override, so drawables set later are resized too.
 */
package com.selvivo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.selvivo.R$styleable;

/**
 * TextView whose font comes from attributes: a family name (typeface) or a font file in the
 * assets (typefaceFileName), with a style (font_style); compound drawables can be given one size
 * (drawable_width, drawable_height).
 */
public class TypefacedTextView extends TextView {
    private static final String TAG = "TypefacedTextView";
    /**
     * Both must be above zero for any resizing; only the constructor sets them, from attributes.
     */
    public int drawableWidth;
    public int drawableHeight;

    public TypefacedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.TypefacedTextView, defStyle, 0);
        int style = ta.getInt(R$styleable.TypefacedTextView_font_style, Typeface.NORMAL);
        String family = ta.getString(R$styleable.TypefacedTextView_typeface);
        String fileName = ta.getString(R$styleable.TypefacedTextView_typefaceFileName);
        drawableWidth = ta.getDimensionPixelSize(R$styleable.TypefacedTextView_drawable_width, 0);
        drawableHeight = ta.getDimensionPixelSize(R$styleable.TypefacedTextView_drawable_height, 0);
        ta.recycle();

        Typeface typeface = null;
        // An asset file wins over a family name. When the file cannot be loaded, the failure is
        // logged and the family name is tried next.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fileName);
            } catch (RuntimeException e) {
                Log.w(TAG, "font file not found: " + fileName);
            }
        }
        if (typeface == null && !TextUtils.isEmpty(family)) {
            typeface = Typeface.create(family, style);
        }
        // With no typeface but a non-normal style, setTypeface(null, style) still applies the
        // style to the default font. With neither, the typeface set by the superclass is left
        // alone.
        if (typeface != null || style != Typeface.NORMAL) {
            setTypeface(typeface, style);
        }
        // The superclass constructor set the XML drawables while both sizes were still 0, so the
        // override skipped them. Passing them through again applies the size.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Every non-null drawable gets the same box at the origin, for example 48 by 48 pixels,
        // whatever its intrinsic size or aspect.
        if (drawableWidth > 0 && drawableHeight > 0) {
            for (Drawable d : new Drawable[]{left, top, right, bottom}) {
                if (d != null) {
                    d.setBounds(0, 0, drawableWidth, drawableHeight);
                }
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
