/*
 * Each check compares the single config value Application/Platform with a fixed name, ignoring
 * case; the names all differ, so at most one check is true.
 */
package modules.farm.core.common.utils;

import app.ad.sdk.remote.RemoteConfig;

/**
 * Which of the maker's game platforms the app belongs to (config Application/Platform).
 */
public class PlatformUtils {

    private static boolean isPlatform(String name) {
        // The fixed name is the receiver, so a null config value gives false rather than an
        // exception.
        return name.equalsIgnoreCase(RemoteConfig.getString("Application", "Platform"));
    }

    public static boolean isAresPlatform() {
        return isPlatform("Ares");
    }

    public static boolean isApolloPlatform() {
        return isPlatform("Apollo");
    }

    public static boolean isApolloPlatformAlt() {
        return isPlatform("ApolloAlt");
    }

    public static boolean isPoseidonPlatform() {
        return isPlatform("Poseidon");
    }

    public static boolean isCupidPlatform() {
        return isPlatform("Cupid");
    }
}
