/*
 * Skips tags already in the shared timestamp map, deletes any old file at the fixed destination
 * and enqueues the request. It then records the download id under the tag and registers a receiver
 * on the application context that carries that id and tag.
 */
package lib.game.core.promotion;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.cyvovia.normetec.download.InstallReceiver;

import java.io.File;

import base.kit.app.download.StorageHelper;
import lib.game.core.cache.TimestampCache;

/**
 * Downloads a cross-promoted app's APK with the system DownloadManager to
 * Download/cross_promotion.apk and registers an {@link InstallReceiver}, which opens the installer
 * when the download completes. A package already downloading is not asked for again.
 */
public class PromotionInstaller {
    public static final String APK_NAME = "cross_promotion.apk";

    public static void downloadAndInstall(Activity activity, String packageName, String url) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        // The package name is the duplicate check's key, and the URL is used only when the package
        // is null, so two calls for one package with different URLs enqueue only once.
        String tag = packageName == null ? url : packageName;
        if (TimestampCache.timestamps.containsKey(tag)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File old;
        // StorageHelper picks the folder, and the file to delete is built from the same folder and
        // name as the destination, so the delete hits exactly the file the download will write.
        if (StorageHelper.usePublicDownloadDir(context)) {
            old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        } else {
            old = new File(context.getExternalFilesDir("Download"), APK_NAME);
            request.setDestinationInExternalFilesDir(context, "Download", APK_NAME);
        }
        // The receiver installs the file under this exact name, so an older one must not make the
        // download manager pick another name.
        old.delete();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id goes to the receiver below; completion broadcasts carry the id of the download
        // that finished.
        long id = manager.enqueue(request);
        TimestampCache.timestamps.put(tag, id);

        InstallReceiver receiver = new InstallReceiver();
        receiver.downloadId = id;
        receiver.downloadTag = tag;
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Context.RECEIVER_EXPORTED and the overload that takes flags exist from API level 33;
        // older levels use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
