/*
 * Inflates an express interstitial screen: the chosen ExpressEffect supplies the layout, the ad's
 * content view goes into its content_view container, and close_btn finishes the hosting activity.
 * ExpressEffect names resolve case-insensitively through a lowercase lookup map that is filled
 * once, when the enum class loads.
 */
package ad.interstitial.express;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.sdk.core.interstitial.express.ExpressAd;

import java.util.HashMap;
import java.util.Locale;

import net.vallara.ads.R;

public class ExpressInterstitialInflater {
    public enum ExpressEffect {
        EXPRESS_1(R.layout.acb_express_interstitial_effect_1), EXPRESS_2(R.layout.acb_express_interstitial_effect_2),
        EXPRESS_3(R.layout.acb_express_interstitial_effect_3);

        public int layoutRes;
        public int getLayoutRes() {
            return layoutRes;
        }
        ExpressEffect(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        /**
         * Keys are lowercase constant names such as "express_3". The field is declared before the
         * static block, so it already exists when the block fills it.
         */
        public static final HashMap<String, ExpressInterstitialInflater.ExpressEffect> byName = new HashMap<String, ExpressInterstitialInflater.ExpressEffect>();

        // Unknown names fall back to EXPRESS_2.
        public static ExpressInterstitialInflater.ExpressEffect fromName(String name) {
            // name must be non-null. Lowercasing with Locale.ENGLISH keeps the lookup independent
            // of the device locale, so "EXPRESS_1" and "Express_1" both find EXPRESS_1.
            ExpressInterstitialInflater.ExpressEffect effect =  byName.get(name.toLowerCase(Locale.ENGLISH));
            return effect == null ? ExpressInterstitialInflater.ExpressEffect.EXPRESS_2 : effect;
        }

        static {
            ExpressInterstitialInflater.ExpressEffect[] effects = values();
            int count = effects.length;

            for(int i = 0; i < count; ++i) {
                ExpressInterstitialInflater.ExpressEffect e = effects[i];
                byName.put(e.toString().toLowerCase(Locale.ENGLISH), e);
            }

        }
    }

    public static View inflateExpressInterstitial(final Activity activity, ViewGroup topParent, ExpressEffect effectId, ExpressAd ad) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false: topParent only supplies layout params, and the caller attaches
        // the returned view.
        ViewGroup parent = (ViewGroup) inflater.inflate(effectId.getLayoutRes(), topParent, false);

        View contentView = ad.getContent().createView(activity);
        if (contentView != null) {
            // A view that already has a parent cannot be added again, so its old parent is emptied
            // first; this also drops that parent's other children.
            if(contentView.getParent() != null) {
                if(contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeAllViews();
                }
            }

            ViewGroup adContainerViewForEffect388690A = parent.findViewById(R.id.content_view);
            // -1 for both width and height is MATCH_PARENT, so the ad content fills the container.
            adContainerViewForEffect388690A.addView(contentView, -1, -1);
        }

        TextView backIcon = parent.findViewById(R.id.close_btn);
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        return parent;
    }
}
