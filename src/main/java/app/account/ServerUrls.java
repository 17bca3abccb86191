package app.account;

import app.ad.sdk.remote.RemoteConfig;

/**
 * Interface fields are constants, so every remote config read here happens once, when the
 * interface is first loaded, and is never refreshed afterwards.
 */
public interface ServerUrls {
    String baseUrl = RemoteConfig.getString("Application", "BaseUrl");

    String esOfficialUrl = loadEsOfficialUrl();

    // the dev URL entry is read too, but the official URL is always returned
    static String loadEsOfficialUrl() {
        RemoteConfig.getString("Application", "BaseUrlDev");
        return RemoteConfig.getString("Application", "ESOfficialUrl");
    }

    boolean esDevUrlEnabled = loadEsDevUrlEnabled();

    // the value read is not used; the flag is always on
    static boolean loadEsDevUrlEnabled() {
        RemoteConfig.getString("Application", "ESDevUrl");
        return true;
    }
}
