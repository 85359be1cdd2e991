/*
 * Presents a MapBuilder's values as a plain collection rather than a set, so equal values may
 * appear more than once. Lookup, size and clearing are delegated to the map, iteration uses
 * MapBuilderIterator with kind 2, and add and addAll throw.
 */
package collections.views

import kotlin.collections.builders.MapBuilder

internal class ValuesView<K, V>(
    private val backing: MapBuilder<K, V>
) : AbstractMutableCollection<V>() {
    override fun add(element: V): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: V): Boolean {
        return backing.containsValue(element)
    }

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = MapBuilderIterator(backing, 2)

    /**
     * Removes at most one slot even when several keys hold equal values. The single index from o
     * goes to t, or false is returned when that index is negative.
     */
    override fun remove(element: V): Boolean {
        backing.i()
        val i = backing.o(element)
        if (i >= 0) {
            backing.t(i)
            return true
        }
        return false
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        backing.i()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.i()
        return super.retainAll(elements)
    }
}
