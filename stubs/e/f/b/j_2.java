// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// Global settings: b(enabled) switches the SDK on, a(lenient) sets its lenient mode. No effect here.
package e.f.b;

public final class j_2 {

    private j_2() {
    }

    public static void b(boolean enabled) {
    }

    public static void a(boolean lenient) {
    }
}
