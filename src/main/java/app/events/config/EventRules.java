/*
 * An immutable bundle of optional topic and event settings: lists of topic metadata, filters,
 * samples, topic names and three lists of NorsaTec cases, plus throttle, events and topic-rule
 * configs and a string map. Callers fill a Builder with only the parts they have and call build.
 * build hands every field to the constructor, which wraps the lists as read-only through
 * copyOrNull. Any part left unset stays null, so readers must null-check each getter.
 */
package app.events.config;

import android.support.annotation.Nullable;

import app.appevent.meta.AppEventMeta;
import app.cache.policy.TopicMeta;
import app.account.service.topic.NorsaTec;
import app.topic.eventmeta.TopicEventMeta;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray", "WeakerAccess", "SameParameterValue"})
public final class EventRules {
    @Nullable
    public final List<TopicMeta> profiles;
    @Nullable
    public final List<TopicEventMeta> filters;
    @Nullable
    public final List<AppEventMeta> samples;
    @Nullable
    public final List<String> topicNames;
    @Nullable
    public final List<NorsaTec> appEvents;
    @Nullable
    public final List<NorsaTec> topicEvents;
    @Nullable
    public final List<NorsaTec> pendingEvents;
    @Nullable
    public final ThrottleConfig throttle;
    @Nullable
    public final EventsConfig eventsConfig;
    @Nullable
    public final TopicRules topicRules;
    @Nullable
    public final Map<String, String> extras;

    // pendingEvents comes before appEvents and topicEvents here, and all three are List<NorsaTec>.
    // Builder.build passes arguments in exactly this order. If one order changes without the
    // other, the code still compiles but the lists land in the wrong fields.
    public EventRules(@Nullable List<TopicMeta> profiles, @Nullable List<TopicEventMeta> filters,
                      @Nullable List<AppEventMeta> samples, @Nullable List<String> topicNames,
                      @Nullable List<NorsaTec> pendingEvents, @Nullable List<NorsaTec> appEvents,
                      @Nullable List<NorsaTec> topicEvents, @Nullable ThrottleConfig throttle,
                      @Nullable EventsConfig eventsConfig, @Nullable TopicRules topicRules,
                      @Nullable Map<String, String> extras, @Nullable RulesCallback serializer) {
        // Lists pass through copyOrNull, so code holding these public fields cannot add or remove
        // entries. A null argument stays null and does not become an empty list.
        this.profiles = copyOrNull(profiles);
        this.filters = copyOrNull(filters);
        this.samples = copyOrNull(samples);
        this.topicNames = copyOrNull(topicNames);
        this.appEvents = appEvents;
        this.topicEvents = copyOrNull(topicEvents);
        this.pendingEvents = copyOrNull(pendingEvents);
        // The config objects and the extras map are kept by reference, exactly as passed.
        this.throttle = throttle;
        this.eventsConfig = eventsConfig;
        this.topicRules = topicRules;
        this.extras = extras;
    }

    // Collections.unmodifiableList returns a read-only view over the caller's list, not a
    // snapshot, so later changes the caller makes to that list still show through. Null in gives
    // null out. The wildcard lets a List<SubType> be returned as List<T>.
    @Nullable
    public static <T> List<T> copyOrNull(@Nullable List<? extends T> input) {
        if (input == null) {
            return null;
        } else {
            return Collections.unmodifiableList(input);
        }
    }

    @Nullable
    public List<AppEventMeta> getSamples() {
        return samples;
    }

    @Nullable
    public ThrottleConfig getThrottle() {
        return throttle;
    }

    @Nullable
    public List<NorsaTec> getTopicEvents() {
        return topicEvents;
    }

    @Nullable
    public List<NorsaTec> getAppEvents() {
        return appEvents;
    }

    @Nullable
    public Map<String, String> getExtras() {
        return extras;
    }

    @Nullable
    public EventsConfig getEventsConfig() {
        return eventsConfig;
    }

    @Nullable
    public List<String> getTopicNames() {
        return topicNames;
    }

    @Nullable
    public List<NorsaTec> getPendingEvents() {
        return pendingEvents;
    }

    @Nullable
    public List<TopicEventMeta> getFilters() {
        return filters;
    }

    @Nullable
    public List<TopicMeta> getProfiles() {
        return profiles;
    }

    @Nullable
    public TopicRules getTopicRules() {
        return topicRules;
    }


    // A mutable collector for the same values in which every field starts null. Only what a setter
    // touched reaches the result: a builder given only setPendingEvents yields rules whose other
    // ten fields are null.
    public static final class Builder {
        @Nullable
        public List<TopicMeta> profiles;
        @Nullable
        public List<TopicEventMeta> filters;
        @Nullable
        public List<AppEventMeta> samples;
        @Nullable
        public List<String> topicNames;
        @Nullable
        public List<NorsaTec> pendingEvents;
        @Nullable
        public List<NorsaTec> appEvents;
        @Nullable
        public List<NorsaTec> topicEvents;
        @Nullable
        public ThrottleConfig throttle;
        @Nullable
        public EventsConfig eventsConfig;
        @Nullable
        public TopicRules topicRules;
        @Nullable
        public Map<String, String> extras;

        /**
         * Passed as the constructor's last argument, serializer, when build runs.
         */
        @Nullable
        public RulesCallback callback;

        /**
         * Each setter overwrites its field and returns this, so calls chain and a later call on
         * the same field wins.
         */
        public Builder setThrottle(@Nullable ThrottleConfig throttle) {
            this.throttle = throttle;
            return this;
        }

        public Builder setCallback(@Nullable RulesCallback serializer) {
            this.callback = serializer;
            return this;
        }

        public Builder setEventsConfig(@Nullable EventsConfig eventsConfig) {
            this.eventsConfig = eventsConfig;
            return this;
        }

        /**
         * The occasion action and trigger keys of the SDK config; kept by the builder only.
         */
        @Nullable
        public OccasionConfig occasionConfig;

        /**
         * Overloads setEventsConfig. Both overloads take a reference type, so a bare null argument
         * is ambiguous and needs a cast to choose one.
         */
        public Builder setEventsConfig(@Nullable OccasionConfig occasionConfig) {
            this.occasionConfig = occasionConfig;
            return this;
        }

        public Builder setTopicRules(@Nullable TopicRules topicRules) {
            this.topicRules = topicRules;
            return this;
        }

        public Builder setSamples(@Nullable List<AppEventMeta> samples) {
            this.samples = samples;
            return this;
        }

        public Builder setExtras(@Nullable Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * build can be called more than once, and each call makes a new EventRules from the
         * current fields. Lists are wrapped rather than copied, so later edits to a list passed to
         * a setter are still visible in rules already built.
         */
        public EventRules build() {
            return new EventRules(profiles, filters, samples, topicNames, pendingEvents,
                    appEvents, topicEvents, throttle, eventsConfig, topicRules,
                    extras, callback);
        }

        public Builder setTopicEvents(@Nullable List<NorsaTec> topicEvents) {
            this.topicEvents = topicEvents;
            return this;
        }

        public Builder setAppEvents(@Nullable List<NorsaTec> appEvents) {
            this.appEvents = appEvents;
            return this;
        }

        public Builder setTopicNames(@Nullable List<String> topicNames) {
            this.topicNames = topicNames;
            return this;
        }

        public Builder setPendingEvents(@Nullable List<NorsaTec> pendingEvents) {
            this.pendingEvents = pendingEvents;
            return this;
        }

        public Builder setFilters(@Nullable List<TopicEventMeta> filters) {
            this.filters = filters;
            return this;
        }

        public Builder setProfiles(@Nullable List<TopicMeta> profiles) {
            this.profiles = profiles;
            return this;
        }
    }
}
