package app.pig.farm.platform.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.cyvovia.normetec.unity.support.NativeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Calendar reminder from Unity: with the permission, one app calendar gets one daily sign-in event with an alert, once. */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    /** The device calendar: keeps inserted rows per table; answers ids, events matched by title. */
    public static class FakeCalendar extends ContentProvider {
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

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
            table(uri).add(values);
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

    @Test
    public void dailyReminderIsWrittenOnceWithPermissionOnly() {
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarUtil.syncCalendarEvents(RuntimeEnvironment.getApplication());
        assertEquals(0, FakeCalendar.events.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        NativeAPI.applyCalendarPermissions();
        NativeAPI.applyCalendarPermissions();
        assertEquals(1, FakeCalendar.calendars.size());
        assertEquals(1, FakeCalendar.events.size());
        assertEquals("签到提醒", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.RRULE));
        assertEquals(1, FakeCalendar.reminders.size());
        assertEquals(1L, (long) FakeCalendar.reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
    }
}
