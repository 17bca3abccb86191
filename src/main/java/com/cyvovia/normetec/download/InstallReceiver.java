/*
 * Responds to download-complete broadcasts by handing a fixed APK file to the system installer.
 * StorageHelper picks either the public Downloads directory or the app's external "Download"
 * folder. Before the view intent is sent, makeExecutable sets the file to mode 777. The intent
 * gets a content URI on Android N and later, and a file URI before that. Whatever the action, the
 * receiver unregisters itself from the application context, so it handles one broadcast and must
 * have been registered there.
 */
package com.cyvovia.normetec.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import base.kit.app.download.StorageHelper;
import lib.game.core.cache.TimestampCache;

import java.io.File;
import java.io.IOException;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Set by whoever registers the receiver. downloadId is compared with the finished download's
     * ID, and downloadTag is the key removed from TimestampCache.
     */
    public long downloadId;
    public String downloadTag;

    public static void installApk(Context context, String apkPath) {
        try {
            // Runs before the existence check, so chmod is attempted even for a path that does not
            // exist.
            makeExecutable(apkPath);
            //直接触发安装
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri apkUri;
            File apkFile = new File(apkPath);
            // If the file is missing, nothing is installed and nothing is logged.
            if (apkFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 授权
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus a fixed suffix. If no provider is
                    // declared under it, getUriForFile throws, the catch block logs the error and
                    // no installer opens.
                    apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateIdiomFileProvider", apkFile);
                } else {
                    apkUri = Uri.fromFile(apkFile);
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                Log.e("NormeTecApplication", "apkUri: " + apkUri + "");
            }
        } catch (Exception e) {
            Log.e("InstallReceiver", "");
            e.printStackTrace();
        }
    }


    public static void makeExecutable(String apkPath) {
        String command = "chmod 777 " + apkPath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 stands in when the extra is absent, so such an intent matches only if downloadId
            // is also -1.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String rootPath;
            if (StorageHelper.usePublicDownloadDir(context)) {
                rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
            } else {
                rootPath = context.getExternalFilesDir("Download") +"" + File.separator;
            }
            String apkName = "cross_promotion.apk";
            final String apkPath = rootPath + apkName;
            Log.e("NormeTecApplication", "installApk:" + apkPath);
            // Runs before the ID comparison, so any completed download triggers installation of
            // this same fixed path.
            installApk(context, apkPath);
            if (completeDownloadId == downloadId) {
                if (TimestampCache.timestamps.containsValue(downloadId)) {
                    TimestampCache.timestamps.remove(downloadTag);
                }
            }
        }
        context.getApplicationContext().unregisterReceiver(this);
    }
}
