/*
 * Reads typed values by column name from the cursor's current row, so the cursor must already sit
 * on a row.
 */
package app.autopilot.util;

import android.database.Cursor;

/**
 * 数据库游标相关工具类
 *
 */

public class CursorUtils {

    public static int getIntColumn(Cursor cursor, String columnName){
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static long getLongColumn(Cursor cursor, String columnName){
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public static String getStringColumn(Cursor cursor, String columnName){
        String col = cursor.getString(cursor.getColumnIndex(columnName));
        // Cursor.getString gives null for a SQL NULL; mapping it to "" means callers cannot tell
        // NULL from an empty string.
        if(col == null){
            col = "";
        }

        return col;
    }
}
