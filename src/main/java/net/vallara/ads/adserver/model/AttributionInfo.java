/*
 * The fields have no setters or constructor, so only something that writes fields directly, such
 * as a reflection-based JSON parser, fills them; a key missing from the answer makes its getter
 * return null.
 */
package net.vallara.ads.adserver.model;

/**
 * The install attribution the attribution service answers: where the install came from. Field
 * names follow the service's JSON keys.
 */
public class AttributionInfo {
    private String media_source;
    private String channel;
    private String agency;
    private String campaign_id;
    private String adset_id;
    private String ad_id;
    /**
     * The timestamp is kept as text, so turning it into a time is left to whoever reads it.
     */
    private String act_ts;

    public String getMedia_source() {
        return media_source;
    }

    public String getChannel() {
        return channel;
    }

    public String getAgency() {
        return agency;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getAdset_id() {
        return adset_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAct_ts() {
        return act_ts;
    }
}
