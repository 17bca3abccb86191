/*
 * Callback interface receiving either the attribution result or an AdError2 when attribution
 * fails.
 */
package ads.attribution;

import app.stats.etl.AdError2;

import net.vallara.ads.adserver.model.AttributionInfo;

/**
 * @描述 应用归因监听Listener
 */
public interface AttributionListener {

    public void onAttributionSuccess(AttributionInfo attributionInfo);

    public void onAttributionError(AdError2 error);
}
