/*
 * Persists event records as JSON rows in one of two SQLite tables, picked through getTableName by
 * the event's hasObjectTopic or by an isTopicEvent flag. insertEvent trims the chosen table before
 * adding a row, so its size stays bounded. Reads rebuild each event with its row EVENT_ID and
 * TIMESTAMP, and updateEvents and deleteEvents find rows by that EVENT_ID, so they act on events
 * previously returned by getEvents. Database errors are reported through AssertionUtils.fail and
 * not thrown to callers.
 */
package app.event.store;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;

import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CursorUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;
import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.event.store2.data.AutopilotEventData;

import java.util.ArrayList;
import java.util.List;

public class UserEventModelImpl extends UserEventModel implements DbModule {

    /**
     * Table for events without an object topic; the second table holds events that have one.
     */
    private static final String TABLE_NEW_USER_EVENTS = "TABLE_NEW_USER_EVENTS";
    private static final String TABLE_TOPIC_NEW_USER_EVENTS = "TABLE_OBJECTS_NEW_USER_EVENTS";

    /**
     * AUTOINCREMENT ids are never reused, so an id read earlier cannot come to point at a newer
     * row after deletions.
     */
    private static final String COLUMN_EVENT_ID = "EVENT_ID";
    private static final String COLUMN_EVENT_JSON = "EVENT_JSON";
    /**
     * Milliseconds, set to insertion time by insertEvent and to the event's own timestamp by
     * updateEvents; deleteExcessEvents ranks rows by it.
     */
    private static final String COLUMN_TIMESTAMP = "TIMESTAMP";

    @Override
    public void create(SQLiteDatabase db) {
        createTable(db, false);
        createTable(db, true);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases created before version 6 gain both tables; IF NOT EXISTS makes this harmless
        // where they already exist.
        if (oldVersion < 6) {
            createTable(db, false);
            createTable(db, true);
        }
    }

    public final void createTable(SQLiteDatabase db, boolean isTopicEvent) {
        final String tableName = getTableName(isTopicEvent);
        final String sqlStr = "CREATE TABLE IF NOT EXISTS " + tableName
                + " (" + COLUMN_EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_EVENT_JSON + " TEXT, "
                + COLUMN_TIMESTAMP + " LONG)";
        try {
            db.execSQL(sqlStr);
        } catch (SQLiteException err) {
            // The failure is reported, not thrown, so creation of the other table still runs.
            AssertionUtils.fail(context, "NewUserEventModelImpl  onCreate err:" + err.getMessage()
                    + "\nsql = " + sqlStr + "\nisObjects = " + isTopicEvent);
        }
    }


    @Override
    public void insertEvent(final AutopilotEventData aEventData) {
        // The full event is logged only in debuggable builds.
        if (SystemUtils.isDebuggable(context)) {
            Logger.debug("NewUserEventModelImpl ", "Insert a new user event:\n" + aEventData.toString());
        }

        String sqlStr = null;
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            // The insert runs inside a transaction that is marked successful only after the
            // statement executes without error.
            db.beginTransactionNonExclusive();
            // Trimming comes before the insert, so with 3300 rows present 300 are removed and the
            // table ends at 3001.
            deleteExcessEvents(aEventData.hasObjectTopic());
            sqlStr = "INSERT INTO " + getTableName(aEventData.hasObjectTopic()) + "(" + COLUMN_EVENT_JSON + "," + COLUMN_TIMESTAMP + ") VALUES(?,?)";
            SQLiteStatement statement = db.compileStatement(sqlStr);
            try {
                statement.bindString(1, aEventData.toJson().toString());
                // The stored timestamp is the insertion time, not the event's getTimeStamp.
                statement.bindLong(2, System.currentTimeMillis());
                statement.executeInsert();
                statement.clearBindings();
            } catch (SQLException err) {
                AssertionUtils.fail(context, "NewUserEventModelImpl  insertEvent err:" + err.getMessage() + "\nsqlStr = " + sqlStr +
                        "\njson: " + JsonUtils.toPrettyString(aEventData.toJson()));
                // The transaction is ended without being marked successful.
                return;
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }

            // Reached only after a successful insert; the early return above skips it.
            db.setTransactionSuccessful();
        } catch (SQLException e) {

            AssertionUtils.fail(context, "NewUserEventModelImpl  insertEvent err:" + e.getMessage());

        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void updateEvents(final List<AutopilotEventData> eventDataList) {
        String sqlStr;
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            // Each event picks its own table, so one list may mix topic and non-topic events.
            for (AutopilotEventData eventData : eventDataList) {

                if (SystemUtils.isDebuggable(context)) {
                    Logger.debug("NewUserEventModelImpl ", "Update a event:\n" + eventData.toString());
                }

                String tableName = getTableName(eventData.hasObjectTopic());
                sqlStr = "UPDATE " + tableName
                        + " SET " + COLUMN_EVENT_JSON + " = ?,"
                        + COLUMN_TIMESTAMP + " = ?"
                        + " WHERE " + COLUMN_EVENT_ID + " = ?";

                // A failing row is reported and skipped while the remaining updates still commit;
                // an id with no matching row changes nothing.
                try {
                    db.execSQL(sqlStr, new Object[]{eventData.toJson().toString(), eventData.getTimeStamp(),
                            eventData.getEventId()});
                } catch (SQLiteException err) {
                    AssertionUtils.fail(context, "NewUserEventModelImpl  updateEvents err:" + err.getMessage() + "\nsqlStr = " + sqlStr);
                }
            }


            db.setTransactionSuccessful();
        } catch (SQLiteException e) {

            AssertionUtils.fail(context, "NewUserEventModelImpl  updateEvents err:" + e.getMessage());
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void deleteAllEvents(boolean isTopicEvent) {
        String tableName = getTableName(isTopicEvent);
        // Runs as a single statement outside any explicit transaction.
        String sqlStr = "DELETE FROM " + tableName;
        try {
            getDatabaseHelper().getWritableDatabase().execSQL(sqlStr);
        } catch (SQLException err) {
            AssertionUtils.fail(context, "NewUserEventModelImpl  deleteAllEvents err:" + err.getMessage() + "\nsqlStr = " + sqlStr);
        }
    }

    @Override
    public void deleteEvents(boolean isTopicEvent, List<AutopilotEventData> eventDataList) {
        String sqlStr = "DELETE FROM " + getTableName(isTopicEvent) + " WHERE " + COLUMN_EVENT_ID + " = ?";
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            // Only the rows of the given events go, by EVENT_ID; rows added since they were read stay.
            for (AutopilotEventData eventData : eventDataList) {
                db.execSQL(sqlStr, new Object[]{eventData.getEventId()});
            }
            // Any failing delete skips this, so the transaction rolls back and none of the listed
            // rows are removed.
            db.setTransactionSuccessful();
        } catch (SQLException err) {
            AssertionUtils.fail(context, "NewUserEventModelImpl  deleteEvents err:" + err.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    @Override
    public List<AutopilotEventData> getEvents(boolean isTopicEvent) {
        // No ORDER BY, so rows come back in whatever order SQLite yields.
        String sqlStr = "SELECT * FROM " + getTableName(isTopicEvent);
        return queryEvents(sqlStr);
    }

    @NonNull
    public final List<AutopilotEventData> queryEvents(String sqlStr) {
        // The returned list is never null; after a query error it holds the events read before the
        // failure.
        List<AutopilotEventData> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
            cursor = db.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                // Each event is rebuilt from its JSON plus its row id and stored timestamp, which
                // later updates and deletes rely on.
                AutopilotEventData event = AutopilotEventData.fromJson(context,
                        CursorUtils.getStringColumn(cursor, COLUMN_EVENT_JSON),
                        CursorUtils.getLongColumn(cursor, COLUMN_EVENT_ID),
                        CursorUtils.getLongColumn(cursor, COLUMN_TIMESTAMP),
                        true, getScope().getName());
                events.add(event);
            }
        } catch (SQLException e) {
            AssertionUtils.fail(context, "NewUserEventModelImpl  getEvents err:" + e.getMessage() +
                    "\nrouterId = " + getScope().getName() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    // Once the table holds 3300 events, only the 3000 newest are kept.
    public final void deleteExcessEvents(boolean isTopicEvent) {
        String tableName = getTableName(isTopicEvent);
        // LIMIT count OFFSET 3000 over rows sorted newest first selects every row past the 3000
        // newest: at 3300 rows the oldest 300 go, and at 3299 the count check deletes nothing.
        // Rows with equal timestamps at the cut can fall on either side.
        String sqlStr = "DELETE FROM " + tableName
                + " WHERE (SELECT COUNT(" + COLUMN_EVENT_ID + ") FROM " + tableName + ")"
                + ">= 3300 AND "
                + COLUMN_EVENT_ID + " IN (SELECT " + COLUMN_EVENT_ID + " FROM " + tableName
                + " ORDER BY " + COLUMN_TIMESTAMP + " desc LIMIT (SELECT COUNT (" + COLUMN_EVENT_ID + ") FROM " + tableName
                + ") OFFSET "
                + "3000)";
        try {
            getDatabaseHelper().getWritableDatabase().execSQL(sqlStr);
        } catch (SQLException err) {
            AssertionUtils.fail(context, "NewUserEventModelImpl  deleteExcessEvent err:" + err.getMessage() + "\nsql = " + sqlStr + "\nisObjects = "
                    + isTopicEvent + "\nrouterId = " + getScope().getName());
        }
    }

    public final String getTableName(boolean isTopicEvent) {
        // true picks the topic-event table, false the plain one.
        return isTopicEvent ? TABLE_TOPIC_NEW_USER_EVENTS : TABLE_NEW_USER_EVENTS;
    }

    public final SQLiteOpenHelper getDatabaseHelper() {
        // The helper is looked up per call by context, this object as the DbModule and the current
        // scope.
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

}
