/*
 * Reads the ap uid only; nothing here writes it. Levels below API 21 skip the first dir, since
 * getNoBackupFilesDir needs 21.
 */
package app.autopilot.prefs;

import android.content.Context;
import android.os.Build;

import app.stats.etl.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * File copy of the ap uid, read when the preferences hold none: the first non-empty one of
 * &lt;noBackupFilesDir&gt;/Autopilot/ap_uid and &lt;filesDir&gt;/Autopilot/ap_uid, else "".
 */
public final class ApUidFileStore {

    public static String loadAny(Context context) {
        if (context == null) return "";
        File[] dirs = {Build.VERSION.SDK_INT >= 21 ? context.getNoBackupFilesDir() : null, context.getFilesDir()};
        for (File dir : dirs) {
            if (dir == null) continue;
            // read trims the value, so a file holding only whitespace counts as empty and the next
            // dir is tried.
            String value = read(new File(dir, "Autopilot/ap_uid"));
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    private static String read(File file) {
        if (!file.isFile()) return "";
        byte[] data = FileUtils.readBytes(file, false);
        // A null from readBytes becomes "", the same as a missing file.
        return data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
    }
}
