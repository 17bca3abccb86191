/*
 * Builder writes straight into one private AdReport, and build() hands back that same instance, so
 * setter calls made after build() still change the built report. toJson() turns it into one JSON
 * object for the vendors array of an ad request record. A zero time and a null status count as
 * unset and are left out.
 */
package app.stats.etl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One vendor's record in an ad request report: which adapter ran and how its bid and match went.
 */
public class AdReport {
    private String vendorName;
    private String vendorSuffix;
    private String placementId;
    private double ecpm;
    private long startTime;
    private long bidTime;
    private String bidStatus;
    private float bidPrice;
    private String winStatus;
    private long winTime;
    private long matchTime;
    /**
     * Times use 0 and strings use null to mean "not set"; toJson() relies on both.
     */
    private String matchStatus;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The record as JSON; times and statuses that were not set are left out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null vendor, adapter or
            // placement id is left out, just as putOpt leaves out a null status.
            json.put("vendor", vendorName);
            json.put("adapter", vendorSuffix);
            json.put("placement_id", placementId);
            // ecpm is always written, as 0 when it was never set; a NaN or infinite value throws
            // here, so every key after it is missing.
            json.put("ecpm", ecpm);
            putTime(json, "start_time", startTime);
            putTime(json, "bid_time", bidTime);
            json.putOpt("bid_status", bidStatus);
            // The price is tied to bidStatus, so a report with a price but no status has no
            // bid_price. The float is widened to a double, so 1.1f comes out as 1.100000023841858.
            if (bidStatus != null) {
                json.put("bid_price", (double) bidPrice);
            }
            json.putOpt("win_status", winStatus);
            putTime(json, "win_time", winTime);
            putTime(json, "match_time", matchTime);
            json.putOpt("match_status", matchStatus);
        } catch (JSONException ignored) {
            // put only fails for non-finite numbers
        }
        return json;
    }

    private static void putTime(JSONObject json, String key, long time) throws JSONException {
        // A zero time is taken as unset; for example, a startTime of 0 gives no start_time key.
        if (time != 0) {
            json.put(key, time);
        }
    }

    public static class Builder {
        /**
         * One report per builder, filled in place by the setters.
         */
        private final AdReport report = new AdReport();

        public Builder setVendorName(String vendorName) {
            report.vendorName = vendorName;
            return this;
        }

        public Builder setVendorSuffix(String vendorSuffix) {
            report.vendorSuffix = vendorSuffix;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            report.placementId = placementId;
            return this;
        }

        public Builder setEcpm(double ecpm) {
            report.ecpm = ecpm;
            return this;
        }

        public Builder setStartTime(long startTime) {
            report.startTime = startTime;
            return this;
        }

        public Builder setBidTime(long bidTime) {
            report.bidTime = bidTime;
            return this;
        }

        public Builder setBidStatus(String bidStatus) {
            report.bidStatus = bidStatus;
            return this;
        }

        public Builder setBidPrice(float bidPrice) {
            report.bidPrice = bidPrice;
            return this;
        }

        public Builder setWinStatus(String winStatus) {
            report.winStatus = winStatus;
            return this;
        }

        public Builder setWinTime(long winTime) {
            report.winTime = winTime;
            return this;
        }

        public Builder setMatchTime(long matchTime) {
            report.matchTime = matchTime;
            return this;
        }

        public Builder setMatchStatus(String matchStatus) {
            report.matchStatus = matchStatus;
            return this;
        }

        public AdReport build() {
            // Returns the builder's own instance rather than a copy, so calling build() twice
            // gives the same object.
            return report;
        }
    }
}
