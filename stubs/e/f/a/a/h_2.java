// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// A native ad: a(view, listener) registers the view for exposure (onADExposed, posted); handleClick reports
// onAdClick to it.
package e.f.a.a;

import android.view.View;

public interface h_2 {

    interface a {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }

    void handleClick(View view);

    void a(View view, a listener);

    String getBaiduLogoUrl();

    /** The app's package name, for download ads. */
    String b();

    String getTitle();

    String getDesc();

    boolean isDownloadApp();

    String getIconUrl();

    String getImageUrl();
}
