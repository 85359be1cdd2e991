/*
 * Presents the entries of a MapBuilder as a mutable set that can shrink but never grow. Size,
 * emptiness, lookup and clear go straight to the backing map, and iteration uses
 * MapBuilderIterator with kind 0. removeAll and retainAll call backing.i() before the inherited
 * bulk logic runs.
 */
package collections.views

import kotlin.collections.builders.MapBuilder

internal class EntriesView<K, V>(
    private val backing: MapBuilder<K, V>

) : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    /**
     * Adding throws, as addAll does, so new mappings can only be made through the map itself.
     */
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(
        elements: Collection<MutableMap.MutableEntry<K, V>>
    ): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return backing.l(element)
    }

    override fun containsAll(
        elements: Collection<MutableMap.MutableEntry<K, V>>
    ): Boolean {
        return backing.k(elements)
    }

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    /**
     * Each call starts a fresh iterator at slot 0, and each entry it yields is a new
     * MapBuilderEntry for its slot, so setValue on that entry acts on the backing map.
     */
    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = MapBuilderIterator(backing, 0)

    override fun remove(
        element: MutableMap.MutableEntry<K, V>
    ): Boolean {
        return backing.s(element)
    }

    override fun removeAll(
        elements: Collection<MutableMap.MutableEntry<K, V>>
    ): Boolean {
        backing.i()
        return super.removeAll(elements)
    }

    override fun retainAll(
        elements: Collection<MutableMap.MutableEntry<K, V>>
    ): Boolean {
        backing.i()
        return super.retainAll(elements)
    }
}
