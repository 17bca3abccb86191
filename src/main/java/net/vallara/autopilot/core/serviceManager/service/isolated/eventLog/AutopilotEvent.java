/*
 * Carries one analytics event of one of three kinds, told apart by eventType (0 app, 1 topic, 2
 * occasion), with the fields that belong to other kinds left null. Three convenience constructors
 * fix the type code and the nulls for each kind, and the three nested builders gather values and
 * call those constructors. The Parcelable pair, writeToParcel and the Parcel constructor, must
 * read and write the fields in the same order. eventValue crosses the parcel behind a presence
 * byte so that a null value stays null.
 */
package net.vallara.autopilot.core.serviceManager.service.isolated.eventLog;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.autopilot.ActionInfo;
import app.autopilot2.LaunchTypes;

import java.util.HashMap;

/**
 * Autopilot event with a predefined format, that is necessary for Autopilot service.
 */
public class AutopilotEvent implements Parcelable {

    /**
     * Android uses this CREATOR to rebuild AutopilotEvent instances and arrays from a Parcel.
     */
    public static final Creator<AutopilotEvent> CREATOR = new Creator<AutopilotEvent>() {
        @Override
        public AutopilotEvent createFromParcel(Parcel in) {
            return new AutopilotEvent(in);
        }

        @Override
        public AutopilotEvent[] newArray(int size) {
            return new AutopilotEvent[size];
        }
    };
    /**
     * Only the topic-event constructor can make this true, when objectId is non-empty; the
     * occasion and app constructors always pass false.
     */
    public final boolean isObjects;
    /**
     * 0 for app events, 1 for topic events, 2 for occasion events.
     */
    public final int eventType;

    /**
     * The topic ID. Only set for topic events.
     */
    public final String topicId;
    public final String eventName;
    public final Double eventValue;

    public final String objectId;
    public final String adNetwork;
    /**
     * An occasion type, formatted string on {@link app.autopilot.ActionInfo#getOccasionType()}.
     */
    public final String occasionType;

    /**
     * Parameters contained in a topic event.
     */
    public final HashMap<String, String> params;

    /**
     * Does no validation and keeps the given params map itself, so later changes to that map show
     * through getParams.
     */
    public AutopilotEvent(boolean isObjects, int eventType, String topicId, String eventName, Double eventValue, String objectId, HashMap<String, String> params, String adNetwork, String occasionType) {
        this.isObjects = isObjects;
        this.eventType = eventType;
        this.topicId = topicId;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.objectId = objectId;
        this.params = params;
        this.adNetwork = adNetwork;
        this.occasionType = occasionType;
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts every
     * later field.
     */
    public AutopilotEvent(Parcel in) {
        isObjects = in.readByte() != 0;
        eventType = in.readInt();
        topicId = in.readString();
        eventName = in.readString();
        // A presence byte of 0 means null and no double follows; for example 2.5 is read back as
        // byte 1 followed by the double 2.5.
        if (in.readByte() == 0) {
            eventValue = null;
        } else {
            eventValue = in.readDouble();
        }
        objectId = in.readString();
        adNetwork = in.readString();
        occasionType = in.readString();
        params = in.readHashMap(HashMap.class.getClassLoader());
    }

    // topic event
    public AutopilotEvent(String topicId, String eventName, Double eventValue, String objectId, HashMap<String, String> params) {
        // isObjects comes from objectId: "abc" gives true, while null or "" gives false; adNetwork
        // and occasionType stay null.
        this(!TextUtils.isEmpty(objectId), 1, topicId, eventName, eventValue, objectId, params, null, null);
    }

    // occasion event
    public AutopilotEvent(String eventName, Double eventValue, int occasionType) {
        // The int occasion type is stored as the string LaunchTypes.describeSource returns;
        // topicId, objectId and params are null.
        this(false, 2, null, eventName, eventValue, null, null, null, LaunchTypes.describeSource(occasionType));
    }

    // app event
    public AutopilotEvent(String eventName, Double eventValue, String adNetwork) {
        // Type code 0; only eventName, eventValue and adNetwork are kept.
        this(false, 0, null, eventName, eventValue, null, null, adNetwork, null);
    }

    public static TopicEventBuilder newTopicEventBuilder(String topicId, String eventName) {
        return new TopicEventBuilder(topicId, eventName);
    }

    /**
     * The builder reads every value from actionInfo as soon as it is created, so later changes to
     * actionInfo are not picked up.
     */
    public static OccasionEventBuilder newOccasionEventBuilder(@NonNull ActionInfo actionInfo) {
        return new OccasionEventBuilder(actionInfo);
    }

    public static AppEventBuilder newAppEventBuilder(String eventName) {
        return new AppEventBuilder(eventName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public Double getEventValue() {
        return eventValue;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOccasionType() {
        return occasionType;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTopicId() {
        return topicId;
    }

    public boolean isObjects() {
        return isObjects;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with the Parcel constructor.
        dest.writeByte((byte) (isObjects ? 1 : 0));
        dest.writeInt(eventType);
        dest.writeString(topicId);
        dest.writeString(eventName);
        // The marker byte lets the reader tell a null eventValue from a number.
        if (eventValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(eventValue);
        }
        dest.writeString(objectId);
        dest.writeString(adNetwork);
        dest.writeString(occasionType);
        dest.writeMap(params);
    }

    /**
     * Builder for building {@link AutopilotEvent}, only for topic event.
     */
    public static class TopicEventBuilder {
        public final String topicId;
        public final String eventName;
        /**
         * Stays null unless setEventValue is called.
         */
        public Double eventValue;
        public String objectId;
        /**
         * Starts as an empty map and has no setter, so built topic events carry an empty non-null
         * map unless this public field is changed directly.
         */
        public HashMap<String, String> params = new HashMap<>();

        public TopicEventBuilder(String topicId, String eventName) {
            this.topicId = topicId;
            this.eventName = eventName;
        }

        /**
         * Sets event value to the topic event.
         *
         * @param eventValue Value , a scalar number.
         */
        public TopicEventBuilder setEventValue(Double eventValue) {
            this.eventValue = eventValue;
            return this;
        }

        /**
         * Set object id to the ops event
         *
         * @param objectId object id
         */
        public TopicEventBuilder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public AutopilotEvent build() {
            // Goes through the topic-event constructor, so a non-empty objectId makes the event's
            // isObjects true.
            return new AutopilotEvent(topicId, eventName, eventValue, objectId, params);
        }
    }

    /**
     * Creates an occasion type event with values of the occasion action.
     */
    public static class OccasionEventBuilder {
        public final String eventName;
        public final Double eventValue;
        public final int occasionType;

        /**
         * Copies the action key, value and occasion type at once; build only forwards them.
         */
        public OccasionEventBuilder(@NonNull ActionInfo actionInfo) {
            this.eventName = actionInfo.getActionKey();
            this.eventValue = actionInfo.getValue();
            this.occasionType = actionInfo.getOccasionType();
        }

        public AutopilotEvent build() {
            return new AutopilotEvent(eventName, eventValue, occasionType);
        }
    }

    public static class AppEventBuilder {
        public final String eventName;
        public Double eventValue;
        /**
         * No setter exists, so this stays null unless the public field is assigned directly.
         */
        public String adNetwork;

        public AppEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public AppEventBuilder setEventValue(Double eventValue) {
            this.eventValue = eventValue;
            return this;
        }

        public AutopilotEvent build() {
            // Resolves to the String-adNetwork constructor, giving an app event with type code 0.
            return new AutopilotEvent(eventName, eventValue, adNetwork);
        }
    }

    /**
     * The kinds of ads whose clicks are counted as autopilot events.
     */
    public enum AdType {
        InterstitialAds,
        BannerAds
    }
}
