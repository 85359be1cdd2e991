/*
 * Gives a one-shot gate that a waiting thread can block on until an asynchronous operation reports
 * success, failure or cancellation; any of the three outcomes counts the shared latch down.
 */
package app.async;

import callback.CancelListener;
import callback.FailureListener;
import callback.SuccessListener;

import java.util.concurrent.CountDownLatch;

public final class BlockingCallback implements SuccessListener, FailureListener, CancelListener {
    public final CountDownLatch latch;

    @Override
    public void onCancelled() {
        this.latch.countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        this.latch.countDown();
    }

    @Override
    public void onSuccess(Object result) {
        this.latch.countDown();
    }

    /**
     * Every mode builds a latch with count one, so the first outcome of any kind releases waiters
     * and later outcomes change nothing.
     */
    public BlockingCallback(int mode) {
        switch (mode) {
            case 1:
                this.latch = new CountDownLatch(1);
                return;
            default:
                this.latch = new CountDownLatch(1);
        }
    }
}
