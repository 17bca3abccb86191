/*
 * Downloads one resource to a temp file next to its target, checks it, then renames it into place,
 * so the target path appears only with complete content. Results are reported through BaseTask's
 * notifySuccess and notifyFailure.
 */
package app.resource.download;

import android.text.TextUtils;

import app.autopilot.resource.HttpDownloader;
import app.sdk.autopilot.task.BaseTask;
import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Md5Utils;

import java.io.File;

import net.vallara.autopilot.core.resource.Resource;

/**
 * 下载任务(每个用于下载一个Resource)
 */
public class ResourceTask extends BaseTask {

    public HttpDownloader downloader;
    public Resource resource;
    public String targetFilePath;

    public ResourceTask(Resource resource, String targetPath) {
        this.resource = resource;
        targetFilePath = targetPath;
    }

    public Resource getResource() {
        return resource;
    }

    public String getTargetPath() {
        return targetFilePath;
    }

    @Override
    public void cancel() {
        // downloader is null until start runs, so cancelling before that only cancels the base
        // task.
        if (downloader != null) {
            downloader.cancel();
        }
        super.cancel();
    }

    @Override
    public void start() {

        // An empty URL fails at once, without creating a downloader or a temp file.
        if (TextUtils.isEmpty(resource.getUrl())) {
            notifyFailure(new ErrorInfo(-1, "Resource's url is empty"));
            return;
        }

        downloader = new HttpDownloader(resource.getUrl());
        // The temp name is the target path plus a fixed suffix, so ResourceManager's existence
        // check never sees a partial file.
        final File tempFile = new File(targetFilePath + ".resource_download_tmp");
        downloader.setTargetFile(tempFile);
        downloader.setListener(new HttpDownloader.DownloadListener2() {
            @Override
            public void onComplete(HttpDownloader downloader) {
                ErrorInfo err = null;
                // Checks run in order: HTTP outcome, then MD5 against the checksum only when a
                // checksum is set, then the rename. The first step that fails supplies the error.
                if (!downloader.isSuccess()) {
                    err = new ErrorInfo(-1, "download failed with response code '" + downloader.getResponseCode() + "'");
                } else if (!TextUtils.isEmpty(resource.getChecksum())
                        && !TextUtils.equals(resource.getChecksum(), Md5Utils.md5OfFile(tempFile.getAbsolutePath()))) {
                    err = new ErrorInfo(-1, "The download file's md5 != checksum(" + resource.getChecksum() + ")");
                } else {
                    if (tempFile.renameTo(new File(targetFilePath))) {
                        notifySuccess();
                        return;
                    } else {
                        err = new ErrorInfo(-1, "Rename from (" + tempFile.getAbsolutePath() + ") to (" +
                                targetFilePath + ") failed");
                    }
                }

                // Any failed check deletes the temp file before reporting.
                tempFile.delete();
                notifyFailure(err);
            }

            @Override
            public void onError(HttpDownloader downloader, ErrorInfo err) {
                // Transport errors are passed on as given, and the temp file is not deleted on
                // this path.
                notifyFailure(err);
            }
        });
        downloader.start();
    }
}
