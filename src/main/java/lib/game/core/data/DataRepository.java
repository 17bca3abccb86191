/*
 * Every look-up runs synchronously on the calling thread through queryRow. queryRow binds one
 * string argument, reads only the first matching row and turns it into a map. The singleton is
 * rebuilt whenever a different database object is passed in.
 */
package lib.game.core.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvovia.normetec.data.AppDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Look-ups in the idiom database: explanations by idiom (table explanation, column idiom),
 * questions (table question) and bubble levels (table bubble) by id. Each row comes back as a
 * map of column name to value; null when the database or the row is missing.
 */
public class DataRepository {
    private static DataRepository instance;

    private final AppDatabase database;
    private final ExecutorHolder executors;

    private DataRepository(AppDatabase database, ExecutorHolder executors) {
        this.database = database;
        this.executors = executors;
    }

    public static synchronized DataRepository getInstance(AppDatabase database, ExecutorHolder executors) {
        // A different AppDatabase instance replaces the singleton, and the old executors go with
        // it. The same database keeps the first executors even when new ones are passed.
        if (instance == null || instance.database != database) {
            instance = new DataRepository(database, executors);
        }
        return instance;
    }

    /**
     * @param idioms one idiom or several separated by commas
     */
    public List<Map<String, Object>> getExplanation(String idioms) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Each comma-separated name is trimmed and looked up on its own, and names with no row are
        // skipped. For example, "a, b" with no row for b gives a list with one map. Results keep
        // the input order, and a repeated name gives the same row twice.
        for (String idiom : idioms.split(",")) {
            Map<String, Object> row = queryRow("SELECT * FROM explanation WHERE idiom = ?", idiom.trim());
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> getQuestionById(int id) {
        return queryRow("SELECT * FROM question WHERE id = ?", String.valueOf(id));
    }

    public Map<String, Object> getBubbleById(int id) {
        return queryRow("SELECT * FROM bubble WHERE id = ?", String.valueOf(id));
    }

    private Map<String, Object> queryRow(String sql, String arg) {
        // A null database handle makes every look-up return null, so getExplanation then returns
        // an empty list.
        SQLiteDatabase db = database.getDatabase();
        if (db == null) {
            return null;
        }
        // The value is bound as a ? parameter rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            // Only the first row counts; any further matches are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // LinkedHashMap keeps the table's column order.
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Integers come back as Long and reals as Double, whatever the declared column
                // type. A NULL cell is stored as a null value under its name, so the key is still
                // present.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row.put(cursor.getColumnName(i), null);
                        break;
                    // Every other type, text included, is read with getString.
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            return row;
        } finally {
            // The cursor is closed on every path, including the early null return and any
            // exception while reading.
            cursor.close();
        }
    }
}
