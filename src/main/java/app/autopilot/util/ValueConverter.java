package app.autopilot.util;

import android.support.annotation.NonNull;

public class ValueConverter {
    public static boolean toBoolean(@NonNull Object o) {
        if (o instanceof Boolean) {
            return (boolean) o;
        }

        // Anything other than a case-insensitive "true" after trimming, such as "1" or "yes",
        // gives false.
        return Boolean.parseBoolean(o.toString().trim());
    }

    public static double toDouble(@NonNull Object o) throws NumberFormatException {
        if (o instanceof Double) {
            return (double) o;
        }

        // Non-Double numbers go through their string form; non-numeric text throws
        // NumberFormatException.
        return Double.parseDouble(o.toString());
    }

    public static String toText(@NonNull Object o) {
        return o.toString();
    }
}
