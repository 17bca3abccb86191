/*
 * Records whether a topic has got a variation and whether its configuration is remote. Each flag
 * is stored as an int 0 or 1, so it is written to and read from a parcel as a plain int.
 */
package net.vallara.autopilot.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.autopilot.ConfigStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class TopicStatusImpl implements Parcelable, ConfigStatus {
    /**
     * 0 for false, 1 for true
     */
    public final int mHasGotVariation;
    public final int mIsRemoteConfig;

    public static final Creator<TopicStatusImpl> CREATOR = new Creator<TopicStatusImpl>() {
        @Override
        public TopicStatusImpl createFromParcel(final Parcel source) {
            return new TopicStatusImpl(source);
        }

        @Override
        public TopicStatusImpl[] newArray(final int size) {
            return new TopicStatusImpl[size];
        }
    };

    /**
     * Fallback status: no variation yet, with remote config set to true.
     */
    public static final TopicStatusImpl DEFAULT = new TopicStatusImpl(false, true);

    public TopicStatusImpl(final boolean hasGotVariation, final boolean isRemoteConfig) {
        mHasGotVariation = hasGotVariation ? 1 : 0;
        mIsRemoteConfig = isRemoteConfig ? 1 : 0;
    }

    public TopicStatusImpl(final Parcel source) {
        mHasGotVariation = source.readInt();
        mIsRemoteConfig = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasGotVariation() {
        // Compared against 1, so any int other than 1 read from a parcel reads as false, not only
        // 0.
        return mHasGotVariation == 1;
    }

    @Override
    public boolean isRemoteConfig() {
        return mIsRemoteConfig == 1;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Prints the raw ints rather than true/false, e.g. {hasGotVariation=0, isRemoteConfig=1}
        // for DEFAULT.
        map.put("hasGotVariation", mHasGotVariation);
        map.put("isRemoteConfig", mIsRemoteConfig);
        return map.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mHasGotVariation);
        dest.writeInt(mIsRemoteConfig);
    }
}
