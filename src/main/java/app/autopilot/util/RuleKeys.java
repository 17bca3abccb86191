/*
 * Recognizes rule keys by the "rule-" prefix; null never matches.
 */
package app.autopilot.util;

public class RuleKeys {
    public static boolean isRuleKey(String key) {
        return key != null && key.startsWith("rule-");
    }
}
