package modules.farm.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvovia.normetec.unity.support.NativeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Location from Unity: asked for only with the permission; the location the system reports is kept. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void locationIsAskedWithPermissionAndKept() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NativeAPI.startLocation();
        shadow.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LocationHelper.getInstance().getLastLocation());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NativeAPI.startLocation();
        shadow.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2, LocationHelper.getInstance().getLastLocation().getLatitude(), 1e-9);
    }
}
