// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// A native request; built by j_2.a: a(mode) sets the download mode, a() builds.
package e.f.a.a;

public class j_2 {

    private final int mode;

    j_2(int mode) {
        this.mode = mode;
    }

    public static class a {
        private int mode;

        public a a(int mode) {
            this.mode = mode;
            return this;
        }

        public j_2 a() {
            return new j_2(mode);
        }
    }
}
