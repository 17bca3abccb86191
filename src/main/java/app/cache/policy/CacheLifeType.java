/*
 * Lists cache lifetime kinds, each pairing the string name used in storage with a TopicDuration
 * policy. fromName maps a name back to its constant and toString returns the name, so the two
 * round-trip.
 */
package app.cache.policy;

import java.util.Arrays;
import java.util.Collections;

public enum CacheLifeType {

    LIFE_TIME("life_time", TopicDuration.LIFE_TIME),
    LOCAL_LIFE_TIME("local_life_time", TopicDuration.LIFE_TIME),
    ONE_DAY("one_day", TopicDuration.ONE_DAY),
    ONE_TIME("one_time", TopicDuration.ONE_TIME),
    OCCASION_VALUE_MGT("occasion_value_mgt", TopicDuration.LIFE_TIME),
    OCCASION_CONSTRAINT_MGT("occasion_constraint_mgt", TopicDuration.LIFE_TIME),
    RTOT_POPUP("rtot_popup", TopicDuration.RTOT_POPUP),
    OBJECTS("objects", TopicDuration.ONE_TIME),
    MICRO_LIFT_TIME("micro_life_time", TopicDuration.LIFE_TIME);

    public final String name;
    public final TopicDuration policy;

    static {
        Collections.unmodifiableList(Arrays.asList(new CacheLifeType[]{LIFE_TIME, LOCAL_LIFE_TIME, MICRO_LIFT_TIME, OBJECTS,
                OCCASION_CONSTRAINT_MGT, OCCASION_VALUE_MGT, ONE_DAY, ONE_TIME, RTOT_POPUP}));
    }

    CacheLifeType(String name, TopicDuration policy) {
        this.name = name;
        this.policy = policy;
    }

    /**
     * Any unrecognised name, including life_time itself, falls back to LIFE_TIME; a null name
     * throws, as switching on a null String does.
     */
    public static CacheLifeType fromName(String name) {
        switch (name) {
            case "local_life_time":
                return LOCAL_LIFE_TIME;
            case "one_day":
                return ONE_DAY;
            case "one_time":
                return ONE_TIME;
            case "occasion_value_mgt":
                return OCCASION_VALUE_MGT;
            case "occasion_constraint_mgt":
                return OCCASION_CONSTRAINT_MGT;
            case "rtot_popup":
                return RTOT_POPUP;
            case "objects":
                return OBJECTS;
            case "micro_life_time":
                return MICRO_LIFT_TIME;
            default:
                return LIFE_TIME;
        }
    }

    public String getName() {
        return name;
    }

    public TopicDuration getPolicy() {
        return policy;
    }

    /**
     * True for five constants, those whose policy is TopicDuration.LIFE_TIME; for example
     * LOCAL_LIFE_TIME and MICRO_LIFT_TIME also count.
     */
    public boolean isLifeTime() {
        return getPolicy().equals(TopicDuration.LIFE_TIME);
    }

    @Override
    public String toString() {
        return name;
    }
}
