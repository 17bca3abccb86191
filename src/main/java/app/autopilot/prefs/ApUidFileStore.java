package app.autopilot.prefs;

import android.content.Context;
import android.os.Build;

import app.util.date.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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
            String value = read(new File(dir, "Autopilot/ap_uid"));
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    private static String read(File file) {
        if (!file.isFile()) return "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return n <= 0 ? "" : new String(data, 0, n, "UTF-8").trim();
        } catch (IOException e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
