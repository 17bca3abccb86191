// Stand-in for Android's calendar provider (authority com.android.calendar, CalendarContract), which the
// Robolectric host lacks: keeps the inserted rows per table (calendars, events, reminders) and prints each as
// "calendar: <table> <values>"; a query answers the _id of each row of its table, events matched by title
// (the second selection argument); delete and update change nothing.
package standin.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public class DeviceCalendar extends ContentProvider {
    public static final List<ContentValues> calendars = new ArrayList<>();
    public static final List<ContentValues> events = new ArrayList<>();
    public static final List<ContentValues> reminders = new ArrayList<>();

    private static List<ContentValues> table(Uri uri) {
        String path = uri.getPath();
        return path.startsWith("/calendars") ? calendars : path.startsWith("/events") ? events : reminders;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only an _id column comes back, whatever the projection; the real calendar provider
        // returns the columns asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        List<ContentValues> rows = table(uri);
        for (int i = 0; i < rows.size(); i++) {
            if (rows != events || args[1].equals(rows.get(i).getAsString(CalendarContract.Events.TITLE))) {
                cursor.addRow(new Object[]{i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows are kept unchecked; the real calendar provider rejects an event insert that lacks a
        // start time or time zone.
        table(uri).add(values);
        System.out.println("calendar: " + uri.getPathSegments().get(0) + " " + values);
        return ContentUris.withAppendedId(uri, table(uri).size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
