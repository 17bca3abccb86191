/*
 * Holds five optional publisher attribution strings (store, media, channel, agency, custom) as an
 * immutable value that can pass between processes as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order, because Parcel strings are read back only by
 * position.
 */
package net.vallara.autopilot;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public final class AutopilotPublisherData implements Parcelable {
    /**
     * Shared instance with every field null, used when no publisher data is known; one instance
     * can be shared because every field is final.
     */
    public static final AutopilotPublisherData DEFAULT = new AutopilotPublisherData(null, null, null, null, null);

    public final String store;
    public final String media;
    public final String channel;
    public final String agency;
    public final String custom;

    public static final Creator<AutopilotPublisherData> CREATOR = new Creator<AutopilotPublisherData>() {
        @Override
        public AutopilotPublisherData createFromParcel(final Parcel source) {
            return new AutopilotPublisherData(source);
        }

        @Override
        public AutopilotPublisherData[] newArray(final int size) {
            return new AutopilotPublisherData[size];
        }
    };

    public AutopilotPublisherData(@Nullable final String store, @Nullable final String media, @Nullable final String channel, @Nullable final String agency, @Nullable final String custom) {
        this.store = store;
        this.media = media;
        this.channel = channel;
        this.agency = agency;
        this.custom = custom;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; reordering either side would
     * silently swap values, e.g. the media string landing in store.
     */
    public AutopilotPublisherData(final Parcel parcel) {
        store = parcel.readString();
        media = parcel.readString();
        channel = parcel.readString();
        agency = parcel.readString();
        custom = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAgency() {
        return agency;
    }

    public String getChannel() {
        return channel;
    }

    public String getCustom() {
        return custom;
    }

    public String getMedia() {
        return media;
    }

    public String getStore() {
        return store;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null fields are written as null strings and read back as null.
        dest.writeString(store);
        dest.writeString(media);
        dest.writeString(channel);
        dest.writeString(agency);
        dest.writeString(custom);
    }
}
