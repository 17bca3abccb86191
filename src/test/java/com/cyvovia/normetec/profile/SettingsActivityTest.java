/*
 * Builds SettingsActivity with the extras the Unity side passes, then checks what it shows and
 * where its rows lead. The static NormeTecApplication.userId is set first because the device id
 * label includes it. Each row click is read back from the shadow's queue of started intents. The
 * bind and modify intents are replayed into their own activities to prove the extras arrive. The
 * test ends by firing a verification, checking the open screen's real-name label, and putting the
 * static status back to 0.
 */
package com.cyvovia.normetec.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.login.WebLoadExActivity;
import com.cyvovia.normetec.unity.support.UnitySupportPlayerActivity;
import com.happy.quiz.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.game.core.realname.NativeRealNameNotifier;
import app.util.date.DeviceIds;
import deviceinfo.AppVersion;

/** Opened as NativeAPI.startSettingPage does: shows version and ids; rows open their screens with the extras. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsVersionAndIdsAndItsRowsOpenTheirScreens() {
        Context c = RuntimeEnvironment.getApplication();
        NormeTecApplication.userId = "u42";
        Intent intent = new Intent(c, SettingsActivity.class).putExtra("headImageUrl", "http://127.0.0.1/a.png")
                .putExtra("userName", "player").putExtra("isPhoneBind", false).putExtra("isWeixinBind", true)
                .putExtra("isQQBind", false).putExtra("level", 12).putExtra("redPack", 3.5f);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("V" + AppVersion.getVersionName(), ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        // The label joins the device id and the user id with " / ", so with user id u42 it ends in
        // " / u42".
        assertEquals(DeviceIds.getDeviceId() + " / u42", ((TextView) a.findViewById(R.id.tv_device_id)).getText().toString());
        // Before any verification is reported, the real-name row shows register_setting_name.
        assertEquals(c.getString(R.string.register_setting_name), ((TextView) a.findViewById(R.id.txt_setting_realname)).getText().toString());

        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.bind_account).performClick();
        // getNextStartedActivity returns the oldest unread started intent, so each click's intent
        // is read before the next click.
        Intent bind = shadow.getNextStartedActivity();
        assertEquals(SettingsBindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isWeixinBind", false));
        // isWeixinBind true is passed through, so the bind screen's row must show the
        // already-bound text.
        SettingsBindAccountActivity bindScreen = Robolectric.buildActivity(SettingsBindAccountActivity.class, bind).setup().get();
        assertEquals(c.getString(R.string.settings_modify_binded), ((TextView) bindScreen.findViewById(R.id.bind_weixin_state)).getText().toString());

        a.findViewById(R.id.modify_info).performClick();
        Intent modify = shadow.getNextStartedActivity();
        SettingsModifyInfoActivity modifyScreen = Robolectric.buildActivity(SettingsModifyInfoActivity.class, modify).setup().get();
        // The userName extra reaches the modify screen through the forwarded intent.
        assertEquals("player", ((TextView) modifyScreen.findViewById(R.id.modify_username_value)).getText().toString());

        a.findViewById(R.id.privacy_policy).performClick();
        assertEquals(WebLoadExActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // a verification reported while the screen is open shows at once
        UnitySupportPlayerActivity.realNameStatue = 1;
        NativeRealNameNotifier.notifyVerified();
        assertEquals(c.getString(R.string.register_setting_name_over), ((TextView) a.findViewById(R.id.txt_setting_realname)).getText().toString());
        // Reset so later tests see the status at 0.
        UnitySupportPlayerActivity.realNameStatue = 0;
    }
}
