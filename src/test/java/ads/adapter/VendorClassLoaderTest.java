/*
 * Checks how VendorClassLoader turns a vendor type string into a fully qualified adapter class
 * name, and then into a Class. The expected names show the vendor and the ad kind split apart and
 * recombined as both package and class name, with surrounding spaces trimmed. A type it cannot map
 * gives an empty name, and a name with no loadable class gives null.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.vallara.ads.adadapter.TestnetNativeAdapter.TestnetNativeAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorClassLoaderTest {
    private static final String PKG = "net.vallara.ads.adadapter.";

    @Test
    public void mapsVendorTypeToAdapterClass() {
        assertEquals(PKG + "ToutiaoBannerAdapter.ToutiaoBannerAdapter", VendorClassLoader.adapterClassName("TOUTIAOBANNER"));
        assertEquals(PKG + "ToutiaomdRewardedVideoAdapter.ToutiaomdRewardedVideoAdapter", VendorClassLoader.adapterClassName(" TOUTIAOMDREWARDEDVIDEO "));
        assertEquals(PKG + "KuaishoubidNativeAdapter.KuaishoubidNativeAdapter", VendorClassLoader.adapterClassName("KUAISHOUBIDNATIVE"));
        assertEquals(PKG + "GdtSplashAd.GdtSplashAd", VendorClassLoader.adapterClassName("GDTSPLASH"));
        assertEquals(PKG + "GdtExpressAdapter.GdtExpressAdapter", VendorClassLoader.adapterClassName("GDTEXPRESS"));
        // A bare ad kind with no vendor, and a vendor kind with no mapping, both give an empty
        // string.
        assertEquals("", VendorClassLoader.adapterClassName("BANNER"));
        assertEquals("", VendorClassLoader.adapterClassName("GDTVIDEO"));
    }

    @Test
    public void loadsTheClassOrNothing() {
        assertEquals(TestnetNativeAdapter.class, VendorClassLoader.classForVendorType("TESTNETNATIVE"));
        // A well-formed name whose class does not exist, and an empty type, both give null rather
        // than an exception.
        assertNull(VendorClassLoader.classForVendorType("NOSUCHNATIVE"));
        assertNull(VendorClassLoader.classForVendorType(""));
    }
}
