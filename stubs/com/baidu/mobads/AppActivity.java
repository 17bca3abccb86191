// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
package com.baidu.mobads;

public final class AppActivity {

    private AppActivity() {
    }

    /** Whether the landing page may show over the lock screen. No effect here. */
    public static void a(boolean canShowWhenLocked) {
    }
}
