/*
 * Stores topic cases in the TOPIC_CASE table and reads them back as NorsaTec objects.
 * getTopicCases reads every row and passes each through parseCase and NorsaTecBuilder. Rows whose
 * variations JSON fails to parse, or whose case id build() rejects, are left out. clearTopicCases
 * deletes every row.
 */
package app.norsatec.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;
import app.database.DbHelperManager;
import app.database.DbModule;
import app.account.service.topic.ResStatus;
import app.account.service.topic.NorsaTec;
import app.account.service.topic.NorsaTecBuilder;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NorsaTecModelImpl extends NorsaTecModel implements DbModule {
    private static final String TABLE_NAME = "TOPIC_CASE";
    private static final String COL_ROW_ID = "ROW_ID";
    private static final String COL_TOPIC_ID = "TOPIC_ID";
    private static final String COL_CASE_ID = "CASE_ID";
    private static final String COL_IS_DEFAULT = "IS_DEFAULT";
    private static final String COL_CASE_TYPE = "CASE_TYPE";
    private static final String COL_CASE_LAN = "CASE_LAN";
    private static final String COL_VARIATIONS = "VARIATIONS";
    // ResStatus.code
    private static final String COL_RES_STATUS = "RES_STATUS";

    /**
     * UNIQUE(TOPIC_ID, IS_DEFAULT, IS_AVAILABLE) allows one row per topic for each pair of flag
     * values. IS_RULE and IS_AVAILABLE are NOT NULL but are not read by parseCase.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "ROW_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "TOPIC_ID TEXT NOT NULL, "
            + "CASE_ID TEXT NOT NULL, "
            + "IS_DEFAULT INTEGER NOT NULL, "
            + "CASE_TYPE TEXT NOT NULL, "
            + "CASE_LAN TEXT NOT NULL, "
            + "VARIATIONS TEXT NOT NULL, "
            + "RES_STATUS INTEGER NOT NULL, "
            + "IS_RULE INTEGER NOT NULL, "
            + "IS_AVAILABLE INTEGER NOT NULL,"

            + "UNIQUE(TOPIC_ID, IS_DEFAULT, IS_AVAILABLE)"
            + ")";

    @Override
    public void create(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_TABLE);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl onCreate err:"
                    + e.getMessage() + "\nsqlStr = " + SQL_CREATE_TABLE);
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs on the database it is given. Errors are reported through AssertionUtils rather than
     * thrown.
     */
    public final void deleteAll(SQLiteDatabase db) {
        SQLiteStatement deleteStatement = null;
        final String sqlStr = "DELETE FROM " + TABLE_NAME;
        try {
            deleteStatement = db.compileStatement(sqlStr);
            deleteStatement.executeUpdateDelete();
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl deleteTopicCases err:"
                    + e.getMessage() + "\nsqlStr = " + sqlStr);
        } finally {
            if (deleteStatement != null) {
                deleteStatement.close();
            }
        }
    }

    /**
     * Rows for which parseCase returns null are skipped. On a query error, the rows read so far
     * are returned.
     */
    public final List<NorsaTec> queryAll(SQLiteDatabase db) {
        List<NorsaTec> topicCases = new ArrayList<>();
        Cursor cursor = null;
        final String queryStr = "SELECT * FROM " + TABLE_NAME;
        try {
            cursor = db.rawQuery(queryStr, null);
            while (cursor.moveToNext()) {
                 final NorsaTec norsaTec = parseCase(cursor);
                 if (norsaTec != null) {
                     topicCases.add(norsaTec);
                 }
            }
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl getTopicCases err:"
                    + e.getMessage()
                    + "\nsqlStr = " + queryStr);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicCases;
    }

    @Override
    public void clearTopicCases() {
        final SQLiteDatabase db = getHelper().getWritableDatabase();
        deleteAll(db);
    }

    @Override
    @NonNull
    public List<NorsaTec> getTopicCases() {
        // Stays an immutable empty list if opening the database throws.
        List<NorsaTec> topicCases = Collections.emptyList();
        try {
            getHelper().getReadableDatabase();
            final SQLiteDatabase db = getHelper().getReadableDatabase();
            topicCases = queryAll(db);
        } catch (SQLiteException e) {
            AssertionUtils.fail(context, "NorsaTecModelImpl getTopicCases err:" + e.getMessage(), e);
        }
        return topicCases;
    }

    public final SQLiteOpenHelper getHelper() {
        return DbHelperManager.getInstance().getHelper(context, this, getScope());
    }

    @Nullable
    public final NorsaTec parseCase(Cursor cursor) {
        final String topicName = CursorUtils.getStringColumn(cursor, COL_TOPIC_ID);
        final String variationStr = CursorUtils.getStringColumn(cursor, COL_VARIATIONS);
        final JsonObject variations = JsonUtils.parseObject(variationStr);
        if (variations == null) {
            AssertionUtils.fail(context, "NorsaTecModelImpl construct NorsaTec from cursor"
                    + " variations is null, topicId = " + topicName + " variationsStr = "
                    + variationStr);
            return null;
        }
        // Only exactly 1 counts as default. RES_STATUS goes through fromCode, so a stored 5
        // becomes UNKNOWN.
        final boolean isDefault = CursorUtils.getIntColumn(cursor, COL_IS_DEFAULT) == 1;
        final int resStatusCode = CursorUtils.getIntColumn(cursor, COL_RES_STATUS);
        final ResStatus resStatus = ResStatus.fromCode(resStatusCode);
        final NorsaTecBuilder builder = new NorsaTecBuilder(topicName, variations,
                isDefault);
        builder.setRowId(CursorUtils.getIntColumn(cursor, COL_ROW_ID));
        builder.setCaseId(CursorUtils.getStringColumn(cursor, COL_CASE_ID));
        builder.setCaseLan(CursorUtils.getStringColumn(cursor, COL_CASE_LAN));
        builder.setCaseType(CursorUtils.getStringColumn(cursor, COL_CASE_TYPE));
        builder.setResStatus(resStatus);

        // A stored case id such as "abc", with neither allowed prefix, makes this null, and
        // queryAll then drops the row.
        return builder.build();
    }
}
