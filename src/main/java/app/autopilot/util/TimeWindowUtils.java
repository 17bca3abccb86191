/*
 * Decides whether the current time falls inside a daily window given as "HH:mm" strings.
 * parseTimeToMillis anchors each time to today's date in the default time zone, and isInTimeWindow
 * shifts one bound by a day when the window crosses midnight.
 */
package app.autopilot.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 判断当前时间是否满足指定的时间范围
 *
 */
public class TimeWindowUtils {
    /**
     * A new SimpleDateFormat is built on every call rather than shared, since that class is not
     * thread-safe.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * "09:30" becomes today's date plus " 09:30", parsed to epoch millis. A null or malformed time
     * returns 0, and parsing is lenient, so "25:00" becomes 01:00 the next day instead of failing.
     */
    public static long parseTimeToMillis(String time) {
        try {
            String dayPart = new SimpleDateFormat(DATE_FORMAT).format(new Date());
            String fullDateTimeString = dayPart + " " + time;

            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);

            Date date = format.parse(fullDateTimeString);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c.getTimeInMillis();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 判断当前时间是否满足给定的时间范围
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 当前时间是否在范围内，时间无法解析时为 true
     */
    public static boolean isInTimeWindow(String startTime, String endTime) {
        long startSection = parseTimeToMillis(startTime);
        long endSection = parseTimeToMillis(endTime);

        long now = System.currentTimeMillis();

        // An unparseable bound opens the window, as the method's own comment promises.
        if (startSection == 0 || endSection == 0) {
            return true;
        } else {
            // A start later than the end means the window crosses midnight; e.g. "22:00" to
            // "06:00" moves the end to 06:00 tomorrow, or the start to 22:00 yesterday when
            // now is before 06:00 today.
            if (startSection > endSection) {
                // For example, with a 22:00–06:00 window at 12:00 the end moves to 06:00 tomorrow,
                // but noon is still before 22:00 today, so the result is false.
                if (now < endSection) {
                    startSection = startSection - 24 * 60 * 60 * 1000;
                } else {
                    endSection = endSection + 24 * 60 * 60 * 1000;
                }
            }
            // Both bounds are exclusive: now exactly at the start or end gives false, and equal
            // start and end times give an empty window.
            if (startSection < now && endSection > now) {
                Logger.debug("Autopilot:true,sectionStartTime：" + startSection + "\n" +
                        "sectionEndTime" + endSection + "\n" + "now time：" + now);
                return true;
            } else {
                Logger.debug("Autopilot:false,sectionStartTime：" + startSection + "\n" +
                        "sectionEndTime" + endSection + "\n" + "now time：" + now);
                return false;
            }
        }
    }
}
