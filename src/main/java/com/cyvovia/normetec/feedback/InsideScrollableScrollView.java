package com.cyvovia.normetec.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 对其中可滚动的子控件定制事件拦截，触摸落在该子控件上时不拦截，
 * 以避免与外层scrollView的滑动冲突
 */
public class InsideScrollableScrollView extends ScrollView {

    public InsideScrollableScrollView(Context context) {
        super(context);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // 下面为滚动控制代码
    /** Bounds of the child to listen for touch events on. */
    public Rect descendantBounds = new Rect();
    public Rect offsetBounds = new Rect();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        offsetBounds.set(descendantBounds);
        offsetBounds.offset(0, -getScrollY());

        // If the touch happened below this ScrollView and on the descendant one,
        // do not intercept the touch
        if (offsetBounds.contains((int)ev.getX(), (int)ev.getY())) {
            return false;
        }

        // Otherwise handle the touch event like normal.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The actual descendant may not be an immediate child to this view
     * so we use this method to set the last descendant, which may be deeply nested
     * below the child in the view tree. We then make sure we correct our offset so
     * the correct Y-offset scroll location is used.
     */
    public void setScrollableDescendant(View lastDescendant) {
        int descendantOffset[] = new int[2];
        mapCoordinatesToAncestor(lastDescendant, this, descendantOffset, true);
        descendantBounds.set(descendantOffset[0], descendantOffset[1],
                descendantOffset[0] + lastDescendant.getWidth(),
                descendantOffset[1] + lastDescendant.getHeight());
    }

    /**
     * Translates the point relative to {@code descendant} into a point relative
     * to {@code ancestor}. Unlike {@link ViewGroup#offsetDescendantRectToMyCoords},
     * this method can be implemented in terms of
     * {@link View#getMatrix().mapPoints} which will include the results of
     * {@link android.animation.ObjectAnimator}s updating the view's matrix.
     *
     * @param descendant The descendant from which our mapping starts
     * @param ancestor The ancestor to which we map
     * @param coord On input, the coords relative to {@code descendant}. On output,
     *              the coords relative to {@code ancestor}.
     * @param includeRootScroll Whether or not to account for the scroll of {@code descendant}
     *                          itself in the mapping.
     *
     * @return The scale in this descendant hierarchy at `coord`.
     */
    public final float mapCoordinatesToAncestor(View descendant, View ancestor, int[] coord,
                                                boolean includeRootScroll) {
        float scale = 1f;
        ArrayList<View> ancestorChain = new ArrayList<View>();
        float[] pt = {coord[0], coord[1]};

        View v = descendant;
        while(v != ancestor && v != null) {
            // include all acestors that aren't the root since
            // that's the coordinate recipient
            ancestorChain.add(v);
            v = (View) v.getParent();
        }

        final int count = ancestorChain.size();
        for (int i = 0; i < count; i++) {
            View v0 = ancestorChain.get(i);
            // Remove this view's own scroll offset before mapping
            if (v0 != descendant || includeRootScroll) {
                pt[0] -= v0.getScrollX();
                pt[1] -= v0.getScrollY();
            }

            v0.getMatrix().mapPoints(pt);
            pt[0] += v0.getLeft();
            pt[1] += v0.getTop();

            // include the view's scale
            scale *= v0.getScaleX();
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);

        return scale;
    }

}
