/*
 * Gives a live view of one map slot: key and value are read from the MapBuilder on every access,
 * so they reflect later changes to that slot.
 */
package collections.views

import kotlin.collections.builders.MapBuilder

/**
 * Mutable entry backed by the slot at [index] of a [MapBuilder].
 */
internal class MapBuilderEntry<K, V>(
    private val map: MapBuilder<K, V>,
    private val index: Int
) : MutableMap.MutableEntry<K, V>  {
    override val key: K
        get() = MapBuilder.a(map)[index]

    override val value: V
        get() = MapBuilder.e(map)!![index]

    override fun setValue(newValue: V): V {
        map.i()
        val valuesArray = map.g()
        val oldValue = valuesArray[index]
        valuesArray[index] = newValue
        return oldValue
    }

    override fun equals(other: Any?): Boolean =
        other is Map.Entry<*, *> && other.key == key && other.value == value

    /**
     * Null parts hash as 0. For example, a null key with a value hashing to 5 gives 0 xor 5 = 5.
     * equals accepts any Map.Entry, so entries from other maps can match.
     */
    override fun hashCode(): Int =
        key.hashCode() xor value.hashCode()

    override fun toString(): String =
        "$key=$value"
}
