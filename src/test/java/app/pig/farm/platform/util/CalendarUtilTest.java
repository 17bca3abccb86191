/*
 * Installs the DeviceCalendar content provider under the calendar authority, then checks that
 * CalendarUtil writes nothing without calendar permissions. Once the permissions are granted, two
 * NativeAPI.applyCalendarPermissions calls must together create only one calendar, one daily event
 * and one reminder tied to that event.
 */
package app.pig.farm.platform.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CalendarContract;

import com.cyvovia.normetec.unity.support.NativeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.calendar.DeviceCalendar;

/** Calendar reminder from Unity: with the permission, one app calendar gets one daily sign-in event with an alert, once. */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    @Test
    public void dailyReminderIsWrittenOnceWithPermissionOnly() {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // Denied first, so a sync without READ_CALENDAR and WRITE_CALENDAR must add no event.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarUtil.syncCalendarEvents(RuntimeEnvironment.getApplication());
        assertEquals(0, DeviceCalendar.events.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Called twice to show that the second call reuses the existing calendar and event instead
        // of adding copies.
        NativeAPI.applyCalendarPermissions();
        NativeAPI.applyCalendarPermissions();
        assertEquals(1, DeviceCalendar.calendars.size());
        assertEquals(1, DeviceCalendar.events.size());
        assertEquals("签到提醒", DeviceCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // RRULE FREQ=DAILY makes the single event repeat every day.
        assertEquals("FREQ=DAILY", DeviceCalendar.events.get(0).getAsString(CalendarContract.Events.RRULE));
        assertEquals(1, DeviceCalendar.reminders.size());
        // The reminder must be linked to event id 1, the id the test expects the provider to give
        // the only event.
        assertEquals(1L, (long) DeviceCalendar.reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
    }
}
