/*
 * Keeps event records in two SQLite tables with the same shape, one for records that have an
 * object topic and one for all others, and builds each SQL statement as a string from fixed column
 * names and numeric event ids. Insert trims the target table and adds the row inside one
 * transaction, then calls each registered listener. Queries, counts and deletions filter by the
 * NEED_TO_FIX flag or by an id list. SQL failures caught here are reported through
 * AssertionUtils.fail rather than thrown, and the caller gets a false, zero or partial result
 * instead. create and upgrade are the schema hooks required by DbModule.
 */
package app.event.store2;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.event.store2.data.AutopilotEventData;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CursorUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SqliteEventStore extends EventStore implements DbModule {

    /**
     * readEvents looks columns up by name, so their order here does not affect parsing.
     */
    public static final String COLUMNS = TextUtils
            .join(", ", Arrays.asList("EVENT_ID", "EVENT_JSON", "TIMESTAMP", "NEED_TO_FIX", "ACCOUNT_ID"));

    /**
     * Because this is a set, adding the same listener twice keeps one entry, and that listener is
     * notified once per insert.
     */
    public Set<EventListener> listeners = new HashSet<>();

    /**
     * Looks the helper up on every call from the inherited context and scope, passing this store
     * as the module that owns the schema.
     */
    public final SQLiteOpenHelper getDbHelper() {
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    @Override
    @NonNull
    public List<AutopilotEventData> queryEvents(boolean objectMode, boolean needToFix,
                                                List<AutopilotEventData> excludes) {
        String tableName = getTableName(objectMode);

        // Example: with needToFix true and excludes holding ids 7 and 9, this builds "SELECT ...
        // FROM TABLE_EVENTS WHERE NEED_TO_FIX=1 AND EVENT_ID NOT IN(7,9)  ORDER BY TIMESTAMP".
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM " + tableName);
        sql.append(" WHERE ");
        sql.append("NEED_TO_FIX").append("=").append(needToFix ? 1 : 0);

        if (excludes != null && excludes.size() > 0) {
            sql.append(" AND ");
            sql.append("EVENT_ID").append(" NOT IN(");

            for (AutopilotEventData data : excludes) {
                sql.append(data.getEventId()).append(",");
            }

            // Removes the comma after the last id. The size check above guarantees at least one id
            // was written, so this never removes the opening parenthesis.
            sql.deleteCharAt(sql.length() - 1);
            sql.append(") ");
        }

        // Ascending order returns the oldest events first.
        sql.append(" ORDER BY TIMESTAMP");

        return readEvents(sql.toString());
    }

    @Override
    public void create(SQLiteDatabase db) {
        createTable(db, false);
        createTable(db, true);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("EventModel ", "try to upgrade db from oldVersion:" + oldVersion
                + " to newVersion:" + newVersion);
        // Example: starting from version 3, this creates the objects table, drops the history
        // table and adds ACCOUNT_ID to both event tables. A version outside 1 to 5 changes
        // nothing, and newVersion is only logged.
        String sql = "";
        // Each step falls through to the later ones so older databases get every migration.
        switch (oldVersion) {
            case 1:
                // Each statement has its own catch, so a failing step is reported and the later
                // steps still run.
                sql = "ALTER TABLE TABLE_EVENTS ADD COLUMN NEED_TO_FIX INTEGER DEFAULT 0;";
                try {
                    db.execSQL(sql);
                } catch (SQLException exception) {
                    AssertionUtils.fail(context, "EventModel  onUpgrade err:" + exception.getMessage()
                            + "\nsql1 = " + sql);
                }

                Logger.debug("EventModel ", "upgrade to 2 succeed.");

            case 2:
            case 3:
            case 4:
                // The table created here has no ACCOUNT_ID column; case 5 adds it, so upgraded
                // databases end up with the same columns that createTable makes.
                sql = "CREATE TABLE IF NOT EXISTS TABLE_OBJECTS_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, NEED_TO_FIX INTEGER DEFAULT 0)";
                try {
                    db.execSQL(sql);
                } catch (SQLException exception) {
                    AssertionUtils.fail(context, "EventModel  onUpgrade err:" + exception.getMessage()
                            + "\nsql4 = " + sql);
                }

                Logger.debug("EventModel ", "upgrade to 5 succeed.");

            case 5:
                sql = "DROP TABLE IF EXISTS TABLE_USER_PROPERTY_HISTORY";
                try {
                    db.execSQL(sql);
                } catch (SQLException exception) {
                    AssertionUtils.fail(context, "EventModel  onUpgrade err:" + exception.getMessage()
                            + "\nsql = " + sql);
                }

                // The DEFAULT '' value lets a NOT NULL column be added to a table that already
                // holds rows.
                sql = "ALTER TABLE TABLE_EVENTS ADD COLUMN ACCOUNT_ID TEXT NOT NULL DEFAULT ''";
                try {
                    db.execSQL(sql);
                } catch (SQLException exception) {
                    AssertionUtils.fail(context, "EventModel  onUpgrade err:" + exception.getMessage()
                            + "\nsql51 = " + sql);
                }

                sql = "ALTER TABLE TABLE_OBJECTS_EVENTS ADD COLUMN ACCOUNT_ID TEXT NOT NULL DEFAULT ''";
                try {
                    db.execSQL(sql);
                } catch (SQLException exception) {
                    AssertionUtils.fail(context, "EventModel  onUpgrade err:" + exception.getMessage()
                            + "\nsql52 = " + sql);
                }

                Logger.debug("EventModel ", "upgrade to 6 succeed.");
                break;
            default:
                break;
        }

    }

    public final void createTable(SQLiteDatabase db, boolean isObjectMode) {

        String tableName = getTableName(isObjectMode);
        // Fresh tables declare ACCOUNT_ID NOT NULL with no default, so every insert must supply
        // it; insert does this through its third binding.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName
                + " (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG,"
                + " NEED_TO_FIX INTEGER DEFAULT 0, ACCOUNT_ID TEXT NOT NULL)";

        try {
            db.execSQL(sql);
        } catch (SQLiteException exception) {
            AssertionUtils.fail(context, "EventModel  onCreate err:" + exception.getMessage()
                    + "\nsql1 = " + sql);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener == null) {
            return;
        }

        listeners.add(listener);
    }

    @Override
    public boolean insert(AutopilotEventData record) {
        if (SystemUtils.isDebuggable(context)) {
            Logger.debug("EventModel ", "Insert a event:\n" + record.toString());
        }
        SQLiteDatabase db = null;

        try {
            db = getDbHelper().getWritableDatabase();

            db.beginTransactionNonExclusive();

            // The trim runs before the new row is added. At 3300 stored rows it removes 300, so
            // 3001 remain after this insert.
            deleteExcessEvents(record.hasObjectTopic());

            String sql = "INSERT INTO " + getTableName(record.hasObjectTopic()) +
                    "(EVENT_JSON,NEED_TO_FIX,ACCOUNT_ID,TIMESTAMP) VALUES(?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);

            try {
                statement.bindString(1, record.toJson().toString());
                statement.bindLong(2, record.isNeedToFixOverride() ? 1 : 0);
                statement.bindString(3, record.getAccountId());
                // TIMESTAMP records the insert time, not a time taken from the record. EVENT_ID
                // comes from AUTOINCREMENT, so the record's own id is never written.
                statement.bindLong(4, System.currentTimeMillis());

                statement.executeInsert();
                statement.clearBindings();

            } catch (SQLException exception) {
                AssertionUtils.fail(context, "EventModel  insertEvent err:" + exception.getMessage()
                        + "\nsqlStr = " + sql + "\njson: " + JsonUtils.toPrettyString(record.toJson()));
                return false;
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }

            // This line is reached only when the insert succeeded. The early returns skip it, so
            // endTransaction rolls the transaction back.
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  insertEvent err:" + exception.getMessage());
            return false;
        } finally {
            if (db != null) {
                try {
                    // Exceptions from ending the transaction are swallowed, so the method can
                    // still go on to notify listeners and return true.
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }

        // Listeners run on the caller's thread and only after a successful insert; both early
        // returns skip them.
        for (EventListener listener : listeners) {
            listener.onEvent(record);
        }

        return true;
    }

    // Once the table holds 3300 events or more, keeps only the newest 3000.
    public final void deleteExcessEvents(boolean isObjectMode) {
        String tableName = getTableName(isObjectMode);
        // Traced at 3305 rows: the count check passes, and the subquery orders rows newest first,
        // skips 3000 and selects the remaining 305, which are deleted. At 3299 rows the count
        // check fails and nothing is deleted.
        String sql = "DELETE FROM " + tableName +
                " WHERE " +
                "(SELECT COUNT(EVENT_ID) FROM " + tableName + ")" +
                ">= 3300 AND " +
                "EVENT_ID IN " +
                "(SELECT EVENT_ID FROM " + tableName + " ORDER BY TIMESTAMP desc LIMIT " +
                "(SELECT COUNT (EVENT_ID) FROM " + tableName + ")" +
                " OFFSET 3000)";

        try {
            getDbHelper().getWritableDatabase().execSQL(sql);

        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  deleteExcessEvent err:" + exception.getMessage()
                    + "\nsql = " + sql);
        }
    }

    @Override
    public boolean deleteAll(boolean objectMode) {
        // A single statement with no explicit transaction empties the table. Because of
        // AUTOINCREMENT, new ids keep rising after the delete.
        String sql = "DELETE FROM " + getTableName(objectMode);

        try {
            getDbHelper().getWritableDatabase().execSQL(sql);
        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  deleteAllEvents err:" + exception.getMessage()
                    + "\nsqlStr = " + sql);
            return false;
        }

        return true;
    }

    @Override
    public boolean deleteEvents(boolean objectMode, List<AutopilotEventData> records) {
        String tableName = getTableName(objectMode);

        // A null or empty list returns true without opening the database.
        if (records == null || records.size() == 0) {
            return true;
        }

        StringBuilder sb = new StringBuilder();

        for (AutopilotEventData record : records) {
            sb.append(record.getEventId()).append(",");
        }

        sb.deleteCharAt(sb.length() - 1);

        // Example: ids 4 and 5 give "DELETE FROM TABLE_EVENTS WHERE EVENT_ID IN(4,5)"; ids that
        // are not stored are simply matched by no row.
        String sql = "DELETE FROM " + tableName + " WHERE " + "EVENT_ID" + " IN(" + sb + ")";
        SQLiteDatabase db = null;

        try {
            db = getDbHelper().getWritableDatabase();

            db.beginTransactionNonExclusive();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  deleteEvents err:" + exception.getMessage()
                    + "\nsqlStr = " + sql);
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    @Override
    public int countEvents(boolean objectMode, List<AutopilotEventData> events) {
        // Counts only rows with NEED_TO_FIX = 0, leaving out the given events.
        return countFilteredEvents(objectMode, false, events);
    }

    public int countFilteredEvents(boolean objectMode, boolean needToFix, List<AutopilotEventData> excludes) {
        String tableName = getTableName(objectMode);

        // Applies the same filter as queryEvents but with no ordering, since only the count is
        // needed.
        StringBuilder sql = new StringBuilder("SELECT COUNT(EVENT_ID) FROM " + tableName + " WHERE NEED_TO_FIX=" + (needToFix ? 1 : 0));

        if (excludes != null && excludes.size() > 0) {
            sql.append(" AND ");
            sql.append("EVENT_ID").append(" NOT IN(");

            for (AutopilotEventData record : excludes) {
                sql.append(record.getEventId()).append(",");
            }

            sql.deleteCharAt(sql.length() - 1);
            sql.append(") ");
        }

        String sqlStr = sql.toString();
        int count = 0;
        Cursor cursor = null;

        try {
            cursor = getDbHelper().getReadableDatabase().rawQuery(sqlStr, null);

            // COUNT yields a single row, so the loop reads one value. A failing query leaves count
            // at 0.
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  getEventCount err:" + exception.getMessage()
                    + "\nsqlStr = " + sqlStr);
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    @Override
    public void removeListener(EventListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    @NonNull
    public final String getTableName(boolean isObjectMode) {
        // true selects the object-topic table, false the plain events table; the two tables share
        // one schema.
        return isObjectMode ? "TABLE_OBJECTS_EVENTS" : "TABLE_EVENTS";
    }

    @NonNull
    public final List<AutopilotEventData> readEvents(String sql) {
        // The result is never null. After a SQL failure it holds the rows parsed before the error.
        List<AutopilotEventData> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDbHelper().getWritableDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // The NEED_TO_FIX column maps to true only when its stored value is exactly 1.
                AutopilotEventData record = AutopilotEventData.fromJson(context,
                        CursorUtils.getStringColumn(cursor, "EVENT_JSON"),
                        CursorUtils.getLongColumn(cursor, "EVENT_ID"),
                        CursorUtils.getLongColumn(cursor, "TIMESTAMP"),
                        CursorUtils.getIntColumn(cursor, "NEED_TO_FIX") == 1,
                        CursorUtils.getStringColumn(cursor, "ACCOUNT_ID"));
                events.add(record);
            }
        } catch (SQLException exception) {
            AssertionUtils.fail(context, "EventModel  getEvents err:" + exception.getMessage()
                    + "\nsqlStr = " + sql);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    @Override
    public boolean onInitialize() {
        // Nothing needs preparing here, because tables are created through the schema hooks above.
        return true;
    }
}
