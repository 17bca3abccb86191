package app.util.date;

/**
 * Date arithmetic on epoch milliseconds.
 */
public final class DateUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /**
     * Whole days from start to end (negative when end is earlier); callers pass both times rounded
     * to the start of their day.
     */
    public static int daysBetween(long start, long end) {
        return (int) ((end - start) / DAY_MS);
    }
}
