/*
 * Callback through which an ad adapter reports earned revenue or a failure.
 */
package ads.adapter;

import app.stats.etl.AdError2;

public interface AdapterCallback {

    void onRevenue(double revenue);

    void onError(AdError2 error);
}
