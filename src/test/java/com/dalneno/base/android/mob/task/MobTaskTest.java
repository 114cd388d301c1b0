/*
 * Runs MobTask against EchoService, whose operation blocks on a latch so the task stays running
 * while a second start arrives under the same mark. The start helper acts like a factory: it
 * attaches to a running task or creates and executes a new one. finish releases the latch and
 * waits for the mark to leave status 1. Status 0 is then expected after success and 2 after
 * failure.
 */
package com.dalneno.base.android.mob.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.base.android.mob.handler.DefaultResultHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A task factory starts a MobTask for an operation of its service, or, while one runs under the
 * mark, attaches the new listener to it (NewsTaskFactory, AuthTaskRunner).
 */
@RunWith(RobolectricTestRunner.class)
public class MobTaskTest {

    public static class EchoService implements IService {
        final CountDownLatch answer = new CountDownLatch(1);
        final AtomicInteger calls = new AtomicInteger();

        /**
         * MobTask calls this method because its name matches "echo". The call count proves that a
         * joined start does not run the operation again.
         */
        public String echo(String text, int times) throws Exception {
            calls.incrementAndGet();
            // Holds the worker thread here until finish counts down, so the mark stays running for
            // the second start.
            answer.await();
            if (times < 0) {
                throw new ActionException(404, "gone");
            }
            // Builds a string of times NUL chars and replaces each one with text, so "ab" and 2
            // give "abab" and 0 gives "".
            return new String(new char[times]).replace("\0", text);
        }
    }

    static class Listener implements TaskResultListener {
        ActionException exception;
        Object result;

        @Override
        public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
            this.exception = exception;
            this.result = result;
        }
    }

    private final EchoService service = new EchoService();
    private final ATaskMark mark = new ATaskMark() {
    };

    private MobTask start(Listener listener, Object... args) {
        if (MobTask.isRunning(mark)) {
            // The running task keeps its own arguments, and this call's arguments are dropped;
            // only the listener joins.
            return MobTask.attachListener(listener, mark);
        }
        MobTask task = new MobTask(new DefaultResultHandler(null, listener), mark, "echo", null);
        task.execute(service, args);
        return task;
    }

    private void finish() throws InterruptedException {
        service.answer.countDown();
        // Polls for at most 500 times 10 ms and stops as soon as the status leaves 1.
        for (int i = 0; i < 500 && mark.getTaskStatus() == 1; i++) {
            Thread.sleep(10);
            // Runs whatever the task posted to the main looper, such as the result delivery,
            // during the wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void secondCallUnderRunningMarkJoinsTheTaskAndBothGetItsResult() throws Exception {
        Listener first = new Listener();
        Listener second = new Listener();
        MobTask task = start(first, "ab", 2);
        assertTrue(MobTask.isRunning(mark));
        // The second start returns the very task the first one made.
        assertSame(task, start(second, "zz", 5));
        finish();
        // Only one call to echo shows the joined start did not run the operation.
        assertEquals(1, service.calls.get());
        assertEquals(0, mark.getTaskStatus());
        assertFalse(MobTask.isRunning(mark));
        assertEquals("abab", first.result);
        // The joined listener gets the first call's "abab", not the result of "zz" and 5.
        assertEquals("abab", second.result);
    }

    @Test
    public void failedOperationFailsTheMarkWithItsException() throws Exception {
        Listener listener = new Listener();
        // A negative count makes echo throw ActionException 404.
        start(listener, "ab", -1);
        finish();
        assertEquals(2, mark.getTaskStatus());
        assertEquals(404, listener.exception.getExCode());
        assertNull(listener.result);
    }
}
