/*
 * Holds one result or error for a task and lets CompletionDispatcher listeners register before or
 * after completion. Listeners added before done is set are queued and run by notifyListeners; ones
 * added afterwards are dispatched at once. Reads of the state and changes to the list go through
 * lock.
 */
package app.async;

import java.util.ArrayList;
import java.util.Iterator;

import result.TaskResult;

public final class SettableFuture extends TaskResult {
    public final Object lock = new Object();
    public ArrayList listeners = new ArrayList();

    public boolean done;

    public Object result;
    public Exception error;

    /**
     * A recorded error takes priority: it is rethrown wrapped in a RuntimeException even if result
     * was also set.
     */
    @Override
    public final Object getResult() {
        Object res;
        synchronized (this.lock) {
            if (this.error != null) {
                throw new RuntimeException(this.error);
            }
            res = this.result;
        }

        return res;
    }

    /**
     * False until done is set, and still false afterwards if an error is recorded.
     */
    @Override
    public final boolean isSucceeded() {
        boolean res;
        synchronized (this.lock) {
            res = this.done && this.error == null;
        }

        return res;
    }

    public final void addListener(CompletionDispatcher listener) {
        boolean done;
        synchronized (this.lock) {
            if (!this.done) {
                this.listeners.add(listener);
            }
            done = this.done;
        }

        // Runs after the lock is released, so dispatch is not called while holding it.
        if (done) {
            listener.dispatch(this);
        }
    }

    /**
     * Dispatches in registration order while holding the lock; a checked exception is wrapped, and
     * the first exception ends the loop, leaving later listeners undispatched and the list in
     * place.
     */
    public final void notifyListeners() {
        synchronized (this.lock) {
            Iterator<CompletionDispatcher> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                CompletionDispatcher dispatcher = iterator.next();
                try {
                    dispatcher.dispatch(this);
                } catch (RuntimeException runtimeException) {
                    throw runtimeException;
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            }

            // Listeners are released once they have been notified.
            this.listeners = null;
        }
    }
}
