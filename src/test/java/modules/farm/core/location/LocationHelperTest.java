/*
 * Checks that NativeAPI.startLocation registers for location updates only once the app holds a
 * location permission. The same call is made twice, first with both permissions denied and then
 * with fine location granted. After each call, the recorded requests on the network provider are
 * counted.
 */
package modules.farm.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvovia.normetec.unity.support.NativeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Location from Unity: asked of the system only with the permission. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void locationIsAskedWithPermissionAndKept() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // The network provider is enabled so that a missing request can only come from the
        // permission check.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NativeAPI.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        // Fine location alone is enough here, and coarse stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NativeAPI.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request shows that the denied call left nothing behind and the granted call
        // registered once.
        assertEquals(1, shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }
}
