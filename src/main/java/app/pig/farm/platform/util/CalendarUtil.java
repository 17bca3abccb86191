/*
 * Syncs a daily reminder into the device calendar through the CalendarContract provider, and does
 * nothing without both calendar permissions. findOrCreateCalendar supplies the id of the app's
 * local calendar, matched by ACCOUNT_NAME. The event is added only when that calendar has no event
 * with the same title, and a reminder row is then linked to the new event's id.
 */
package app.pig.farm.platform.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.happy.quiz.cn.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes the daily sign-in reminder into the device calendar: a local calendar of the app's own
 * and one daily event with a reminder at its start. Runs again without adding a second event.
 */
public class CalendarUtil {
    /**
     * Identifies the app's calendar: it is the lookup key, and also the account and owner name
     * written when the calendar is created.
     */
    private static final String ACCOUNT_NAME = "idiom_reminder";
    private static final int REMINDER_HOUR = 12;

    public static void syncCalendarEvents(Context context) {
        if (!LaunchPermissions.isCalendarPermissionGranted()) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = findOrCreateCalendar(context, resolver);
            // -1 means the calendar could not be created; nothing is added then.
            if (calendarId < 0) {
                return;
            }
            String title = context.getString(R.string.calendars_title);
            Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                    new String[]{String.valueOf(calendarId), title}, null);
            try {
                // Any existing event in this calendar with the same title stops the sync, so
                // repeated calls add no duplicate. A changed title string would add a second
                // event.
                if (cursor != null && cursor.moveToFirst()) {
                    return;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The start is today at 12:00:00.000 local time even if that time has passed. Called
            // at 15:30, DTSTART is still today's noon, and the daily rule produces the later days.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, context.getString(R.string.calendar_sign_tip));
            event.put(CalendarContract.Events.EVENT_LOCATION, context.getString(R.string.calendars_event_location));
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // A recurring event takes DURATION rather than DTEND; PT10M is ten minutes.
            event.put(CalendarContract.Events.DURATION, "PT10M");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Zero minutes means the alert fires at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long findOrCreateCalendar(Context context, ContentResolver resolver) {
        // Returns the first calendar whose account name matches; only the id column is projected,
        // so it is read at index 0.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{ACCOUNT_NAME}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, context.getString(R.string.calendars_description));
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.calendars_description));
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Inserting a calendar needs the sync-adapter form of the URI, with the account name and
        // type repeated as query parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // Parses the new row's id from the URI; -1 signals that the provider returned no URI.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
