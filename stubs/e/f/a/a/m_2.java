// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The native ad a load answers with, built from the placement.
package e.f.a.a;

import android.view.View;

import standin.ads.StandInAds;

public class m_2 implements h_2 {

    private final String placementId;
    private a listener;

    m_2(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void a(View view, a listener) {
        this.listener = listener;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (m_2.this.listener != null) {
                    m_2.this.listener.onADExposed();
                }
            }
        });
    }

    @Override
    public String getBaiduLogoUrl() {
        return StandInAds.imageUrl(40, 16);
    }

    @Override
    public String b() {
        return "";
    }

    @Override
    public String getTitle() {
        return StandInAds.title(placementId);
    }

    @Override
    public String getDesc() {
        return "Stand-in ad description";
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return StandInAds.imageUrl(96, 96);
    }

    @Override
    public String getImageUrl() {
        return StandInAds.imageUrl(1280, 720);
    }
}
