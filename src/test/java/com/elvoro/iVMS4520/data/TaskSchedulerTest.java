/*
 * Exercises the TaskScheduler singleton under Robolectric by dispatching small batches of tasks
 * and checking which ones ran, and in what order. Each task's condition appends its name to the
 * shared list. Each test first drops the static instance so it gets a new scheduler. The main
 * looper and the scheduler's background looper are driven by hand, or the test waits in real time.
 * The tests cover a capture batch split across both threads, refusal of a capture batch while one
 * runs, PTZ keeping only the newest waiting task, and cloud-message updates that run only after a
 * quiet delay.
 */
package com.elvoro.iVMS4520.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.elvoro.iVMS4520.task.Task;
import com.elvoro.iVMS4520.task.TaskCondition;
import com.elvoro.iVMS4520.task.TaskScheduler;
import com.elvoro.iVMS4520.task.TaskType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    /**
     * Tasks append from the scheduler's thread while the test thread reads, so a copy-on-write
     * list is used, and its append order is what the assertions compare.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private TaskScheduler scheduler;

    @Before
    public void setUp() throws Exception {
        // The private static instance is cleared so that getInstance builds a new scheduler with
        // its own handlers, instead of one still marked busy by an earlier test.
        Field f = TaskScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        scheduler = TaskScheduler.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the instance again so the next test class never sees this test's scheduler.
        Field f = TaskScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Each condition blocks up to 5 seconds on the wait latch, if one is given, then records its
     * name, counts down the done latch and always returns true. An unreleased latch therefore
     * delays the task by 5 seconds instead of hanging the test.
     */
    private Task task(TaskType type, boolean async, String name, CountDownLatch wait, CountDownLatch done) {
        return new Task(type, async, new TaskCondition() {
            @Override
            public boolean perform() {
                try {
                    if (wait != null) {
                        wait.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    // perform cannot throw checked exceptions, so interruption is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
                ran.add(name);
                if (done != null) {
                    done.countDown();
                }
                return true;
            }
        });
    }

    /** Runs what is queued on the main thread and waits for the background thread to finish. */
    private void idleBoth() throws Exception {
        // The background handler is private, so its looper is reached reflectively. It is drained
        // before the main looper, so anything the background run posts to the main looper is run
        // by the second idle.
        Field f = TaskScheduler.class.getDeclaredField("backgroundHandler");
        f.setAccessible(true);
        shadowOf(((Handler) f.get(scheduler)).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dispatch(Task... tasks) {
        // Copies into an ArrayList so the scheduler gets a resizable list of its own, not the
        // fixed-size Arrays.asList view.
        scheduler.dispatch(new ArrayList<>(Arrays.asList(tasks)));
    }

    @Test
    public void captureBatchRunsOnBothThreads() throws Exception {
        dispatch(task(TaskType.CAPTURE, true, "main", null, null),
                task(TaskType.CAPTURE, false, "background", null, null));
        // containsAll is used because the order across the two threads is not fixed.
        idleBoth();
        assertTrue(ran.containsAll(Arrays.asList("main", "background")));

        // Idling only the main looper is enough for this async task, and it runs, so the finished
        // first batch no longer blocks a new capture batch.
        dispatch(task(TaskType.CAPTURE, true, "next", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.contains("next"));
    }

    @Test
    public void captureIsRefusedWhileThePreviousBatchRuns() {
        dispatch(task(TaskType.CAPTURE, true, "first", null, null));
        // No looper has run yet, so "first" is still pending and this batch is dropped; it never
        // appears in the list.
        dispatch(task(TaskType.CAPTURE, true, "too soon", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the first batch has finished, so "later" is accepted, giving exactly
        // first then later.
        dispatch(task(TaskType.CAPTURE, true, "later", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "later"), ran);
    }

    @Test
    public void ptzRunsOnlyTheNewestWaitingTask() throws Exception {
        // release holds "up" inside its condition so the next tasks queue behind it; done signals
        // that "right" has finished.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        dispatch(task(TaskType.PTZ, false, "up", release, null));
        dispatch(task(TaskType.PTZ, false, "left", null, null));
        dispatch(task(TaskType.PTZ, true, "async", null, null));
        dispatch(task(TaskType.PTZ, false, "right", null, done));
        release.countDown();
        // No looper is idled here, so "up" and "right" run off the test thread while it waits in
        // real time. Neither "left" nor "async" appears; "right", dispatched last, is the task
        // that follows "up".
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("up", "right"), ran);
    }

    @Test
    public void cloudMessageUpdateRunsOnlyAfterAQuietDelay() throws Exception {
        // The runnables compare wall-clock time, so the test waits in real time as well.
        Task first = task(TaskType.UPDATE_CLOUD_MSG, true, "first", null, null);
        first.setDelay(1000);
        Task second = task(TaskType.UPDATE_CLOUD_MSG, true, "second", null, null);
        second.setDelay(1000);
        dispatch(first);
        // Dispatched at 0 ms, then this pause; "second" comes 500 ms into the 1000 ms delay of
        // "first".
        pause(500);
        dispatch(second);
        pause(500);
        // At 1000 ms the delay of "first" has run out, yet nothing ran, because "second" restarted
        // the quiet period and is due at 1500 ms.
        assertTrue(ran.isEmpty());
        pause(1000);
        // At 2000 ms only "second" has run: the newer update replaced the earlier one.
        assertEquals(Arrays.asList("second"), ran);

        // This task has no delay set and still does not run within a second, so the list stays
        // unchanged.
        dispatch(task(TaskType.CHANNEL_ENABLE_CHANGE, true, "ignored", null, null));
        pause(1000);
        assertEquals(Arrays.asList("second"), ran);
    }

    /**
     * Sleeps in real time and advances the main looper's clock by the same amount, so wall-clock
     * checks and posted delays agree.
     */
    private static void pause(int ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
