/*
 * Settles a TaskCompletionSource when an operation finishes. With no exception, it can first start
 * a background thread and wait on a latch, then it passes the stored result handler to c. A
 * non-null exception is handed to b instead. The wait is bounded, so completion goes ahead even if
 * the latch is never counted down.
 */
package app.runtime.dispatch;

import app.callback.CompleteListener;
import firebase.installation.TaskResultHandler;
import firebase.installation.ThreadPools;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskCompletionCallback implements CompleteListener
{
    public final BackgroundWork source;
    public final boolean waitForLatch;
    public final TaskCompletionSource completionSource;
    public final TaskResultHandler resultHandler;
    
    public TaskCompletionCallback(final BackgroundWork source, final TaskCompletionSource completionSource, final boolean waitForLatch, final TaskResultHandler resultHandler) {
        this.source = source;
        this.completionSource = completionSource;
        this.waitForLatch = waitForLatch;
        this.resultHandler = resultHandler;
    }
    
    @Override
    public final void onComplete(final Exception exception) {
        final BackgroundWork source = this.source;
        // A null source throws NullPointerException here, before the completion source is touched.
        source.getClass();
        final TaskCompletionSource completionSource = this.completionSource;
        if (exception == null) {
            if (this.waitForLatch) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // The new thread receives the same latch that the wait below blocks on. The thread
                // is never joined.
                new Thread(new DispatchRunnable(0, source, countDownLatch)).start();
                final TimeUnit seconds = TimeUnit.SECONDS;
                final ExecutorService executor = ThreadPools.executor;
                boolean interrupted = false;
                // Waits up to two seconds, restoring the interrupt flag afterwards
                try {
                    long remaining = seconds.toNanos(2L);
                    final long deadline = System.nanoTime() + remaining;
                    while (true) {
                        try {
                            // A count-down and a timeout both reach the break, because await's
                            // boolean result is ignored. Completion therefore follows either way.
                            countDownLatch.await(remaining, TimeUnit.NANOSECONDS);
                            break;
                        }
                        catch (InterruptedException ex) {
                            interrupted = true;
                            // The remaining time is recomputed from the fixed deadline, so
                            // interrupts do not lengthen the total wait. For example, an interrupt
                            // at 0.5 s leaves about 1.5 s, and a negative remainder makes await
                            // return at once.
                            remaining = deadline - System.nanoTime();
                        }
                    }
                }
                finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            completionSource.c(this.resultHandler);
        }
        else {
            completionSource.b(exception);
        }
    }
}
