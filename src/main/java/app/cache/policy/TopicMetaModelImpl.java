/*
 * Keeps topic metadata in a SQLite table, TOPIC_META, in front of which sits the inherited
 * in-memory cache, and forwards variation lookups to a SharedPreferences-backed
 * SensitivityTopicManager. On a config update, onConfigReady deletes the listed topic ids, upserts
 * the new TopicMeta profiles, then lets the sensitivity manager apply the same rules. Readers
 * check the cache first and fall back to the table, and every database read refills the cache.
 * onInitialize must run before onConfigReady or getSensitivityTopicId, because it creates the
 * sensitivity manager those calls use.
 */
package app.cache.policy;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.CursorUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements the meta information of topic variations, as well as a sensitivity topic manager
 * for managing sensitivity topic variations.
 */
public final class TopicMetaModelImpl extends TopicMetaModel implements DbModule, ConfigCallback {

    // TopicMeta table
    private static final String CREATE_TOPIC_META_TABLE = "CREATE TABLE IF NOT EXISTS TOPIC_META ("
            + TopicMetaColumns.COL_TOPIC_ID + " TEXT PRIMARY KEY, "
            + TopicMetaColumns.COL_NAME + " TEXT NOT NULL, "
            + TopicMetaColumns.COL_TYPE + " TEXT NOT NULL, "
            + TopicMetaColumns.COL_PARAMS + " TEXT NOT NULL, "
            + TopicMetaColumns.COL_IS_SP_LAN + " INTEGER DEFAULT 0)";

    // add index
    private static final String CREATE_TOPIC_META_INDEX = "CREATE INDEX IF NOT EXISTS TOPIC_META_TOPIC_TYPE_index ON "
            + "TOPIC_META" + "(" + TopicMetaColumns.COL_TYPE + ")" + ";";

    // TopicMeta columns
    private static final String COL_TOPIC_ID = TopicMetaColumns.COL_TOPIC_ID;
    private static final String COL_PARAMS = TopicMetaColumns.COL_PARAMS;
    private static final String COL_TYPE = TopicMetaColumns.COL_TYPE;
    private static final String COL_NAME = TopicMetaColumns.COL_NAME;
    private static final String COL_IS_SP_LAN = TopicMetaColumns.COL_IS_SP_LAN;

    /**
     * Created in onInitialize; it holds the variation-to-topic-id mappings in SharedPreferences,
     * apart from the TOPIC_META table.
     */
    public SensitivityTopicManager sensitivityManager;

    /******************************* Implements {@link DbModule} begin *******************************/

    @Override
    public void create(SQLiteDatabase sqLiteDatabase) {
        // Table and index creation are tried separately, so a failure creating the table is
        // reported and the index statement is still attempted.
        try {
            sqLiteDatabase.execSQL(CREATE_TOPIC_META_TABLE);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl onCreate err1:" + e.getMessage() + "\nsqlStr = " + CREATE_TOPIC_META_TABLE);
        }

        try {
            // The index on TOPIC_TYPE serves the type filter in getTopicMetasByType.
            sqLiteDatabase.execSQL(CREATE_TOPIC_META_INDEX);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl onCreate err2:" + e.getMessage() + "\nsqlStr = " + CREATE_TOPIC_META_INDEX);
        }
    }

    /**
     * Version changes leave TOPIC_META and its rows as they are.
     */
    @Override
    public void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // do nothing
    }

    /******************************* Implements {@link DbModule} end *******************************/

    @Override
    public void onConfigReady(final EventRules eventRules) {
        // Deletes run before upserts, so an id listed both as deleted and in the profiles ends up
        // stored, not removed.
        deleteTopicMetasByIds(eventRules.getTopicNames());
        updateTopicMetas(eventRules.getProfiles());
        // The manager does its own delete-then-save in SharedPreferences: prefs whose value is a
        // deleted topic id are removed, and each getExtras entry is saved inverted, keyed by its
        // value, so lookups go from variation to topic id.
        sensitivityManager.applyUpdate(eventRules);
    }

    public final void deleteTopicMetasByIds(final List<String> deletedTopicIds) {
        // A null or empty list returns early, which also keeps deleteCharAt below from running on
        // an empty builder.
        if (CollectionUtils.isEmpty(deletedTopicIds)) {
            return;
        }

        // remove the deleted topicIds from in-memory cache. no matter what result will be, we still remove it.
        StringBuilder topicIdSb = new StringBuilder();
        for (String topicId : deletedTopicIds) {
            remove(topicId);
            // sqlEscapeString quotes each id and doubles inner quotes, and String.valueOf turns a
            // null element into the text null; ids a and b'c build 'a','b''c', with a trailing
            // comma.
            topicIdSb.append(DatabaseUtils.sqlEscapeString(String.valueOf(topicId))).append(",");
        }
        // Drops the trailing comma, leaving 'a','b''c' for the IN list.
        topicIdSb.deleteCharAt(topicIdSb.length() - 1);

        SQLiteDatabase sqLiteDatabase = getDatabaseHelper().getWritableDatabase();
        SQLiteStatement statement = null;
        // The escaped ids are written into the SQL, so one compiled statement deletes every listed
        // row at once.
        String sqlStr = "DELETE FROM TOPIC_META WHERE " + COL_TOPIC_ID + " IN(" + topicIdSb.toString() + ")";
        try {
            statement = sqLiteDatabase.compileStatement(sqlStr);
            statement.executeUpdateDelete();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl archiveTopics err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public final void updateTopicMetas(final List<TopicMeta> topicMetas) {
        // A null or empty list returns without touching the cache or the database.
        if (CollectionUtils.isEmpty(topicMetas)) {
            return;
        }

        for (TopicMeta meta : topicMetas) {
            // The cache is updated before the write, so readers see the new metas even if a row
            // below fails to persist.
            put(meta.getTopicId(), meta);
        }

        SQLiteDatabase database = null;
        SQLiteStatement statement = null;
        try {
            database = getDatabaseHelper().getWritableDatabase();
            // All rows are written inside one transaction and are committed together in
            // endTransaction.
            database.beginTransactionNonExclusive();
            // REPLACE acts as an upsert on the TOPIC_ID primary key: an existing row with the same
            // id is deleted and inserted again with the new values.
            statement = database.compileStatement("REPLACE INTO TOPIC_META(" + COL_TOPIC_ID + ", " + COL_NAME + ", "
                    + COL_TYPE + ", " + COL_PARAMS + ", " + COL_IS_SP_LAN + ") VALUES (?, ?, ?, ?, ?)");
            for (TopicMeta meta : topicMetas) {
                // A row that fails is reported and skipped, and the transaction still commits the
                // rows that succeeded.
                try {
                    statement.bindString(1, meta.getTopicId());
                    statement.bindString(2, meta.getName());
                    // The stored type is the one after the constructor's remap, so a ONE_TIME meta
                    // with a topic-rp id is saved as RTOT_POPUP.
                    statement.bindString(3, meta.getType().getName());
                    // Null params become an empty string because the column is NOT NULL.
                    statement.bindString(4, meta.getParams() != null ? meta.getParams().toString() : "");
                    // Stored as 1 or 0; cursorToTopicMeta reads any nonzero value back as true.
                    statement.bindLong(5, meta.isSpLan() ? 1 : 0);
                    statement.execute();
                    // Clearing the bindings lets the same compiled statement be reused for the
                    // next meta.
                    statement.clearBindings();
                } catch (SQLiteException e) {
                    AssertionUtils.fail(context, "TopicMetaModelImpl updateTopicMeta err:" + e.getMessage()
                            + "\ntopicId = " + meta.getTopicId()
                            + "\nsqlStr = REPLACE INTO TOPIC_META(" + COL_TOPIC_ID + ", " + COL_NAME + ", "
                            + COL_TYPE + ", " + COL_PARAMS + ", " + COL_IS_SP_LAN + ") VALUES (?, ?, ?, ?, ?)");
                }
            }
            // Without this mark, endTransaction would roll back every row written above.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl updateTopicMeta err:" + e.getMessage());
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

    @Nullable
    @Override
    public TopicMeta getTopicMeta(final String topicId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }

        // return cached topic meta firstly
        TopicMeta cachedTopicMeta = getCachedTopicMeta(topicId);
        // Only a non-null cached value returns early; a cached null falls through to the database
        // query again.
        if (cachedTopicMeta != null) {
            return cachedTopicMeta;
        }

        // query topic meta from database
        TopicMeta topicMetaFromDB = null;
        Cursor cursor = null;
        // The id is bound as a parameter, and only the first row is read, which is the only one
        // the primary key allows.
        final String sqlStr = "SELECT * FROM TOPIC_META WHERE " + COL_TOPIC_ID + " = ?";
        try {
            cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sqlStr, new String[]{topicId});
            if (cursor.moveToNext()) {
                topicMetaFromDB = cursorToTopicMeta(cursor);
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl getTopicMeta err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The result is cached even when null; with the check above, an unknown id is queried
        // again on every call.
        put(topicId, topicMetaFromDB);
        return topicMetaFromDB;
    }

    @Override
    public boolean onInitialize() {
        // Always reports success after creating the sensitivity manager.
        this.sensitivityManager = new SensitivityTopicManager(this.context);
        return true;
    }

    public final TopicMeta getCachedTopicMeta(final String topicId) {
        // Casts whatever the shared cache holds for this id; in this class it is filled only with
        // TopicMeta instances or null.
        return (TopicMeta) getCached(topicId);
    }

    @NonNull
    @Override
    public List<TopicMeta> getTopicMetasByType(final CacheLifeType cacheLifeType) {
        final List<TopicMeta> topicMetas = new ArrayList<>();
        Cursor cursor = null;
        // The type's getName text is written into the SQL as a quoted literal and must match the
        // text stored by updateTopicMetas.
        final String sqlStr = "SELECT * FROM TOPIC_META WHERE " + COL_TYPE + " = '" + cacheLifeType.getName() + "'";
        try {
            cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                topicMetas.add(cursorToTopicMeta(cursor));
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl getTopicMetas err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Rows are cached after the cursor closes; if the query fails partway, only the rows read
        // so far are returned and cached.
        for (TopicMeta meta : topicMetas) {
            put(meta.getTopicId(), meta);
        }
        return topicMetas;
    }

    @NonNull
    @Override
    public List<TopicMeta> getAllTopicMetas() {
        List<TopicMeta> topicMetas = new ArrayList<>();
        Cursor cursor = null;
        // No filter: every stored topic is read and then cached.
        final String sqlStr = "SELECT * FROM TOPIC_META";
        try {
            cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                topicMetas.add(cursorToTopicMeta(cursor));
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "TopicMetaModelImpl getAllTopicMetas err:" + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Refreshes the cache with every row read, replacing older entries for the same ids.
        for (TopicMeta meta : topicMetas) {
            put(meta.getTopicId(), meta);
        }
        return topicMetas;
    }

    @NonNull
    public final TopicMeta cursorToTopicMeta(final Cursor cursor) {
        // Rebuilds the meta through its constructor, so the topic-rp remap applies again on load;
        // the type text is parsed by CacheLifeType.fromName and the params text by
        // CacheParams.fromString.
        return new TopicMeta(
                CursorUtils.getStringColumn(cursor, COL_TOPIC_ID),
                CacheLifeType.fromName(CursorUtils.getStringColumn(cursor, COL_TYPE)),
                CursorUtils.getStringColumn(cursor, COL_NAME),
                CacheParams.fromString(CursorUtils.getStringColumn(cursor, COL_PARAMS)),
                CursorUtils.getIntColumn(cursor, COL_IS_SP_LAN) != 0);
    }

    public final SQLiteOpenHelper getDatabaseHelper() {
        // Fetches the helper for this module and its scope on each call; every read and write here
        // goes through it.
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    @NonNull
    @Override
    public String getSensitivityTopicId(final String variation) {
        // Returns the topic id saved in SharedPreferences for this variation, or an empty string
        // when none is mapped.
        return sensitivityManager.getTopicId(variation);
    }

    /**
     * Static values detailing the column names used by the {@link TopicMeta} to persist data.
     */
    private static final class TopicMetaColumns {
        /**
         * These names are shared by the DDL and every query; since upgrade does nothing, renaming
         * one would leave existing rows under the old column.
         */
        static final String COL_TOPIC_ID = "TOPIC_ID";
        static final String COL_PARAMS = "TOPIC_PARAMS";
        static final String COL_TYPE = "TOPIC_TYPE";
        static final String COL_NAME = "TOPIC_NAME";
        static final String COL_IS_SP_LAN = "IS_SP_LAN";
    }
}
