// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// Why a native load failed.
package e.f.a.a;

public enum g_2 {
    LOAD_AD_FAILED,
    CONFIG_ERROR,
    INTERNAL_ERROR
}
