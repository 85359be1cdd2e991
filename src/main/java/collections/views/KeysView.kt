/*
 * Exposes a MapBuilder's keys as a set that allows removal and clearing but rejects add and
 * addAll. Membership, size and emptiness come from the map, and iteration uses MapBuilderIterator
 * with kind 1, which yields the key at each occupied slot.
 */
package collections.views

import kotlin.collections.builders.MapBuilder

internal class KeysView<K, V>(
    private val backing: MapBuilder<K, V>
) : AbstractMutableSet<K>() {
    override fun add(element: K): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<K>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: K): Boolean {
        return backing.containsKey(element)
    }

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<K> = MapBuilderIterator(backing, 1)

    override fun remove(element: K): Boolean {
        backing.i()
        // A non-negative result is the slot passed to t, and the call returns true. A negative one
        // leaves the map untouched and returns false.
        val i = backing.n(element)
        if (i >= 0) {
            backing.t(i)
            return true
        }
        return false
    }

    override fun removeAll(elements: Collection<K>): Boolean {
        backing.i()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<K>): Boolean {
        backing.i()
        return super.retainAll(elements)
    }
}
