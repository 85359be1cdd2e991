package collections.views

import kotlin.collections.builders.MapBuilder

/** Iterates a [MapBuilder]; [kind] 0 yields entries, 1 yields keys, anything else yields values. */
internal class MapBuilderIterator<out T>(
    internal val map: MapBuilder<*, *>, private val kind: Int
) : MutableIterator<T> {

    /**
     * Always points at the next occupied slot, or at c(map) once iteration is done.
     */
    private var index: Int = 0
    private var lastIndex: Int = -1

    init {
        // Skips leading empty slots so hasNext() is correct before the first next().
        advance()
    }

    /** Advances to the next slot occupied by an entry. Called on initialization and after every call to [next]. */
    private fun advance() {
        // A negative entry in d(map) marks an empty slot that must be skipped.
        while (index < MapBuilder.c(map) && MapBuilder.d(map)[index] < 0) {
            index++
        }
    }

    /** Returns `true` if this iterator has more elements. */
    override operator fun hasNext(): Boolean = index < MapBuilder.c(map)

    /** Returns the next element. */
    @Suppress("UNCHECKED_CAST")
    override operator fun next(): T {
        if (index >= MapBuilder.c(map)) throw NoSuchElementException()
        // Remembers the returned slot so remove() knows what to delete.
        lastIndex = index++
        val result = when (kind) {
            // Entries are views onto the slot, so setValue on them writes into the map.
            0 -> MapBuilderEntry(map, lastIndex)
            1 -> MapBuilder.a(map)[lastIndex]
            else -> MapBuilder.e(map)!![lastIndex]
        }
        advance()
        return result as T
    }

    /** Removes the last entry returned by the [next] method. */
    override fun remove() {
        // Resetting lastIndex afterwards allows only one remove per next().
        check(lastIndex != -1) { "Call next() before removing element from the iterator." }

        map.i()
        map.t(lastIndex)
        lastIndex = -1
    }
}
