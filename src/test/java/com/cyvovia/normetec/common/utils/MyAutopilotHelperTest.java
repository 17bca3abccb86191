package com.cyvovia.normetec.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A/B getters after the app's start, with no remote topics: each answers its default. */
@RunWith(RobolectricTestRunner.class)
public class MyAutopilotHelperTest {

    @Test
    public void gettersAnswerDefaultsWithoutTopics() {
        assertEquals(5000, MyAutopilotHelper.getInterstitialInterval());
        assertEquals(2, MyAutopilotHelper.isSplashAdOpen());
        assertEquals(3, MyAutopilotHelper.getMainDifficultyInitial());
        assertEquals(-2, MyAutopilotHelper.getTopicStatus("topic-unknown"));
    }
}
