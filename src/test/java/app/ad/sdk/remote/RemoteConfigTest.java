/*
 * Reads values by key path from the config that the application loads when it starts. A missing
 * key gives the caller's default, or an empty string for getString. The second test edits the map
 * that getConfig() returns and reads NativeAPI's cross-promotion JSON again after each edit.
 */
package app.ad.sdk.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvovia.normetec.unity.support.NativeAPI;
import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The shipped config asset, loaded by the app's start (HSApplication.onCreate), read by path with defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class RemoteConfigTest {

    @Test
    public void readsNestedValuesAndDefaultsFromShippedConfig() {
        // Each name after the default goes one map level deeper, and the last name is the leaf
        // that is read.
        assertEquals("http://127.0.0.1:18085/chengyu.db",
                RemoteConfig.getStringWithDefault("", "Application", "Chengyu", "ChengyuDBURL"));
        assertEquals(200, RemoteConfig.getInt(1, "Application", "AD", "MaxShowTimes"));
        // The key is missing, so the default 7 comes back unchanged.
        assertEquals(7, RemoteConfig.getInt(7, "Application", "AD", "NoSuchKey"));
        assertEquals("", RemoteConfig.getString("Application", "NoSuchKey"));
        assertTrue(RemoteConfig.exists("Application", "CrossPromotion"));
        assertFalse(RemoteConfig.getBoolean(false, "Application", "NoSuchSwitch"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void crossPromotionWithoutPicturesOrAppsIsStillReported() {
        // The test depends on this being the map that NativeAPI reads from, so removing keys here
        // changes its output.
        Map<String, Object> promotion = (Map<String, Object>) ((Map<String, Object>) RemoteConfig.getConfig().get("Application")).get("CrossPromotion");
        ((List<Map<String, Object>>) promotion.get("Apps")).get(0).remove("PicUrl");
        // The JSON is passed as the assertion message, so a failure prints it. An app without
        // pictures still gives an empty PicUrl array.
        assertTrue(NativeAPI.getCrossPromotionCfg(), NativeAPI.getCrossPromotionCfg().contains("\"PicUrl\":[]"));
        promotion.remove("Apps");
        assertTrue(NativeAPI.getCrossPromotionCfg(), NativeAPI.getCrossPromotionCfg().endsWith("\"Apps\":[]}"));
    }
}
