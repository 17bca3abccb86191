/*
 * Checks that TaskRunner.runTasks runs plain tasks at once in list order and defers a DelayedTask
 * on the main looper by exactly DelayedTask.DELAY_MS.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRunnerTest {

    @Test
    public void runsTasksInOrderAndTheDelayedTaskAfterItsDelay() {
        List<String> ran = new ArrayList<>();
        TaskRunner.runTasks(Arrays.asList(new Task("a", () -> ran.add("a")),
                new DelayedTask("late", () -> ran.add("late")), new Task("b", () -> ran.add("b"))));
        // b has already run although late comes before it in the list, so the delayed task does
        // not hold up the tasks after it.
        assertEquals("[a, b]", ran.toString());
        // The paused looper runs posted work only when time is advanced; one millisecond short of
        // the delay must run nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DelayedTask.DELAY_MS - 1));
        assertEquals("[a, b]", ran.toString());
        // The last millisecond reaches DELAY_MS and releases late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[a, b, late]", ran.toString());
    }
}
