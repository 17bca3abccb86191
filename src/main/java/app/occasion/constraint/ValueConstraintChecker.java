/*
 * Checks the variations of an occasion value topic and returns false, after reporting through
 * AssertionUtils.fail, when a feature is unsupported. Rule cases only run validateValueState,
 * which rejects a non-empty initial_value.state_properties and passes every entry of
 * floating_fun.funs to validateSlidingStrategy. Other cases also require every top-level key to be
 * initial_value or floating_fun. A sliding strategy passes when its "exps" text parses or is
 * merely invalid, and when every value under its "vars" names one of three known variables.
 */
package app.occasion.constraint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.service.topic.NorsaTec;
import app.autopilot.strategy.SlidingStrategy;
import app.autopilot.strategy.error.InvalidStrategyException;
import app.autopilot.strategy.error.UnsupportedStrategyException;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionChecker;
import app.autopilot.util.AssertionUtils;
import app.autopilot2.JsonUtils;
import app.cache.policy.CacheLifeType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueConstraintChecker implements ConditionChecker {
    /**
     * Only UnsupportedStrategyException ends the check with false; after an
     * InvalidStrategyException the variable list is still examined.
     */
    public static boolean validateSlidingStrategy(Context context, @Nullable JsonObject vars) {
        String exps = JsonUtils.getString(vars, "exps");
        try {
            SlidingStrategy.parse(exps);
        } catch (InvalidStrategyException e) {
            // only unsupported strategies fail the check
        } catch (UnsupportedStrategyException ex) {
            AssertionUtils.fail(context, "err: unsupported occasion sliding strategy '"
                    + exps + "', please upgrade the Autopilot SDK to latest version.");
            return false;
        }
        JsonObject varsData = JsonUtils.getObject(vars, "vars");
        // A strategy without a "vars" object passes once its expression has been accepted.
        if (varsData == null) {
            return true;
        }
        List<Object> targetVars = Arrays.asList((Object) "current_day_count",
                (Object) "life_time_count", (Object) "second_since_last_action");
        for (Map.Entry<String, JsonElement> var : varsData.entrySet()) {
            // The allowed names are matched against each entry's value, not its key. Example:
            // {"x":"life_time_count"} passes, while {"life_time_count":"days"} fails on "days".
            String name = JsonUtils.asString(var.getValue());
            if (targetVars.contains(name)) {
                continue;
            }
            AssertionUtils.fail(context, "err: unsupported variable '" + name
                    + "' in occasion sliding strategy, please upgrade the Autopilot SDK to latest version.");
            return false;
        }
        return true;
    }

    public static boolean validateValueConstraints(Context context, @Nullable JsonObject vars) {
        // State and strategy checks run before the key check, so their messages take priority.
        if (!validateValueState(context, vars)) {
            return false;
        }
        if (vars == null) {
            return true;
        }
        Set<String> keys = vars.keySet();
        String[] targetKeys = new String[] {"initial_value", "floating_fun"};
        List<String> keyList = Arrays.asList(targetKeys);
        // Keys must be a subset of the two names; an empty object passes.
        if (!new HashSet<>(keyList).containsAll(keys)) {
            AssertionUtils.fail(context, "err: unsupported variation in occasion value management topic," +
                    " please upgrade the Autopilot SDK to the latest version.");
            return false;
        }
        return true;
    }

    public static boolean validateValueState(Context context, @Nullable JsonObject vars) {
        JsonObject valueVars = JsonUtils.getObject(vars, "initial_value");
        JsonObject stateProperties = JsonUtils.getObject(valueVars, "state_properties");
        // An empty state_properties object is accepted; only one with at least one entry fails.
        if (stateProperties != null && stateProperties.size() > 0) {
            AssertionUtils.fail(context, "err: occasion trigger state is not supported in current version," +
                    " please upgrade the Autopilot SDK to latest version.");
            return false;
        }
        JsonObject floatingFunction = JsonUtils.getObject(vars, "floating_fun");
        JsonObject floatingFuns = JsonUtils.getObject(floatingFunction, "funs");
        // Every function entry must pass; the loop returns false at the first failing strategy.
        if (floatingFuns != null) {
            for (Map.Entry<String, JsonElement> entry : floatingFuns.entrySet()) {
                JsonObject object = JsonUtils.asObject(entry.getValue());
                if (!validateSlidingStrategy(context, object)) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public List<CacheLifeType> getTriggers() {
        return Collections.singletonList(CacheLifeType.OCCASION_VALUE_MGT);
    }

    @Override
    public boolean check(@NonNull Context context, @NonNull NorsaTec norsaTec) {
        boolean isRuleCase = norsaTec.isRuleCase();
        JsonObject vars = norsaTec.getVariations();
        // Rule cases skip the top-level key check.
        if (isRuleCase) {
            return validateValueState(context, vars);
        } else {
            return validateValueConstraints(context, vars);
        }
    }
}
