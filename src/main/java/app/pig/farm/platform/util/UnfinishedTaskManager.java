/*
 * Process-wide singleton that filters progress reports against the last known task list.
 * reportTask checks the list under the lock, then sends the request outside it.
 */
package app.pig.farm.platform.util;

import com.cyvovia.normetec.common.http.api.bean.PigStatusBean;
import com.cyvovia.normetec.common.http.api.bean.TaskProcessBean;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import app.net.call.Callback;

/**
 * The user's unfinished tasks, as the user status names them, and the progress reports for them
 * (POST tasks/{id}/process). Once a list is known, a task not on it is finished and is not
 * reported again; a task whose report succeeds stays on the list until the next status.
 */
public class UnfinishedTaskManager {
    private static final UnfinishedTaskManager INSTANCE = new UnfinishedTaskManager();

    /**
     * Null until the first status arrives; while it is null, every task counts as unfinished and
     * is reported.
     */
    private List<PigStatusBean.DataBean.UnfinishTaskListBean> tasks;

    public static UnfinishedTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUnfinishedTasks(List<PigStatusBean.DataBean.UnfinishTaskListBean> unfinishedTasks) {
        // Copies the list so later changes by the caller do not affect the filter; a null argument
        // throws NullPointerException.
        tasks = new ArrayList<>(unfinishedTasks);
    }

    public void reportTask(int taskId) {
        if (!isUnfinished(taskId)) {
            return;
        }
        AccountManager.getInstance().requestAddTimes(taskId, new Callback<TaskProcessBean>() {
            @Override
            public void onSuccess(TaskProcessBean bean) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private synchronized boolean isUnfinished(int taskId) {
        if (tasks == null) {
            return true;
        }
        // A linear scan by task_id; an empty list lets no report through, since no id can match.
        for (PigStatusBean.DataBean.UnfinishTaskListBean task : tasks) {
            if (task.getTask_id() == taskId) {
                return true;
            }
        }
        return false;
    }
}
