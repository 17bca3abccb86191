/*
 * Abstract SQLite access to one table of topic cases, one row per TOPIC_ID, paired with the
 * put/getCached/remove cache it inherits. Subclasses choose the table name, the default flag given
 * to each parsed case, and how a row's ResStatus is resolved. Writes update the cache first and
 * then the database inside one transaction. Reads try the cache first and fall back to a query,
 * whose parsed rows are cached in turn. SQLite errors are caught and reported through
 * AssertionUtils.fail.
 */
package app.account.service.topic;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NorsaTecDao extends TopicModule implements DbModule {

    /**
     * Builds a case from the cursor's current row; after reporting, it returns null when
     * VARIATIONS does not parse into a JSON object. The status comes from the subclass's
     * resolveStatus, not from a column, and no row id is read.
     */
    @Nullable
    public final NorsaTec parseNorsaTec(Cursor cursor) {
        String topicId = CursorUtils.getStringColumn(cursor, "TOPIC_ID");
        String variationsStr = CursorUtils.getStringColumn(cursor, "VARIATIONS");
        JsonObject variations = JsonUtils.parseObject(variationsStr);
        if (variations == null) {
            AssertionUtils.fail(context, "NorsaTecModelImpl construct NorsaTec from cursor variations is null, topicId = " + topicId + " variationsStr = " + variationsStr);
            return null;
        }
        NorsaTecBuilder builder = new NorsaTecBuilder(topicId, variations, isDefault());

        String caseId = CursorUtils.getStringColumn(cursor, "CASE_ID");

        // The builder is given CASE_ID through setCaseId; the constructor's topicId argument is
        // the TOPIC_ID column.
        builder.setCaseId(caseId);
        builder.setCaseLan(CursorUtils.getStringColumn(cursor, "CASE_LAN"));
        builder.setCaseType(CursorUtils.getStringColumn(cursor, "CASE_TYPE"));
        builder.setResStatus(resolveStatus(topicId, variations));
        return builder.build();
    }

    /**
     * Rewrites every column except TOPIC_ID on the row with a matching TOPIC_ID; a topic with no
     * row stays absent, since UPDATE inserts nothing. Values are inlined with sqlEscapeString
     * rather than bound. Errors are reported and swallowed, so the caller's transaction continues.
     */
    public final void updateNorsaTec(SQLiteDatabase dbHelper, NorsaTec norsaTec) {
        if (norsaTec == null) {
            return;
        }
        String sqlStr = "UPDATE OR REPLACE " + getTableName() + " SET " +
                "CASE_ID = " + DatabaseUtils.sqlEscapeString(norsaTec.getCaseId()) + ", " +
                "CASE_TYPE = " + DatabaseUtils.sqlEscapeString(norsaTec.getCaseType()) + ", " +
                "CASE_LAN = " + DatabaseUtils.sqlEscapeString(norsaTec.getCaseLan()) + ", " +
                "VARIATIONS = " + DatabaseUtils.sqlEscapeString(norsaTec.getVariations().toString()) + " WHERE " +
                "TOPIC_ID = " + DatabaseUtils.sqlEscapeString(norsaTec.getTopicId());
        try {
            dbHelper.execSQL(sqlStr);
        } catch (SQLiteException ex) {
            AssertionUtils.fail(context, "NorsaTecModelImpl updateNorsaTecDb err:" + ex.getMessage() + "\nsqlStr = " + sqlStr);
        }

    }

    /**
     * where is raw SQL appended as-is; a null or empty where deletes every row in the table.
     */
    public final void deleteRows(SQLiteDatabase db, String where) {
        StringBuilder query = new StringBuilder("DELETE FROM " + getTableName());
        if (!TextUtils.isEmpty(where)) {
            query.append(" WHERE ").append(where);
        }
        String sqlStr = query.toString();
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sqlStr);
            statement.executeUpdateDelete();
        } catch (SQLiteException ex) {
            AssertionUtils.fail(context, "NorsaTecModelImpl deleteTopicCases err:" + ex.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (statement != null)
                statement.close();
        }
    }

    public void insertNorsaTec(NorsaTec norsaTec) {
        insertTopicCases(Collections.singletonList(norsaTec));
    }

    /**
     * Shared body of insert and replace: writePrefix is the verb plus INTO. For example, "REPLACE
     * INTO " yields REPLACE INTO <table>(TOPIC_ID, CASE_ID, CASE_TYPE, CASE_LAN, VARIATIONS)
     * VALUES (?, ?, ?, ?, ?).
     */
    public final void writeTopicCases(String writePrefix, List<NorsaTec> topicCases) {
        if (CollectionUtils.isEmpty(topicCases)) {
            // Not need write
            return;
        }
        // The cache is filled before the database write, so a row that later fails to write is
        // still returned by getCachedCase.
        for (NorsaTec norsaTec : topicCases) {
            if (norsaTec == null) continue;
            put(norsaTec.getTopicId(), norsaTec);
        }

        SQLiteDatabase database = null;
        SQLiteStatement statement = null;
        try {
            database = getDbHelper().getWritableDatabase();
            database.beginTransactionNonExclusive();
            final String sqlStr = writePrefix + getTableName() + "(TOPIC_ID, CASE_ID, CASE_TYPE, CASE_LAN, VARIATIONS) VALUES (?, ?, ?, ?, ?)";
            statement = database.compileStatement(sqlStr);
            for (NorsaTec norsaTec : topicCases) {
                if (norsaTec == null) {
                    continue;
                }
                // A failing row, such as a duplicate TOPIC_ID under INSERT, is reported and
                // skipped. The transaction is still marked successful, so the other rows commit.
                try {
                    statement.bindString(1, norsaTec.getTopicId());
                    statement.bindString(2, norsaTec.getCaseId());
                    statement.bindString(3, norsaTec.getCaseType());
                    statement.bindString(4, norsaTec.getCaseLan());
                    statement.bindString(5, norsaTec.getVariations().toString());
                    statement.execute();
                    // Clearing the bindings lets the one compiled statement be reused for the next
                    // case.
                    statement.clearBindings();
                } catch (SQLiteException ex) {
                    AssertionUtils.fail(context, "NorsaTecModelImpl insertTopicCases err:" + ex.getMessage() + "\ntopicId =" + norsaTec.getTopicId() + "\nsqlStr = " + sqlStr);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl insertTopicCases err:" + e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
            // endTransaction commits only if setTransactionSuccessful was reached; its own
            // exceptions are ignored.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void insertTopicCases(List<NorsaTec> topicCases) {
        writeTopicCases("INSERT INTO ", topicCases);
    }

    public void replaceNorsaTec(NorsaTec norsaTec) {
        replaceTopicCases(Collections.singletonList(norsaTec));
    }

    public void replaceTopicCases(List<NorsaTec> topicCases) {
        writeTopicCases("REPLACE INTO ", topicCases);
    }

    public void deleteNorsaTec(String topicId) {
        deleteTopicCases(Collections.singletonList(topicId));
    }

    /**
     * Null and empty ids are skipped; the rest are removed from the cache and joined as escaped
     * literals. For example, ["a", "", "b"] gives TOPIC_ID IN('a','b').
     */
    public void deleteTopicCases(List<String> topicIds) {
        if (CollectionUtils.isEmpty(topicIds)) {
            return;
        }

        StringBuilder topicIdsIn = new StringBuilder();
        for (String topicId : topicIds) {
            if (!TextUtils.isEmpty(topicId)) {
                remove(topicId);
                topicIdsIn.append(DatabaseUtils.sqlEscapeString(topicId)).append(",");
            }
        }
        // Drops the trailing comma; if every id was empty, the clause stays TOPIC_ID IN() and goes
        // to deleteRows as is.
        if (topicIdsIn.length() > 0) topicIdsIn.deleteCharAt(topicIdsIn.length() - 1);

        final SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();
        deleteRows(writableDatabase, "TOPIC_ID IN(" + topicIdsIn.toString() + ")");
    }

    public final NorsaTec getCachedCase(String topicId) {
        return (NorsaTec) getCached(topicId);
    }

    @Nullable
    public NorsaTec getNorsaTec(String topicId) {
        List<NorsaTec> topicCases = getTopicCases(Collections.singletonList(topicId));
        if (!topicCases.isEmpty()) {
            return topicCases.get(0);
        }
        return null;
    }

    /**
     * Cache-first lookup: cached ids are returned without a query, and the others are queried one
     * at a time, which also caches what is found. Empty ids and ids without a row add nothing, so
     * the list can be shorter than topicIds; it follows request order.
     */
    @NonNull
    public List<NorsaTec> getTopicCases(List<String> topicIds) {
        List<NorsaTec> topicCases = new ArrayList<>();
        try {
            SQLiteDatabase database = null;
            for (String topicId : topicIds) {
                if (TextUtils.isEmpty(topicId)) continue;
                // Get cached topic case, then not get from db again.
                NorsaTec cached = getCachedCase(topicId);
                if (cached != null) {
                    topicCases.add(cached);
                    continue;
                }
                if (database == null) {
                    database = getDbHelper().getReadableDatabase();
                }
                List<NorsaTec> found = queryTopicCases(getDbHelper().getReadableDatabase(), "TOPIC_ID = " + DatabaseUtils.sqlEscapeString(topicId));
                topicCases.addAll(found);
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl getTopicCases err:" + e.getMessage());
        }
        return topicCases;
    }

    /**
     * Queries the whole table with no WHERE clause; every parsed row is also put in the cache.
     */
    @NonNull
    public List<NorsaTec> getAllTopicCases() {
        List<NorsaTec> topicCases = new ArrayList<>();
        try {
            SQLiteDatabase dbHelper = getDbHelper().getReadableDatabase();
            topicCases = queryTopicCases(getDbHelper().getReadableDatabase(), "");
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl getTopicCases err:" + e.getMessage());
        }
        return topicCases;
    }

    /**
     * Updates the cache first, then runs updateNorsaTec for each non-null case in one transaction.
     * Per-row errors are reported inside updateNorsaTec and do not stop the commit.
     */
    public void updateTopicCases(List<NorsaTec> topicCases) {
        if (CollectionUtils.isEmpty(topicCases)) {
            return;
        }
        for (NorsaTec norsaTec : topicCases) {
            if (norsaTec == null) continue;
            put(norsaTec.getTopicId(), norsaTec);
        }

        SQLiteDatabase database = null;
        try {
            database = getDbHelper().getWritableDatabase();
            database.beginTransactionNonExclusive();
            for (NorsaTec norsaTec : topicCases) {
                if (norsaTec == null) {
                    continue;
                }
                updateNorsaTec(database, norsaTec);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl updateTopicCases err:" + e.getMessage());
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * where is raw SQL, as in deleteRows. Rows whose VARIATIONS fail to parse are left out, and
     * each parsed row replaces the cached entry for its topic.
     */
    @NonNull
    public final List<NorsaTec> queryTopicCases(SQLiteDatabase dbHelper, String where) {
        List<NorsaTec> topicCases = new ArrayList<>();
        StringBuilder query = new StringBuilder("SELECT * FROM " + getTableName());
        if (!TextUtils.isEmpty(where)) {
            query.append(" WHERE ").append(where);
        }
        String sqlStr = query.toString();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                NorsaTec norsaTec = parseNorsaTec(cursor);
                if (norsaTec != null) {
                    // Cache topic case
                    put(norsaTec.getTopicId(), norsaTec);
                    topicCases.add(norsaTec);
                }
            }
        } catch (SQLiteException ex) {
            AssertionUtils.fail(context, "NorsaTecModelImpl getTopicCases err:" + ex.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return topicCases;
    }

    /**
     * The helper is resolved through DbHelperManager for this module and its scope.
     */
    public final SQLiteOpenHelper getDbHelper() {
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    public abstract boolean isDefault();

    public abstract String getTableName();

    public abstract ResStatus resolveStatus(@NonNull String topicId, @NonNull JsonObject variations);

    /**
     * TOPIC_ID as primary key is what makes REPLACE INTO overwrite a topic's row and INSERT INTO
     * fail on an existing one.
     */
    @Override
    public void create(SQLiteDatabase db) {
        final String sqlStr = "CREATE TABLE IF NOT EXISTS " + getTableName() + " (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, CASE_TYPE TEXT NOT NULL, CASE_LAN TEXT NOT NULL, VARIATIONS TEXT NOT NULL)";
        try {
            db.execSQL(sqlStr);
        } catch (SQLiteException ex) {
            AssertionUtils.fail(context, "NorsaTecModelImpl onCreate err:" + ex.getMessage() + "\nsqlStr = " + sqlStr);
        }
    }

    /**
     * Databases older than version 3 get the table created here; IF NOT EXISTS leaves an existing
     * table unchanged.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            create(db);
        }
    }
}
