/*
 * Holds a cancel flag and one listener; setting a listener first waits while running is true, and
 * a new listener set after cancellation is called once.
 */
package app.compat;

public final class CancellationSignal {
    public boolean canceled;
    public LogFormatter listener;
    public boolean running;

    public final void setOnCancelListener(LogFormatter listener) {
        synchronized (this) {
            while (this.running) {
                try {
                    this.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            if (!this.canceled || listener == null) {
                return;
            }
        }
        // Runs after the synchronized block, so the callback never holds this monitor.
        listener.onCancel();
    }
}
