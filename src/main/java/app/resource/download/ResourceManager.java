/*
 * Downloads the resources a topic needs into per-topic folders under Resource.getBaseDir and
 * deletes files no longer in use. preloadResources turns each missing file into a ResourceRequest,
 * queues it on the TaskQueue created by init, and runs a callback once every request queued by
 * that call has succeeded. preloadAsync moves that work onto AsyncTasks' serial queue. init must
 * run first, because context and taskQueue stay null until then.
 */
package app.resource.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.autopilot2.AsyncTasks;
import app.sdk.autopilot.task.TaskCallback;
import app.sdk.autopilot.task.TaskQueue;
import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.autopilot.core.resource.Resource;

/*
 * 资源类，工具方法
 */
public class ResourceManager {

    @SuppressLint("StaticFieldLeak")
    public static final ResourceManager instance = new ResourceManager();

    public Context context = null;
    public TaskQueue taskQueue;

    public static ResourceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept; later calls do nothing, so the queue is created once.
        if (this.context != null) {
            return;
        }
        this.context = context;
        taskQueue = new TaskQueue(4);
    }

    /**
     * 获取currentCase本地资源列表
     *
     * @return 文件夹名字list，文件夹名为topicId
     */
    public ArrayList<String> scanResourceFolders() {
        // Only direct subdirectories of the base directory are listed; plain files there are
        // ignored.
        ArrayList<String> folders = new ArrayList<String>();
        // 读取所有资源目录
        File file = new File(Resource.getBaseDir(context));
        if (file.exists()) {
            for (File subfile : file.listFiles()) {
                if (subfile.exists() && subfile.isDirectory()) {
                    folders.add(subfile.getName());
                }
            }
        }
        Logger.debug("Autopilot-Resource", "scanResourceFolders folders = " + folders.toString());
        return folders;
    }

    /**
     * 预加载资源
     *
     * @param resources 资源列表
     * @param topicId   资源所属的case/topic
     * @param callback  全部资源下载成功后回调通知
     */
    public final void preloadResources(@NonNull List<Resource> resources, final String topicId, final Runnable callback) {

        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        // The per-topic folder is created up front. If it is missing and cannot be made, the whole
        // call is abandoned and nothing is queued.
        File dir = new File(Resource.getBaseDir(context), topicId);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        final Set<ResourceRequest> pendingSet = new HashSet<ResourceRequest>();
        final List<ResourceRequest> requests = new ArrayList<ResourceRequest>();
        for (final Resource resource : resources) {
            // Resources whose path type is 2 are never downloaded here.
            if (resource.getFilePathType() == 2) {
                continue;
            }


            File targetFile = new File(resource.getTargetFilePath());
            // An existing target file counts as already downloaded, because ResourceTask only
            // creates it by renaming a finished, verified temp file.
            if (targetFile.exists()) {
                continue;
            }

            Logger.debug("Autopilot-Fetch-Resource",
                    "Start to preload resource: topicID = '" + topicId + "', url = '" + resource.getUrl() + "'");
            final ResourceRequest request = new ResourceRequest(resource, targetFile.getPath());
            request.setCallback(new TaskCallback() {
                @Override
                public void onSuccess() {
                    boolean done;
                    synchronized (pendingSet) {
                        // The callback fires once, on the success that empties the set. Example
                        // with requests A, B and C: A's success leaves B and C, B's leaves C, and
                        // C's leaves the set empty, so the callback runs. A repeated success for C
                        // finds nothing to remove and does not fire again.
                        done = pendingSet.remove(request) && pendingSet.isEmpty();
                    }
                    if (done && callback != null) {
                        callback.run();
                    }
                    Logger.debug("Autopilot-Fetch-Resource",
                            "Success:\ntopicID = '" + topicId + "', url = '" + resource.getUrl() + "'");
                }

                @Override
                public void onFailure(ErrorInfo error) {
                    Logger.debug("Autopilot-Fetch-Resource",
                            "Failed: " + error + "\ntopicID = '" + topicId + "', url = '" + resource.getUrl() + "'");
                }
            });

            request.setTag(topicId);
            synchronized (pendingSet) {
                pendingSet.add(request);
            }
            requests.add(request);
        }
        // Requests are queued only after all of them are in pendingSet. Queuing inside the loop
        // could let an early success empty the set and fire the callback before the rest are
        // added. If every resource was skipped, nothing is queued and the callback is not run.
        for (ResourceRequest request : requests) {
            taskQueue.add(request);
        }
    }


    /**
     * 清除指定路径下的资源
     *
     * @param usedResourceSet 需要使用到的资源列表
     * @param file            指定路径
     * @return 是否清除成功
     */
    public final boolean clearChildPathResources(HashSet<String> usedResourceSet, File file) {
        // Deletes only plain files directly inside the directory whose absolute path is not in
        // usedResourceSet. Subdirectories and non-directory arguments are left alone, and a failed
        // deletion is only logged.
        if (file.exists() && file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                if (childFile.isFile() && !usedResourceSet.contains(childFile.getAbsolutePath())) {
                    Logger.debug("Autopilot-Resource",
                            "clearChildPathResources file = " + childFile.getAbsolutePath());

                    if (childFile.delete() == false) {
                        Logger.error("Autopilot-Resource",
                                "clearChildPathResources fail file = " + childFile.getAbsolutePath());
                    }

                }
            }
        }
        return true;
    }

    /**
     * 分析， 并清除无用资源。
     */
    public boolean clearUselessResourceCache(List<Resource> currentCaseResource) {
        boolean success = true;
        HashSet<String> usedResourceSet = new HashSet<String>();
        for (Resource resource : currentCaseResource) {
            if (!TextUtils.isEmpty(resource.getTargetFilePath())) {
                usedResourceSet.add(resource.getTargetFilePath());
            }
        }

        File file = new File(Resource.getBaseDir(context));
        if (file.exists()) {
            File[] filesArrays = file.listFiles();
            // Each entry under the base directory is treated as a topic folder; plain files there
            // pass through clearChildPathResources untouched.
            for (File childFile : filesArrays) {
                if (clearChildPathResources(usedResourceSet, childFile) == false) {
                    Logger.error("Autopilot-Resource",
                            "clearUselessResourceCache fail path = " + childFile.getAbsolutePath());
                    success = false;
                }
            }
        }
        return success;
    }


    public void preloadAsync(@NonNull final List<Resource> resources,
                      final String topicId, final Runnable callback) {
        // Returns at once; the preload, including its mkdirs and file checks, runs on AsyncTasks'
        // serial queue.
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                preloadResources(resources, topicId, callback);
            }
        });
    }
}
