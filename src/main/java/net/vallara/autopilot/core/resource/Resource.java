/*
 * Describes a file resource by the URL it comes from, its checksum and the path where it is or
 * will be stored, with the readable path kept in the inherited filePath. For a non-local resource
 * the target is a file under a per-app base directory, named by the checksum plus the URL's
 * extension. filePath is filled in only if that file already exists when the object is built. The
 * createResource factories return null for an empty value or URL.
 */
package net.vallara.autopilot.core.resource;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot.FileLocation;
import app.autopilot2.JsonUtils;

import java.io.File;

public class Resource extends FileLocation implements Parcelable {
    public String url;
    public String checksum;
    public String targetFilePath;

    public static String sBaseDirPath;

    /**
     * Computes the base directory on first use and caches it in sBaseDirPath, checking for null a
     * second time inside the class lock. On API 21 and up it prefers the no-backup files directory
     * and uses the ordinary files directory if that is unavailable or null. It then appends
     * Autopilot/Resource.
     */
    public static String getBaseDir(final Context context) {
        if (sBaseDirPath == null) {
            synchronized (Resource.class) {
                if (sBaseDirPath == null) {
                    File dir = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dir = context.getNoBackupFilesDir();
                    }

                    if (dir == null) {
                        dir = context.getFilesDir();
                    }

                    dir = new File(dir, "Autopilot");
                    dir = new File(dir, "Resource");

                    sBaseDirPath = dir.getPath();
                }
            }
        }
        return sBaseDirPath;
    }

    @VisibleForTesting
    public static String getExtension(final String url) {
        // Only the last path segment is searched, so a/b.c/pic.png gives .png, while a name with
        // no dot such as archive gives an empty string.
        final String fileName = new File(url).getName();
        final int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex == -1) ? "" : fileName.substring(dotIndex);
    }

    @Nullable
    public static Resource createResource(final Context context, final String subDir, final JsonObject jsonObject) {
        final String value = JsonUtils.getString(jsonObject, "value");
        final String checksum = JsonUtils.getString(jsonObject, "checksum");
        final String type = JsonUtils.getString(jsonObject, "type");
        final int pathType;
        // Type local maps to path type 2; remote and any other string map to 1.
        switch (type) {
            case "local":
                pathType = 2;
                break;
            case "remote":
            default:
                pathType = 1;
                break;
        }

        if (!TextUtils.isEmpty(value)) {
            return new Resource(context, subDir, value, checksum, pathType);
        }
        return null;
    }

    @Nullable
    public static Resource createResource(final Context context, final String subDir, final String remoteUrl) {
        if (!TextUtils.isEmpty(remoteUrl)) {
            // Passes an empty checksum, so the constructor leaves both filePath and targetFilePath
            // empty.
            return new Resource(context, subDir, remoteUrl, "", 1);
        }
        return null;
    }

    public Resource(final Context context, final String subDir, final String url, final String checksum, final int pathType) {
        super("", pathType);
        this.url = url;
        this.checksum = checksum;

        // Without both a checksum and a URL no file name can be built, so both paths stay empty.
        if (TextUtils.isEmpty(checksum) || TextUtils.isEmpty(url)) {
            targetFilePath = "";
            filePath = "";
            return;
        }

        // Local resources get a relative path built from the URL and no download target.
        if (pathType == 2) {
            targetFilePath = "";
            filePath = "autopilot/resource/" + getUrl();
            return;
        }

        final File dir = new File(getBaseDir(context), subDir);
        // E.g. checksum abc, URL a/pic.png and subDir t1 give base/t1/abc.png; filePath only tells
        // whether that file existed at construction time.
        final File file = new File(dir, checksum + getExtension(url));
        this.targetFilePath = file.getAbsolutePath();
        filePath = file.exists() ? this.targetFilePath : "";
    }

    public Resource(Parcel parcel) {
        // The superclass fields come first, matching the start of writeToParcel, followed by url,
        // checksum and targetFilePath.
        super(parcel.readString(), parcel.readInt());
        url = parcel.readString();
        checksum = parcel.readString();
        targetFilePath = parcel.readString();
    }

    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(filePathType);
        dest.writeString(url);
        dest.writeString(checksum);
        dest.writeString(targetFilePath);
    }

    public String getChecksum() {
        return this.checksum;
    }

    @Override
    public int getFilePathType() {
        return this.filePathType;
    }

    public String getTargetFilePath() {
        return this.targetFilePath;
    }

    public String getUrl() {
        return this.url;
    }
}
