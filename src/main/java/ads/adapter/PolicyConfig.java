/*
 * Wraps a slot config's policy section, never holding a null map.
 */
package ads.adapter;

import java.util.Collections;
import java.util.Map;

/**
 * The "policy" section of a slot config, kept as read.
 */
public class PolicyConfig {
    private final Map<String, ?> config;

    private PolicyConfig(Map<String, ?> config) {
        this.config = config;
    }

    /**
     * A null section gives an empty policy.
     */
    public static PolicyConfig create(Map<String, ?> config) {
        // A null section is replaced with an empty immutable map.
        return new PolicyConfig(config == null ? Collections.<String, Object>emptyMap() : config);
    }
}
