/*
 * LongArrayList is a growable list of primitive longs. The default backing array holds 32 slots
 * and doubles when full, while addUnique first does a linear scan and skips values already
 * present. The marker constructor leaves the lateinit array unset, so any call before elements is
 * assigned throws UninitializedPropertyAccessException.
 */
package app.util3

class LongArrayList {
    lateinit var elements: LongArray

    @JvmField
    var size = 0

    constructor() {
        elements = LongArray(32)
    }

    // Leaves the backing array unset.
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int)

    fun add(value: Long) {
        if (size == elements.size) {
            elements = elements.copyOf(size * 2)
        }
        elements[size++] = value
    }

    fun addUnique(value: Long) {
        for (i in 0 until size) {
            if (elements[i] == value) {
                return
            }
        }
        val newIndex = size
        if (newIndex >= elements.size) {
            elements = elements.copyOf(maxOf(newIndex + 1, elements.size * 2))
        }
        elements[newIndex] = value
        if (newIndex >= size) {
            size = newIndex + 1
        }
    }

    operator fun get(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return elements[index]
    }

    /**
     * An index at or past size is ignored without error. Otherwise later elements shift left by
     * one.
     */
    fun removeAt(index: Int) {
        if (index < size) {
            for (i in index until size - 1) {
                elements[i] = elements[i + 1]
            }
            size--
        }
    }
}
