// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier), which
// is not served as a jar: there are no Play services here, so asking for the id fails the way it
// does on a device without them.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }

    public static final class Info {
        private String id;

        public String getId() {
            return id;
        }
    }
}
