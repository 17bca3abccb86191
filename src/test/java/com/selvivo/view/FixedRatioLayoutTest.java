/*
 * Builds FixedRatioLayout from an attribute set carrying aspectRatio 2.0 and measures it at
 * exactly 200 by 1000 pixels. The expected height of 100 is the width 200 divided by the ratio
 * 2.0. That shows the attribute was read back through the styleable table.
 */
package com.selvivo.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import com.happy.quiz.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-written com.selvivo.R$styleable numbers must reach the attribute that aapt built (public.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FixedRatioLayoutTest {
    @Test
    public void capsHeightByTheRatioReadFromXml() {
        Context context = RuntimeEnvironment.getApplication();
        FixedRatioLayout layout = new FixedRatioLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "2.0").build());
        // A match-parent child gives the layout something to measure. The 1000 pixel limit exceeds
        // 100, so the ratio, not the spec, decides the height.
        layout.addView(new View(context), new RelativeLayout.LayoutParams(-1, -1));
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        assertEquals(100, layout.getMeasuredHeight());
    }
}
