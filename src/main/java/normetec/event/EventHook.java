/*
 * Declares an empty marker interface, which EventBridge implements.
 */
package normetec.event;

public interface EventHook {
}
