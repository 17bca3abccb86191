/*
 * Exercises InvitationCodeActivity against a GameServer on port 18080, restarted for each test.
 * submit types a code, clicks submit and waits until any toast has shown; each test then reads the
 * toast and the server's request log. A seven-character code must be refused with no request sent.
 * An eight-character code must be posted to invite/v2/report/invitee, with the success toast and
 * the screen closing. A code the server is forced to reject must show the server's text and keep
 * the screen open.
 */
package com.cyvovia.normetec.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.happy.quiz.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** Opened as NativeAPI.showInputCodeInvite does: codes need 8 characters; the server's answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
    private GameServer server;
    private InvitationCodeActivity activity;
    private Context c;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
        c = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(InvitationCodeActivity.class, new Intent(c, InvitationCodeActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View submit(String code) throws Exception {
        ((EditText) activity.findViewById(R.id.edit)).setText(code);
        View submit = activity.findViewById(R.id.submit);
        submit.performClick();
        // Polls up to 1000 times at 10 ms. A toast is the one signal shared by the local refusal
        // and both server replies.
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work posted after the toast, such as finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return submit;
    }

    @Test
    public void aSevenCharacterCodeIsRefused() throws Exception {
        submit("ABC1234");
        assertTrue(ShadowToast.showedCustomToast(c.getString(R.string.settings_invitecode_incomplete), android.R.id.message));
        assertEquals(0, server.count("invite/v2/report/invitee"));
    }

    @Test
    public void anEightCharacterCodeIsSubmittedAndTheReplyShown() throws Exception {
        // After an accepted code the submit button is expected to be enabled again.
        assertTrue(submit("ABCD1234").isEnabled());
        assertTrue(server.requests.stream().filter(r -> r.path.equals("invite/v2/report/invitee")).findFirst().get().body.contains("ABCD1234"));
        assertTrue(ShadowToast.showedCustomToast(c.getString(R.string.settings_invitecode_success), android.R.id.message));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRejectedCodeShowsTheServerMessageAndStays() throws Exception {
        server.forceCode("invite/v2/report/invitee", 50301);
        submit("ABCD1234");
        assertTrue(ShadowToast.showedCustomToast("error 50301", android.R.id.message));
        assertFalse(activity.isFinishing());
    }
}
