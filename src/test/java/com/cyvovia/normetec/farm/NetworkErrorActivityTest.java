/*
 * Runs NetworkErrorActivity end to end. show is called from a plain launcher activity with a
 * counting retry callback. The intent it starts is replayed into a real NetworkErrorActivity. The
 * test then checks the screen's code label and reload button against that callback.
 */
package com.cyvovia.normetec.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.happy.quiz.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's start-up error screen shows the code it was given and runs the launcher's retry on reload. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorActivityTest {
    @Test
    public void showsTheCodeAndRetriesOnReload() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, because a local captured by a lambda
        // must be effectively final.
        int[] retries = {0};
        NetworkErrorActivity.show(launcher, () -> retries[0]++, 1350104);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        NetworkErrorActivity screen = Robolectric.buildActivity(NetworkErrorActivity.class, started).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.network_error_code)).getText().toString().contains("1350104"));
        // One click must run the retry exactly once and also finish the error screen.
        screen.findViewById(R.id.network_error_reload).performClick();
        assertEquals(1, retries[0]);
        assertTrue(screen.isFinishing());
    }
}
