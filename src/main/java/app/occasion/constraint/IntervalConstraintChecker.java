/*
 * Checks the variations of an occasion constraint topic and returns false, after reporting through
 * AssertionUtils.fail, when something is unsupported. check chooses the path by topic kind. Rule
 * cases only validate the units of three interval objects. Other cases also require every
 * top-level key to be one of six known names. validateIntervalUnit walks nested objects until it
 * finds a "unit" key, which must equal "s".
 */
package app.occasion.constraint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionChecker;
import app.autopilot.util.AssertionUtils;
import app.autopilot2.JsonUtils;
import app.account.service.topic.NorsaTec;
import app.cache.policy.CacheLifeType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntervalConstraintChecker implements ConditionChecker {
    /**
     * Returns true for null. An object that has "unit" is decided by that key alone, so its
     * sibling keys are not inspected; otherwise each value is searched recursively. Example:
     * {"a":{"unit":"s"},"b":{"unit":"ms"}} passes at a, then fails at b and returns false.
     */
    public static boolean validateIntervalUnit(Context context, JsonObject vars) {
        if (vars == null) {
            return true;
        }
        if (vars.has("unit")) {
            String unit = JsonUtils.getString(vars, "unit");
            if (!TextUtils.equals(unit, "s")) {
                AssertionUtils.fail(context, "err: unsupported occasion interval unit '"
                        + unit + "', please upgrade the Autopilot SDK to latest version.");
                return false;
            }
            return true;
        }
        for (Map.Entry<String, JsonElement> entry : vars.entrySet()) {
            JsonObject object = JsonUtils.asObject(entry.getValue());
            if (!validateIntervalUnit(context, object)) {
                return false;
            }
        }
        return true;
    }

    public static boolean validateConstraints(Context context, @Nullable JsonObject vars) {
        // Units are checked first, so a bad unit is reported even when an unknown key is also
        // present.
        if (!validateSubIntervals(context, vars)) {
            return false;
        }
        if (vars == null) {
            return true;
        }
        Set<String> keys = vars.keySet();
        String[] targetKeys = new String[] { "user_active_time", "min_action_value", "trigger_interval",
                "action_interval", "action_conditional_interval", "action_active_time" };
        List<String> keyList = Arrays.asList(targetKeys);
        // Keys must be a subset of the six names: extra names fail, missing ones are fine, and an
        // empty object passes. Example: {"trigger_interval":{...},"delay":1} fails on "delay".
        if (!new HashSet<>(keyList).containsAll(keys)) {
            AssertionUtils.fail(context, "err: unsupported variation in occasion constraint management topic," +
                    " please upgrade the Autopilot SDK to the latest version.");
            return false;
        }
        return true;
    }

    public static boolean validateSubIntervals(Context context, @Nullable JsonObject vars) {
        JsonObject actionIgnoreIterations = JsonUtils.getObject(vars, "action_interval");
        JsonObject actionIgnoreIntervals = JsonUtils.getObject(vars, "trigger_interval");
        JsonObject actionIgnoreConditionalIntervals = JsonUtils.getObject(vars, "action_conditional_interval");
        // The && chain stops at the first object that fails, so only one error is reported.
        return validateIntervalUnit(context, actionIgnoreIterations) && validateIntervalUnit(context, actionIgnoreIntervals)
                && validateIntervalUnit(context, actionIgnoreConditionalIntervals);
    }


    @Override
    public List<CacheLifeType> getTriggers() {
        return Collections.singletonList(CacheLifeType.OCCASION_CONSTRAINT_MGT);
    }

    @Override
    public boolean check(@NonNull Context context, @NonNull NorsaTec NorsaTec) {
        boolean isRuleCase = NorsaTec.isRuleCase();
        JsonObject vars = NorsaTec.getVariations();
        if (isRuleCase) {
            return validateSubIntervals(context, vars);
        } else {
            return validateConstraints(context, vars);
        }
    }

}
