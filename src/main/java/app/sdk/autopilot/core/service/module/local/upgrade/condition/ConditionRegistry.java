/*
 * Indexes condition checkers by the cache life types they declare as triggers, and evaluates every
 * checker for one trigger against a NorsaTec. The map is filled in the constructor from
 * ConditionFactory, so each list keeps the factory order.
 */
package app.sdk.autopilot.core.service.module.local.upgrade.condition;

import android.content.Context;
import android.support.annotation.NonNull;

import app.cache.policy.CacheLifeType;
import app.account.service.topic.NorsaTec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionRegistry {
    public final Context context;

    public Map<CacheLifeType, List<ConditionChecker>> checkersByTrigger = null;

    public ConditionRegistry(Context context) {
        this.context = context;
        registerDefaults();
    }

    public final void registerDefaults() {
        checkersByTrigger = new HashMap<>();

        List<ConditionChecker> checkers = ConditionFactory.createCheckers();
        for (ConditionChecker checker : checkers) {
        	register(checkersByTrigger, checker);
        }
    }

    /**
     * A checker with several triggers is added to each of their lists; one with a null or empty
     * trigger list is never registered.
     */
    public static void register(@NonNull Map<CacheLifeType, List<ConditionChecker>> map, @NonNull ConditionChecker checker) {
        final List<CacheLifeType> triggers = checker.getTriggers();
        if (triggers == null || triggers.size() <= 0) {
            return; // no op
        }

        for (CacheLifeType trigger : triggers) {
            List<ConditionChecker> checkers = map.get(trigger);
            if (checkers == null) {
                checkers = new ArrayList<>();
                map.put(trigger, checkers);
            }
            checkers.add(checker);
        }
    }

    @NonNull
    public final List<ConditionChecker> getCheckers(CacheLifeType trigger) {
        // An unknown trigger yields an empty list rather than null.
        final List<ConditionChecker> checkers = checkersByTrigger.get(trigger);
        return null == checkers
                ? Collections.<ConditionChecker>emptyList() : checkers;
    }

    /**
     * Returns true when no checker covers the trigger; otherwise it stops at the first check that
     * fails, so later checkers are not run.
     */
    public boolean checkAll(@NonNull NorsaTec norsaTec, CacheLifeType trigger) {
    	List<ConditionChecker> checkers = getCheckers(trigger);

    	if (checkers.size() <= 0) {
    		return true;
		}

        for (ConditionChecker checker : checkers) {
            boolean result =  checker.check(context, norsaTec);

            if (!result) {
                return false;
            }
        }

        return true;
    }
}
