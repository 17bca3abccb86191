/*
 * Keeps one current case per topic in the CURRENT_CASE table, with a memory layer reached through
 * the inherited put, getCached and remove. Reads check that layer for each topic first and query
 * the database only for misses, using a parameterised IN clause, and each row found is then
 * cached. Writes put every entry into the cache before running REPLACE statements in one
 * transaction, so the cache is updated even when the database write fails. onConfigReady clears
 * both the cache and the stored rows for every topic named by the new rules.
 */
package app.currentcase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.database.DbHelperManager;
import app.database.DbModule;
import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CurrentCaseModelImpl extends CurrentCaseModel implements DbModule, ConfigCallback {
    /**
     * Any non-zero IS_DEFAULT counts as true. A null CASE_ID becomes "" in the CurrentCase
     * constructor.
     */
    public final CurrentCase parseCurrentCase(Cursor cursor) {
        final String caseId = CursorUtils.getStringColumn(cursor, COL_CASE_ID);

        final int isDefaultCode = CursorUtils.getIntColumn(cursor, COL_IS_DEFAULT);
        final boolean isDefault = isDefaultCode != 0;

        final String topicId = CursorUtils.getStringColumn(cursor, COL_TOPIC_ID);
        return new CurrentCase(topicId, caseId, isDefault);
    }

    @NonNull
    @Override
    public List<CurrentCase> getCurrentCases(List<String> topicNames) {
        final String fieldName = COL_TOPIC_ID;
        List<CurrentCase> currentCases = new ArrayList<>();
        // Empty input returns a new empty list without touching the database.
        if (CollectionUtils.isEmpty(topicNames)) {
            return currentCases;
        }

        // cached cases are returned directly, the rest are queried from the database
        StringBuilder builder = new StringBuilder();
        final List<String> args = new ArrayList<>();
        for (String topicName : topicNames) {
            final CurrentCase cachedCase = getCachedCase(topicName);
            if (cachedCase != null) {
                currentCases.add(cachedCase);
            } else {
                // Adds one placeholder and one argument per cache miss. For example, with
                // ["a","b"] and only "a" cached, the builder holds "?," and args holds ["b"].
                builder.append("?");
                builder.append(",");
                args.add(String.valueOf(topicName));
            }
        }

        // Every topic was cached, so no query runs.
        if (builder.length() <= 0) {
            return currentCases;
        }

        // Removes the trailing comma, so "?,?," becomes "?,?".
        builder.deleteCharAt(builder.length() - 1);

        final String sqlStr  =  "SELECT * FROM " + TABLE_NAME
                + " WHERE " + fieldName + " IN (" + builder.toString() + ")";
        Cursor cursor = null;
        try {
            // Database rows are appended after the cached hits. A topic with no row simply has no
            // entry, so the result can be shorter than the input.
            cursor = getHelper().getReadableDatabase().rawQuery(sqlStr, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                final CurrentCase currentCase = parseCurrentCase(cursor);
                currentCases.add(currentCase);
                // Only rows that exist are cached, so a topic without a row is queried again on
                // every call.
                put(currentCase.getTopicId(), currentCase);
            }
        } catch (SQLiteException e) {
            // On failure, the list still holds the cached hits and any rows read before the error.
            AssertionUtils.fail(context, "CurrentCaseModelImpl getCurrentCases err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return currentCases;
    }

    private static final String TABLE_NAME = "CURRENT_CASE";
    private static final String COL_TOPIC_ID = "TOPIC_ID";
    private static final String COL_CASE_ID = "CASE_ID";
    private static final String COL_IS_DEFAULT = "IS_DEFAULT";

    /**
     * TOPIC_ID is the primary key, so each topic has at most one row, and REPLACE INTO relies on
     * that key to overwrite the old entry.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_TOPIC_ID + " TEXT PRIMARY KEY, "
            + COL_CASE_ID + " TEXT NOT NULL, "
            + COL_IS_DEFAULT + " INTEGER DEFAULT 0)";

    @Override
    public void create(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_TABLE);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "CurrentCaseModelImpl onCreate err:"
                    + e.getMessage() + "\nsqlStr = " + SQL_CREATE_TABLE);
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null case is ignored. Otherwise the call goes through the batch path.
     */
    @Override
    public void saveCurrentCase(CurrentCase currentCase) {
        if (currentCase == null) {
            return;
        }
        saveCurrentCases(Collections.singletonList(currentCase));
    }

    /**
     * Dropping the cached and stored entries for every listed topic makes later reads for those
     * topics find nothing until new cases are saved.
     */
    @Override
    public void onConfigReady(EventRules eventRules) {
        final List<String> topicNames = eventRules.getTopicNames();
        if (CollectionUtils.isEmpty(topicNames)) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        final List<String> args = new ArrayList<>();
        for (String topicName : topicNames) {
            // The cache entry is removed before the DELETE runs, so it is gone even if the DELETE
            // fails.
            remove(topicName); // remove mem cache

            builder.append("?");
            builder.append(",");
            args.add(String.valueOf(topicName));
        }
        // The empty-list check above guarantees at least one "?," here, so trimming the last
        // character is valid.
        builder.deleteCharAt(builder.length() - 1);
        final String deleteStr = "DELETE FROM " + TABLE_NAME + " WHERE " + COL_TOPIC_ID + " IN(" + builder.toString() + ")";

        SQLiteStatement deleteStatement = null;
        try {
            deleteStatement = getHelper().getWritableDatabase().compileStatement(deleteStr);
            deleteStatement.bindAllArgsAsStrings(args.toArray(new String[0]));
            deleteStatement.executeUpdateDelete();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "CurrentCaseModelImpl onConfigUpdate err:" + e.getMessage()
                    + "\nsqlStr = " + deleteStr);
        } finally {
            if (deleteStatement != null) {
                deleteStatement.close();
            }
        }
    }

    /**
     * Null elements are skipped in both loops.
     */
    @Override
    public void saveCurrentCases(List<CurrentCase> currentCases) {
        if (CollectionUtils.isEmpty(currentCases)) {
            return;
        }

        for (CurrentCase currentCase : currentCases) {
            if (currentCase == null) {
                continue;
            }
            // The cache is filled before any database work, so readers see the new values even if
            // the transaction later fails.
            put(currentCase.getTopicId(), currentCase);
        }

        SQLiteStatement statement = null;
        SQLiteDatabase database = null;
        try {
            database = getHelper().getWritableDatabase();
            // The whole batch runs in one transaction. A failing row is reported and skipped,
            // while the other rows still commit because setTransactionSuccessful is still reached.
            database.beginTransactionNonExclusive();
            final String sqlStr = "REPLACE INTO  " + TABLE_NAME + "(" + COL_TOPIC_ID + ", "
                    + COL_CASE_ID + ", " + COL_IS_DEFAULT + ") VALUES (?, ?, ?)";
            statement = database.compileStatement(sqlStr);
            for (CurrentCase currentCase : currentCases) {
                if (currentCase == null) {
                    continue;
                }

                try {
                    statement.bindString(1, currentCase.getTopicId());
                    statement.bindString(2, currentCase.getCaseId());
                    statement.bindLong(3, currentCase.isDefault() ? 1 : 0);
                    statement.execute();
                    // Clears the bound values so the next row starts from empty bindings on the
                    // reused statement.
                    statement.clearBindings();
                } catch (SQLiteException e) {
                    AssertionUtils.fail(context, "CurrentCaseModelImpl updateCurrentCase err:"
                            + e.getMessage()
                            + "\ntopicId =" + currentCase.getTopicId()
                            + "\nsqlStr = " + sqlStr);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "CurrentCaseModelImpl updateCurrentCase err:" + e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
            // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise. Any
            // error it throws is swallowed.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    // skip
                }
            }
        }
    }

    @Nullable
    @Override
    public CurrentCase getCurrentCase(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            return null;
        }
        final List<CurrentCase> currentCases = getCurrentCases(
                Collections.singletonList(topicName));
        if (currentCases.size() > 0) {
            return currentCases.get(0);
        }
        return null;
    }

    /**
     * The helper is fetched on each call from DbHelperManager for this module, the context and the
     * current scope.
     */
    public final SQLiteOpenHelper getHelper() {
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    /**
     * The cast assumes that only CurrentCase values are stored under topic names in this
     * component's cache.
     */
    public final CurrentCase getCachedCase(String topicName) {
        return (CurrentCase) getCached(topicName);
    }
}
