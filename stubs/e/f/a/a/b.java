// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The native ad loader: a(request) answers onNativeLoad with one ad built from the placement, or onNativeFail
// when the placement id is empty; on the main looper.
package e.f.a.a;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class b {

    public interface b_2 {
        void onNativeLoad(List<h_2> ads);

        void onNativeFail(g_2 reason);

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }

        default void onLoadFail(String reason, String errorCode) {
        }
    }

    private final Context context;
    private final String placementId;
    private final b_2 listener;

    public b(Context context, String placementId, b_2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void a(j_2 request) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeFail(g_2.CONFIG_ERROR);
                } else {
                    listener.onNativeLoad(Collections.<h_2>singletonList(new m_2(placementId)));
                }
            }
        });
    }
}
