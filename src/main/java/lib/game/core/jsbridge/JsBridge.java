/*
 * Page-callable methods bound to one root view; script calls arrive off the UI thread, so every
 * view change is posted to the root.
 */
package lib.game.core.jsbridge;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.cyvovia.normetec.unity.support.UnityHttpSupport;

/**
 * The validation page's calls into the app (as window.jsBridge): close() hides the page;
 * validateSuccess(result) hands the page's result to Unity (WithDrawBackSuccess) and hides it.
 */
public class JsBridge {
    private final FrameLayout root;

    public JsBridge(FrameLayout root) {
        this.root = root;
    }

    @JavascriptInterface
    public void close() {
        // setVisibility has to run on the view's UI thread, not on the bridge thread that calls
        // close().
        root.post(() -> root.setVisibility(View.GONE));
    }

    @JavascriptInterface
    public void validateSuccess(String result) {
        UnityHttpSupport.instance.withDrawBackSuccess(result);
        close();
    }
}
