/*
 * Queue item that wraps one ResourceTask so the TaskQueue can run it. Two requests count as the
 * same task only when both target path and URL match, with TextUtils.equals treating two nulls as
 * equal. The getters cast the wrapped task, which the only constructor always supplies as a
 * ResourceTask.
 */
package app.resource.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.sdk.autopilot.task.TaskItem;

import net.vallara.autopilot.core.resource.Resource;

/**
 * Item类
 */
public class ResourceRequest extends TaskItem {

    public ResourceRequest(@NonNull Resource resource, @NonNull String targetPath) {
        super(new ResourceTask(resource, targetPath));
    }

    @Override
    public boolean isSameTask(TaskItem taskItem) {
        boolean same = false;
        if (taskItem instanceof ResourceRequest) {
            ResourceRequest resourceRequest = (ResourceRequest) taskItem;
            same = TextUtils.equals(getTargetPath(), resourceRequest.getTargetPath()) &&
                    TextUtils.equals(getResource().getUrl(), resourceRequest.getResource().getUrl());
        }
        return same;

    }

    public final Resource getResource() {
        return ((ResourceTask) task).getResource();
    }


    public final String getTargetPath() {
        return ((ResourceTask) task).getTargetPath();
    }

}
