/*
 * Abstract contract for looking up and saving the current case of each topic by topic name. It
 * extends CachedComponent and reacts to configuration through ConfigCallback. The list lookup is
 * declared non-null, while the single lookup may return null.
 */
package app.currentcase.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.CachedComponent;
import app.autopilot.upgrade.ConfigCallback;

import java.util.List;

public abstract class CurrentCaseModel extends CachedComponent implements ConfigCallback {
    @NonNull
    public abstract List<CurrentCase> getCurrentCases(List<String> topicNames);

    public abstract void saveCurrentCase(CurrentCase currentCase);

    public abstract void saveCurrentCases(List<CurrentCase> currentCases);

    @Nullable
    public abstract CurrentCase getCurrentCase(String topicName);
}
