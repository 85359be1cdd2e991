/*
 * Checks a completed future's outcome against the mode and, when it matches, hands the future and
 * this dispatcher to a TaskRunner on the executor instead of acting on the calling thread.
 */
package app.async;

import executor.TaskExecutor;
import app.task.TaskRunner;

public final class CompletionDispatcher {
    public final TaskExecutor executor;
    public final Object lock;
    public BlockingCallback waiter;
    public final int mode; // 0: dispatches when the result did not succeed, otherwise when it did

    public CompletionDispatcher(TaskExecutor executor, BlockingCallback blockingCallback, int mode) {
        this.lock = new Object();
        this.mode = mode;
        this.waiter = blockingCallback;
        this.executor = executor;
    }

    /**
     * Returns without scheduling when the outcome does not match; for example mode 0 with a
     * succeeded future does nothing, and every nonzero mode behaves like the default branch.
     */
    public final void dispatch(SettableFuture future) {
        switch (this.mode) {
            case 0:
                if (!future.isSucceeded()) {
                    this.executor.execute(new TaskRunner(16, this, future));
                    return;
                }
                return;
            default:
                if (future.isSucceeded()) {
                    this.executor.execute(new TaskRunner(17, this, future));
                    return;
                }
                return;
        }
    }
}
