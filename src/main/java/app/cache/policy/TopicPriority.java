package app.cache.policy;

/**
 * Holds a topic name with its priority value.
 */
public final class TopicPriority {
    public final String name;
    public final int priority;

    public TopicPriority(final String name, final int priority) {
        this.name = name;
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getName() {
        return this.name;
    }
}
