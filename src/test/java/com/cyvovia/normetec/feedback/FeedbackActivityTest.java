/*
 * Robolectric tests of the feedback screen, opened with a plain intent that has no extras. Before
 * each test a local GameServer starts on port 18080, and it stops after each test, so a submitted
 * form reaches it and its requests can be counted. The first test checks the name label, the
 * refusal of empty content, and a successful send with the request body. The second test checks
 * that the bounds the scroll view records for the content field match the field's layout.
 */
package com.cyvovia.normetec.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** Opened as NativeAPI.openFeedback does (no extras): WeChat name shown, empty content refused, content sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * A new server for each test, so request counts start at zero.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheWechatNameRefusesEmptyContentAndSendsContent() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent(c, FeedbackActivity.class)).setup().get();
        // The expected label is the tip format string filled with the default name, both read from
        // resources.
        assertEquals(String.format(c.getString(R.string.feedback_tip_wechat_2), c.getString(R.string.feedback_wechat_default)),
                ((TextView) a.findViewById(R.id.feedback_name_wechat)).getText().toString());

        // Content is still empty here, so the click must only show the empty-content toast.
        a.submitButton.performClick();
        assertTrue(ShadowToast.showedCustomToast(c.getString(R.string.feedback_toast_empty_content), android.R.id.message));

        a.feedbackContent.setText("the hint button does nothing");
        a.emailInput.setText("me@example.org");
        a.submitButton.performClick();
        assertTrue(ShadowToast.showedCustomToast(c.getString(R.string.feedback_toast_send_success), android.R.id.message));
        // A successful send also closes the screen.
        assertTrue(a.isFinishing());
        // The request goes out asynchronously. The loop polls for up to 1000 rounds of 10 ms plus
        // a main-looper idle, which is about 10 s, until the server has seen a feedback request.
        for (int i = 0; i < 1000 && server.count("feedback") == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.count("feedback"));
        // Takes the first feedback request. The count above already shows that exactly one was
        // sent.
        String body = server.requests.stream().filter(r -> r.path.equals("feedback")).findFirst().get().body;
        assertTrue(body, body.contains("the hint button does nothing") && body.contains("me@example.org"));
    }

    @Test
    public void contentFieldBoundsAreInTheScrollViewsContent() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Idling runs posted layout work, so the tops and bounds below hold real values.
        shadowOf(Looper.getMainLooper()).idle();
        InsideScrollableScrollView scroll = a.findViewById(R.id.feedback_scroll_view);
        View content = a.feedbackContent;
        assertTrue(scroll.getTop() > 0);
        // The expected top is the field's offset inside its parent plus the parent's own top.
        assertEquals(((View) content.getParent()).getTop() + content.getTop(), scroll.descendantBounds.top);
        assertEquals(content.getHeight(), scroll.descendantBounds.height());
    }
}
