/*
 * Stores each topic's list of event names in a SQLite table, TOPIC_EVENT_META, one row per topic
 * id, with the names held as JSON text, and puts the inherited in-memory cache in front of it. On
 * a config update, onConfigReady first removes the deleted topic ids from cache and table, then
 * upserts the filters carried by the rules. getTopicEventMeta reads the cache, falls back to the
 * table, and caches what it finds. eventsToJson and jsonToEvents convert between the name list and
 * the stored JSON object.
 */
package app.topic.eventmeta;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.CursorUtils;
import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.events.config.EventRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements the meta information of topic event names.
 */
public final class TopicEventMetaModelImpl extends TopicEventMetaModel implements DbModule, ConfigCallback {

    // TopicEventMeta table
    private static final String CREATE_TOPIC_EVENT_META_TABLE = "CREATE TABLE IF NOT EXISTS TOPIC_EVENT_META ("
            + Columns.COL_TOPIC_ID + " TEXT PRIMARY KEY, "
            + Columns.COL_EVENTS + " TEXT NOT NULL)";

    // TopicEventMeta columns
    private static final String COL_EVENTS = Columns.COL_EVENTS;
    private static final String COL_TOPIC_ID = Columns.COL_TOPIC_ID;

    // Key of the event list in the stored json
    private static final String KEY_EVENTS = "KEY_EVENTS";

    /**
     * Wraps the list under KEY_EVENTS: [open, pay] becomes {"KEY_EVENTS":["open","pay"]}, the text
     * written by updateNewTopicEventMetas.
     */
    public final JsonObject eventsToJson(final List<String> events) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (String event : events) {
            jsonArray.add(event);
        }
        jsonObject.add(KEY_EVENTS, jsonArray);
        return jsonObject;
    }

    /**
     * The topic id comes straight from its column, while the events column is parsed as JSON and
     * unpacked by jsonToEvents.
     */
    public final TopicEventMeta cursorToEventMeta(final Cursor cursor) {
        return new TopicEventMeta(
                CursorUtils.getStringColumn(cursor, COL_TOPIC_ID),
                jsonToEvents(JsonUtils.parseObject(CursorUtils.getStringColumn(cursor, COL_EVENTS)))
        );
    }

    public final List<String> jsonToEvents(final JsonObject eventObject) {
        List<String> events = new ArrayList<>();
        JsonArray jsonArray = JsonUtils.getArray(eventObject, KEY_EVENTS);
        // When JsonUtils.getArray finds no array, an empty list is returned instead of null.
        if (jsonArray == null) {
            return events;
        }
        for (JsonElement element : jsonArray) {
            // Each element is converted with JsonUtils.asString, keeping the stored order.
            events.add(JsonUtils.asString(element));
        }
        return events;
    }

    /******************************* Implements {@link DbModule} begin *******************************/

    @Override
    public void create(SQLiteDatabase sqLiteDatabase) {
        // Only the table is created; lookups go by the TOPIC_ID primary key.
        try {
            sqLiteDatabase.execSQL(CREATE_TOPIC_EVENT_META_TABLE);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicEventMetaModelImpl onCreate err:" + e.getMessage() + "\nsqlStr = " + CREATE_TOPIC_EVENT_META_TABLE);
        }
    }

    /**
     * Version changes leave TOPIC_EVENT_META and its rows as they are.
     */
    @Override
    public void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /******************************* Implements {@link DbModule} end *******************************/

    @Override
    public void onConfigReady(final EventRules eventRules) {
        // Archiving runs before updating, so an id both deleted and re-added in one config ends up
        // present.
        archiveTopicEventMetas(eventRules);
        updateNewTopicEventMetas(eventRules);
    }

    public final void archiveTopicEventMetas(final EventRules eventRules) {
        final List<String> deletedTopicIds = eventRules.getTopicNames();
        // A null or empty list returns early, which also keeps deleteCharAt below from running on
        // an empty builder.
        if (CollectionUtils.isEmpty(deletedTopicIds)) {
            return;
        }

        // remove the deleted topicIds from in-memory cache. no matter what result will be, we still remove it.
        StringBuilder topicIdSb = new StringBuilder();
        for (String topicId : deletedTopicIds) {
            remove(topicId);
            // Each id is quoted and escaped for the IN list: ids a and b'c build 'a','b''c', with
            // a trailing comma.
            topicIdSb.append(DatabaseUtils.sqlEscapeString(String.valueOf(topicId))).append(",");
        }
        // Drops the trailing comma before the list goes into the SQL.
        topicIdSb.deleteCharAt(topicIdSb.length() - 1);

        SQLiteStatement statement = null;
        String sqlStr = "DELETE FROM TOPIC_EVENT_META WHERE " + COL_TOPIC_ID + " IN(" + topicIdSb.toString() + ")";
        try {
            // The writable database is opened inside the try, so a failure to open it is also
            // reported through AssertionUtils.fail.
            SQLiteDatabase sqLiteDatabase = getDatabaseHelper().getWritableDatabase();
            statement = sqLiteDatabase.compileStatement(sqlStr);
            statement.executeUpdateDelete();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicEventMetaModelImpl archiveTopicEventMetas err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    @Nullable
    public TopicEventMeta getTopicEventMeta(final String topicId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }

        // query from in-memory cache firstly
        TopicEventMeta cachedTopicEventMeta = getCachedTopicEventMeta(topicId);
        // Only a non-null cached value returns early; a cached null leads to a fresh query.
        if (cachedTopicEventMeta != null) {
            return cachedTopicEventMeta;
        }

        // query from database secondary
        TopicEventMeta eventMetaFromDB = null;
        Cursor cursor = null;
        // The id is bound as a parameter, and at most one row can match the primary key.
        String sqlStr = "SELECT * FROM TOPIC_EVENT_META WHERE " + Columns.COL_TOPIC_ID + " = ?";
        try {
            cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sqlStr, new String[]{topicId});
            if (cursor.moveToNext()) {
                eventMetaFromDB = cursorToEventMeta(cursor);
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicEventMetaModelImpl getTopicEventMeta err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // the in-memory cache will be updated to null if no result comes from the query or already select from db.
        put(topicId, eventMetaFromDB);
        // Returns null when the topic has no row or the query failed.
        return eventMetaFromDB;
    }

    public final void updateNewTopicEventMetas(final EventRules eventRules) {
        // The rules' filters are the new event metas; a null or empty list means nothing is cached
        // or written.
        List<TopicEventMeta> topicEventMetas = eventRules.getFilters();
        if (CollectionUtils.isEmpty(topicEventMetas)) {
            return;
        }

        // The cache is updated before the write, so lookups see the new lists even if a row fails
        // to persist.
        for (TopicEventMeta eventMeta : topicEventMetas) {
            // update to in-memory cache
            put(eventMeta.getTopicId(), eventMeta);
        }

        SQLiteDatabase database = null;
        SQLiteStatement statement = null;
        try {
            database = getDatabaseHelper().getWritableDatabase();
            // All rows are written inside one transaction and are committed together in
            // endTransaction.
            database.beginTransactionNonExclusive();
            // REPLACE acts as an upsert on TOPIC_ID: an existing row is deleted and inserted again
            // with the new event list.
            statement = database.compileStatement("REPLACE INTO  TOPIC_EVENT_META" +
                    "(" + COL_TOPIC_ID + ", " + COL_EVENTS + ") VALUES (?, ?)");
            for (TopicEventMeta eventMeta : topicEventMetas) {
                // A row that fails is reported and skipped, and the rest still commit.
                try {
                    statement.bindString(1, eventMeta.getTopicId());
                    // The names are stored as the JSON text built by eventsToJson.
                    statement.bindString(2, eventsToJson(eventMeta.getEventNames()).toString());
                    statement.execute();
                    // Clearing the bindings lets the compiled statement be reused for the next
                    // row.
                    statement.clearBindings();
                } catch (SQLiteException e) {
                    AssertionUtils.fail(context, "TopicEventMetaModelImpl updateNewTopicEventMetas err:" + e.getMessage()
                            + "\ntopicId =" + eventMeta.getTopicId()
                            + "\nsqlStr = REPLACE INTO  TOPIC_EVENT_META(" + COL_TOPIC_ID + ", " + COL_EVENTS + ") VALUES (?, ?)");
                }
            }
            // Without this mark, endTransaction would roll back every row written above.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicEventMetaModelImpl updateNewTopicEventMetas err:" + e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (database != null) {
                try {
                    // Runs whenever the database was opened, even if beginTransactionNonExclusive
                    // failed; any exception here is swallowed.
                    database.endTransaction();
                } catch (Exception ignore) {

                }
            }
        }
    }

    public final TopicEventMeta getCachedTopicEventMeta(final String topicId) {
        // Casts the cached value; in this class the cache holds only TopicEventMeta instances or
        // null.
        return (TopicEventMeta) getCached(topicId);
    }

    public final SQLiteOpenHelper getDatabaseHelper() {
        // Fetches the helper for this module and its scope on each call.
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    /**
     * Static values detailing the column names used by the {@link TopicEventMeta} to persist data.
     */
    private static final class Columns {
        /**
         * These names are shared by the DDL and every query here.
         */
        static final String COL_TOPIC_ID = "TOPIC_ID";
        static final String COL_EVENTS = "EVENT_NAMES";
    }
}
