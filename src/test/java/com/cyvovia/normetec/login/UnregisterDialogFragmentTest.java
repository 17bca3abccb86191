/*
 * Tests UnregisterDialogFragment inside a plain FragmentActivity, with a GameServer on port 18080.
 * setUp shows the dialog through showDialog, advances the looper one second so the show
 * transaction runs, and finds the fragment by TAG. Cancel must remove the fragment without any
 * user/cancel request. Confirm must send one request and finish the host. Confirm with the server
 * stopped, followed by an immediate dismiss, must leave the host running.
 */
package com.cyvovia.normetec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.happy.quiz.cn.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The settings "unregister" row's dialog (a BaseDialogFragment): shows, hides, and cancels the account. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterDialogFragmentTest {
    private GameServer server;
    private FragmentActivity activity;
    private UnregisterDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UnregisterDialogFragment.showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog = (UnregisterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(UnregisterDialogFragment.TAG);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsAndHidesAnimated() {
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, dialog.backView.getVisibility());
        dialog.contentView.findViewById(R.id.unregister_cancel).performClick();
        // Two seconds of looper time covers the hide animation, after which the fragment must be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UnregisterDialogFragment.TAG));
        assertEquals(0, server.count("user/cancel"));
    }

    @Test
    public void confirmCancelsTheAccountAndClosesTheApp() throws Exception {
        dialog.contentView.findViewById(R.id.unregister_confirm).performClick();
        // The request completes off the main thread. Each round sleeps 10 ms and advances the
        // looper 100 ms, stopping once the host is finishing or after 1000 rounds.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, server.count("user/cancel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelThatFailsAfterTheDialogClosedLeavesTheAppRunning() throws Exception {
        // Stopping the server first makes the cancel request fail. The dialog is then dismissed
        // before that failure can arrive.
        server.stop();
        dialog.contentView.findViewById(R.id.unregister_confirm).performClick();
        dialog.dismissAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
        // A failure gives no signal to wait for, so the looper is drained for a fixed 100 rounds
        // of 10 ms, about 1 s, before the check.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
    }
}
