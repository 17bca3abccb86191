// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The banner view: it loads when created and answers onAdReady (onAdFailed when the placement id is empty);
// it reports onAdShow when attached and onAdClick when clicked. All on the main looper. b() destroys it.
package e.f.b;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.ads.StandInAds;

public class c_2 extends FrameLayout {

    private d_2 listener;

    public c_2(Context context, final String placementId) {
        super(context);
        addView(StandInAds.view(context, StandInAds.title(placementId), 0, 0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
        StandInAds.onAttached(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(new JSONObject());
                }
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed("placement id is empty");
                } else {
                    listener.onAdReady(c_2.this);
                }
            }
        });
    }

    public void setListener(d_2 listener) {
        this.listener = listener;
    }

    public void b() {
        listener = null;
    }
}
