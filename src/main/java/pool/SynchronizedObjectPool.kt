/*
 * Serializes acquire and release on a private lock, so threads sharing one pool cannot interleave
 * their size and slot updates.
 */
package pool

class SynchronizedObjectPool(maxSize: Int) : BoundedObjectPool(maxSize) {
    private val lock = Object()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
