/*
 * Keeps app event metadata from config rules in two places, an inherited in-memory cache keyed by
 * event name and the APP_EVENT_META table, and answers lookups by name from the cache first and
 * the table second. onConfigReady replaces both copies wholesale, while getAppEventMeta fills the
 * cache lazily from rows it reads. Topic lists travel through the table as JSON text built by
 * buildTopicsJson and read back by parseTopics, so those two must stay inverse. Events flagged as
 * belonging to another app are stored and cached like any other but are returned as null.
 */
package app.appevent.meta;

import android.database.Cursor;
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
import app.autopilot.util.Logger;
import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.events.config.EventRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for {@link AppEventMetaModel}.
 */
public final class AppEventMetaModelImpl extends AppEventMetaModel implements ConfigCallback, DbModule {

    private static final String TABLE_APP_EVENT_META = "APP_EVENT_META";
    private static final String COLUMN_APP_EVENT_NAME = "APP_EVENT_NAME";
    private static final String COLUMN_RELATED_TOPICS = "RELATED_TOPICS";
    private static final String COLUMN_IS_OTHER_APP_EVENT = "IS_OTHER_APP_EVENT";

    /**
     * JSON key written by buildTopicsJson and read by parseTopics; both sides must use the same
     * key for stored rows to round-trip.
     */
    private static final String KEY_TOPICS = "KEY_TOPICS";

    @Override
    public void create(SQLiteDatabase db) {
        // Event name is the primary key, so a second insert of the same name fails; topics are
        // required text and the other-app flag defaults to 0.
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + TABLE_APP_EVENT_META +
                " (" + COLUMN_APP_EVENT_NAME + " TEXT PRIMARY KEY, " +
                COLUMN_RELATED_TOPICS + " TEXT NOT NULL, " +
                COLUMN_IS_OTHER_APP_EVENT + " INTEGER DEFAULT 0)";
        try {
            db.execSQL(sqlStr);
        } catch (SQLiteException err) {
            // Creation failure is reported through AssertionUtils.fail instead of being thrown to
            // the database helper.
            AssertionUtils.fail(context, "AppEventMetaModelImpl onCreate err:" + err.getMessage() +
                    "\nsqlStr = " + sqlStr);
        }
    }

    /**
     * No schema changes between versions: the table is left as it is.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onConfigReady(EventRules rules) {
        List<AppEventMeta> metas = rules.getSamples();
        // With no samples the previous cache and table are kept rather than wiped.
        if (CollectionUtils.isEmpty(metas)) {
            return;
        }
        // The cache is emptied first so names dropped from the new rules stop resolving from
        // memory.
        clear();
        for (AppEventMeta appEventMeta : metas) {
            put(appEventMeta.getName(), appEventMeta);
        }

        SQLiteDatabase database = null;
        SQLiteStatement statement = null;
        try {
            database = getDatabaseHelper().getWritableDatabase();
            // Delete and inserts share one transaction; if anything outside the per-row catch
            // throws, setTransactionSuccessful is skipped and endTransaction rolls the table back
            // to its previous rows.
            database.beginTransactionNonExclusive();
            database.execSQL("DELETE FROM " + TABLE_APP_EVENT_META);
            // One compiled statement is reused for every row, with clearBindings resetting it
            // between rows.
            statement = database.compileStatement("INSERT INTO " + TABLE_APP_EVENT_META +
                    "(" + COLUMN_APP_EVENT_NAME + ", " +
                    COLUMN_RELATED_TOPICS + ", " +
                    COLUMN_IS_OTHER_APP_EVENT +
                    ") VALUES (?, ?, ?)");

            for (AppEventMeta meta : metas) {
                // A failing row, such as a second sample whose name is already inserted hitting
                // the primary key, is logged and skipped while the other rows still commit.
                try {
                    statement.bindString(1, meta.getName());
                    // Topics [a, b] are stored as the text {"KEY_TOPICS":["a","b"]}.
                    statement.bindString(2, buildTopicsJson(meta.getRelatedTopics()).toString());
                    statement.bindLong(3, meta.isOtherAppEvent() ? 1 : 0);
                    statement.executeInsert();
                    statement.clearBindings();
                } catch (SQLiteException err) {
                    Logger.error("AppEventMetaModelImpl", "onConfigUpdate err:" + err.getMessage() +
                            "\neventName =" + meta.getName()
                            + "\nsqlStr = INSERT INTO " + TABLE_APP_EVENT_META + "(" +
                            COLUMN_APP_EVENT_NAME + ", " +
                            COLUMN_RELATED_TOPICS + ", " +
                            COLUMN_IS_OTHER_APP_EVENT +
                            ") VALUES (?, ?, ?)");
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException err) {
            AssertionUtils.fail(context, "AppEventMetaModelImpl onConfigUpdate err:" + err.getMessage());
        } finally {
            // The statement is closed before the transaction ends; errors from endTransaction are
            // swallowed so they never escape this callback.
            if (statement != null) {
                statement.close();
            }
            try {
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                // Ignore
            }
        }

    }

    @Override
    @Nullable
    public AppEventMeta getAppEventMeta(String eventName) {
        // Null or empty names return null without touching cache or table.
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        AppEventMeta appEventMeta = getCachedMeta(eventName);
        if (appEventMeta != null) {
            // A cached other-app event still yields null through filterOut, so it is not queried
            // from the table again.
            return filterOut(appEventMeta);
        }

        String sqlStr = "SELECT * FROM " + TABLE_APP_EVENT_META
                + " WHERE " + COLUMN_APP_EVENT_NAME + " = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabaseHelper().getReadableDatabase();
            cursor = db.rawQuery(sqlStr, new String[]{eventName});
            // The name is the primary key, so at most one row matches and only that row is read.
            if (cursor.moveToNext()) {
                appEventMeta = fromCursor(cursor);
            }
        } catch (SQLiteException err) {
            AssertionUtils.fail(context, "AppEventMetaModelImpl getAppEventMeta err:" + err.getMessage() +
                    "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached both when no row exists and when the query failed, so a database error is
        // reported twice.
        if (appEventMeta == null) {
            AssertionUtils.fail(context, "logAppEvent error: app event '" + eventName + "' is not found.");
            return null;
        }

        // Cached under the requested name, which equals the row's name since the query matched on
        // it.
        put(eventName, appEventMeta);
        return filterOut(appEventMeta);
    }

    public final AppEventMeta getCachedMeta(String eventName) {
        // The cast relies on every cache value being an AppEventMeta, as the put calls in this
        // class store.
        return (AppEventMeta) getCached(eventName);
    }

    public final AppEventMeta fromCursor(Cursor cursor) {
        // Rebuilds an AppEventMeta from the current row, turning the stored JSON back into a topic
        // list and any non-zero flag into true.
        return new AppEventMeta(CursorUtils.getStringColumn(cursor, COLUMN_APP_EVENT_NAME),
                parseTopics(JsonUtils.parseObject(CursorUtils.getStringColumn(cursor, COLUMN_RELATED_TOPICS))),
                CursorUtils.getIntColumn(cursor, COLUMN_IS_OTHER_APP_EVENT) != 0);
    }

    public final List<String> parseTopics(JsonObject relatedTopicsObj) {
        // Always returns a new list; when no topic array is found it stays empty.
        List<String> relatedTopics = new ArrayList<>();

        JsonArray valuesArr = JsonUtils.getArray(relatedTopicsObj, KEY_TOPICS);
        if (valuesArr != null) {
            for (JsonElement element : valuesArr) {
                // Each array element is converted with JsonUtils.asString, keeping array order.
                relatedTopics.add(JsonUtils.asString(element));
            }
        }
        return relatedTopics;
    }

    public final JsonObject buildTopicsJson(List<String> topics) {
        // Inverse of parseTopics: an empty list gives {"KEY_TOPICS":[]}, which parses back to an
        // empty list.
        JsonObject obj = new JsonObject();
        JsonArray array = new JsonArray();
        for (String topic : topics) {
            array.add(topic);
        }
        obj.add(KEY_TOPICS, array);
        return obj;
    }

    // Events of other apps are not handed out.
    public final AppEventMeta filterOut(AppEventMeta meta) {
        if (meta.isOtherAppEvent()) {
            return null;
        }
        return meta;
    }

    public final SQLiteOpenHelper getDatabaseHelper() {
        // Asks DbHelperManager on every call for the helper matching this context, this object as
        // the DbModule and the current scope.
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

}
