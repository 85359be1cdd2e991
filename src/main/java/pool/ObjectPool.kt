package pool

/**
 * acquire yields null when empty; release reports whether the pool kept the instance.
 */
interface ObjectPool {
    /**
     * pull an object from the Pool
     * @return the object next available or null
     */
    fun acquire(): Any?

    /**
     * Release an instance in the pool
     * @return true if the instance was added
     */
    fun release(instance: Any): Boolean
}
