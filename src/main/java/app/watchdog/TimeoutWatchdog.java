package app.watchdog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog thread that waits on a latch for a fixed time.
 *
 * <p>The watchdog holds a {@link WeakReference} to the owning {@code AlarmImpl}, so it does
 * not keep that instance alive. If the latch is not counted down before the timeout elapses,
 * or the wait is interrupted, the watchdog notifies the instance if it is still alive.</p>
 */
public final class TimeoutWatchdog extends Thread {
    public final WeakReference<AlarmImpl> target;
    public final long timeoutMillis;
    public final CountDownLatch latch;

    public boolean timedOut = false;

    /**
     * Constructs and starts a new timeout watchdog.
     *
     * @param target        The alarm instance to monitor.
     * @param timeoutMillis Duration (in milliseconds) to wait before notifying the target.
     */
    public TimeoutWatchdog(AlarmImpl target, long timeoutMillis) {
        this.target = new WeakReference<>(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        // Started last so the new thread sees target, timeout and latch already assigned.
        start();
    }

    /**
     * Executed on the watchdog thread.
     *
     * <p>Waits until either:
     * <ul>
     *   <li>The timeout elapses → notify the target</li>
     *   <li>The latch is counted down → exit without notifying the target</li>
     * </ul>
     */
    @Override
    public void run() {
        try {
            // With a count of one, a single countDown before the deadline cancels notification;
            // false means the timeout elapsed first.
            boolean completed = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);

            if (!completed) {
                // If the target was already collected, nothing is notified and timedOut stays
                // false.
                AlarmImpl instance = target.get();
                if (instance != null) {
                    instance.onTimeout();
                    // Set only after onTimeout returns, and only when the target was still alive.
                    timedOut = true;
                }
            }
        } catch (InterruptedException e) {
            // If interrupted, the target is notified as well.
            AlarmImpl instance = target.get();
            // Interrupting the thread therefore forces an early notification, just like a timeout.
            if (instance != null) {
                instance.onTimeout();
                timedOut = true;
            }
        }
    }
}
