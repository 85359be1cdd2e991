/*
 * A fixed-capacity stack of objects: release and push add at the top and acquire takes from the
 * top, so the most recently returned object is handed out first.
 */
package pool

import solver.ArrayRow

open class BoundedObjectPool(maxSize: Int) : ObjectPool {

    private val pool: Array<Any?>
    private var size = 0

    /**
     * Create an pool of a given size
     */
    init {
        // Zero or negative sizes are rejected; the no-argument constructor uses 256.
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        pool = arrayOfNulls(maxSize)
    }

    constructor(): this(256)

    /**
     * Unlike release, push does no duplicate check and silently drops the row when the pool is
     * full.
     */
    fun push(row: ArrayRow) {
        if (size < pool.size) {
            pool[size] = row
            size++
        }
    }

    /**
     * @see ObjectPool.acquire
     */
    override fun acquire(): Any? {
        if (size > 0) {
            val index = size - 1
            val element = pool[index]
            pool[index] = null
            size--
            return element
        }
        return null
    }

    /**
     * @see ObjectPool.release
     */
    override fun release(instance: Any): Boolean {
        // An identity scan over the held slots, costing up to size comparisons.
        if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
