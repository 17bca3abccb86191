/*
 * Starts a GameServer with keys read from RemoteConfig and counts which NativeAPI.reportTask calls
 * reach it as tasks/<id>/process requests. Before any list is set, a report for task 5 is sent.
 * After setUnfinishedTasks lists only task 6, a second report for 5 is dropped and 6 is sent, so
 * each path is counted once.
 */
package app.pig.farm.platform.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvovia.normetec.common.http.api.bean.PigStatusBean;
import com.cyvovia.normetec.unity.support.NativeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.ad.sdk.remote.RemoteConfig;
import standin.server.GameServer;

/** Task progress from Unity: reported to the server while the task is unfinished, not once the status lists it as done. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedTaskManagerTest {
    private GameServer game;

    @Before
    public void setUp() throws Exception {
        // The server takes the app's own configured keys from RemoteConfig rather than fixed test
        // values.
        game = new GameServer(18080, RemoteConfig.getString("Application", "SecretKey"),
                RemoteConfig.getString("Application", "SecretKeyESLog")).start();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * There is no completion signal to wait on, so this waits a fixed ~1 s (100 × 10 ms), draining
     * the main looper between sleeps.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void onlyUnfinishedTasksAreReported() throws Exception {
        NativeAPI.reportTask(5);
        settle();
        assertEquals(1, game.count("tasks/5/process"));

        PigStatusBean.DataBean.UnfinishTaskListBean task = new PigStatusBean.DataBean.UnfinishTaskListBean();
        task.setTask_id(6);
        // From here on only task 6 is unfinished, so task 5 counts as done.
        UnfinishedTaskManager.getInstance().setUnfinishedTasks(Collections.singletonList(task));
        NativeAPI.reportTask(5);
        NativeAPI.reportTask(6);
        settle();
        // Still 1, so the second report for task 5 was not sent.
        assertEquals(1, game.count("tasks/5/process"));
        assertEquals(1, game.count("tasks/6/process"));
    }
}
