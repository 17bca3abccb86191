/*
 * Builds the default checkers, value constraint first and interval constraint second, as a new
 * mutable list on each call.
 */
package app.sdk.autopilot.core.service.module.local.upgrade.condition;

import app.occasion.constraint.IntervalConstraintChecker;
import app.occasion.constraint.ValueConstraintChecker;

import java.util.ArrayList;
import java.util.List;

public final class ConditionFactory {
    /**
     * This order is the order in which checkAll runs them for a shared trigger.
     */
    public static final List<ConditionChecker> createCheckers() {
        List<ConditionChecker> checkers = new ArrayList<>();

        checkers.add(new ValueConstraintChecker());
        checkers.add(new IntervalConstraintChecker());

        return checkers;
    }
}
