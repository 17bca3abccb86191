/*
 * Checks that NewUserRewardActivity's button writes isNewUser false into the
 * PrivacySharedPreferences file and finishes the activity.
 */
package com.cyvovia.normetec.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.happy.quiz.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The new-user reward button clears the new-user flag and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class NewUserRewardActivityTest {
    @Test
    public void theButtonClearsTheNewUserFlagAndCloses() {
        NewUserRewardActivity a = Robolectric.buildActivity(NewUserRewardActivity.class).setup().get();
        // The flag is set true after setup, so a false read afterwards can only come from the
        // click. commit writes synchronously, so the value is in place before the click.
        a.getSharedPreferences("PrivacySharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("isNewUser", true).commit();
        a.findViewById(R.id.new_user_reward_button).performClick();
        // The default of true means a missing key would also fail the check.
        assertFalse(a.getSharedPreferences("PrivacySharedPreferences", Context.MODE_PRIVATE).getBoolean("isNewUser", true));
        assertTrue(a.isFinishing());
    }
}
