/*
 * A Lock2 whose lock and unlock do nothing. The two static fields are separate instances.
 */
package sync.lock;

public final class NoOpLock implements Lock2 {
    public static final NoOpLock instance = new NoOpLock();
    public static final NoOpLock shared = new NoOpLock();

    @Override // lock.Lock2
    public void lock() {
    }

    @Override // lock.Lock2
    public void unlock() {
    }
}
