/*
 * Carries the member values of one topic variation as a Parcelable, keyed by member name in a
 * Bundle and tagged with the topic ID and variation name. Values go in through the typed put
 * methods and come out through typed getters that convert them with ValueConverter. A missing or
 * unconvertible member is passed to AssertionUtils.fail with the topic and variation in the
 * message, and the getter then returns the caller's default, or null for resources.
 */
package net.vallara.autopilot.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.autopilot.Marker;
import app.autopilot.FileLocation;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.ValueConverter;
import app.autopilot2.AutopilotConfig;

import net.vallara.autopilot.core.resource.Resource;

public class MembersImpl implements Parcelable, Marker {
    public final Bundle values; // Object may be one of (String, Boolean, Double, Resource)
    public final String topicID;
    public final String variationName;

    public static final Parcelable.Creator<MembersImpl> CREATOR = new Parcelable.Creator<MembersImpl>() {
        @Override
        public MembersImpl createFromParcel(final Parcel source) {
            return new MembersImpl(source);
        }

        @Override
        public MembersImpl[] newArray(final int size) {
            return new MembersImpl[size];
        }
    };

    public MembersImpl(final String topicID, final String variationName) {
        this.values = new Bundle();
        // Resource values are stored as Parcelables, so the bundle needs Resource's class loader
        // to rebuild them when they are read.
        this.values.setClassLoader(net.vallara.autopilot.core.resource.Resource.class.getClassLoader());

        this.topicID = topicID;
        this.variationName = variationName;
    }

    @SuppressLint("ParcelClassLoader")
    public MembersImpl(final Parcel source) {
        // The bundle read here decodes its entries on first access, so the class loader must be
        // set before any getter runs for stored Resource objects to unparcel; fields are read in
        // the order writeToParcel writes them: bundle, topic ID, variation name.
        this.values = source.readBundle();
        this.values.setClassLoader(net.vallara.autopilot.core.resource.Resource.class.getClassLoader());

        this.topicID = source.readString();
        this.variationName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void debugAssert(final String memberName, final String msg) {
        AssertionUtils.fail(AutopilotConfig.getContext(), "valueWithMemberName error occur, topicID:" + topicID + " variationName:" + variationName + " memberName:" + memberName + " msg:" + msg);
    }

    private void debugAssertMemberNotExist(final String memberName) {
        AssertionUtils.fail(AutopilotConfig.getContext(), "getMember error: member '" + memberName + "' is not found in topic '" + topicID + "', variation '" + variationName + "'");
    }

    public boolean getBoolean(@NonNull final String name, boolean defaultValue) {
        final Object object = values.get(name);

        // Bundle.get returns null both for an absent key and for a key stored with a null value,
        // so putString(name, null) also reads back as a missing member.
        if (object == null) {
            debugAssertMemberNotExist(name);
            return defaultValue;
        }

        // Conversion is left to ValueConverter; unlike getDouble, no exception from it is caught
        // here.
        return ValueConverter.toBoolean(object);
    }

    public double getDouble(@NonNull final String name, double defaultValue) {
        final Object object = values.get(name);

        if (object == null) {
            debugAssertMemberNotExist(name);
            return defaultValue;
        }

        // A stored value that ValueConverter cannot turn into a number raises
        // NumberFormatException, which is reported and answered with the default.
        try {
            return ValueConverter.toDouble(object);
        } catch (final NumberFormatException e) {
            debugAssert(name, e.toString());
            return defaultValue;
        }
    }

    @Nullable
    public FileLocation getResource(@NonNull final String name) {
        final Object object = values.get(name);

        if (object == null) {
            debugAssertMemberNotExist(name);
            return null;
        }

        // Only FileLocation values are returned, which includes Resource; a string, boolean or
        // double stored under the same name is reported as invalid and yields null.
        if (object instanceof FileLocation) {
            return (FileLocation) object;
        } else {
            debugAssert(name, "invalid value");
            return null;
        }
    }

    @NonNull
    public String getString(@NonNull final String name, @NonNull String defaultValue) {
        final Object object = values.get(name);

        if (object == null) {
            debugAssertMemberNotExist(name);
            return defaultValue;
        }

        return ValueConverter.toText(object);
    }

    public void putBoolean(final String name, final boolean value) {
        values.putBoolean(name, value);
    }

    public void putDouble(final String name, final double value) {
        values.putDouble(name, value);
    }

    public void putResource(final String name, final net.vallara.autopilot.core.resource.Resource resource) {
        values.putParcelable(name, resource);
    }

    public void putString(final String name, final String value) {
        values.putString(name, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeBundle(values);
        dest.writeString(topicID);
        dest.writeString(variationName);
    }
}
