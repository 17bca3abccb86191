/*
 * Calls MyAutopilotHelper.getTopicStatus with a topic id the helper has no entry for and expects
 * -2; Robolectric runs it so Android classes resolve.
 */
package com.cyvovia.normetec.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Topic status for Unity: a topic the app does not know answers -2. */
@RunWith(RobolectricTestRunner.class)
public class MyAutopilotHelperTest {

    @Test
    public void unknownTopicAnswersMinusTwo() {
        assertEquals(-2, MyAutopilotHelper.getTopicStatus("topic-unknown"));
    }
}
