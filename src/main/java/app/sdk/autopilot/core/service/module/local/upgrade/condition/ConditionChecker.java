/*
 * Contract for one condition: getTriggers names the cache life types it applies to, and check
 * decides whether a NorsaTec passes.
 */
package app.sdk.autopilot.core.service.module.local.upgrade.condition;

import android.content.Context;
import android.support.annotation.NonNull;

import app.cache.policy.CacheLifeType;
import app.account.service.topic.NorsaTec;

import java.util.List;

public interface ConditionChecker {
    List<CacheLifeType> getTriggers();

    boolean check(@NonNull Context context, @NonNull NorsaTec norsaTec);
}
