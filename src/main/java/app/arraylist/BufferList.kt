/*
 * Keeps a growable list of nullable values in a plain array where only the first size slots hold
 * elements. Every insert or removal shifts the tail with copyInto, which handles overlapping
 * source and target ranges in one array. ensureCapacity runs before any write past the current
 * length, and removals write null into the slots they free. asListView wraps the buffer in one
 * cached MutableList, and ListView and SubListView change the buffer only through these methods.
 */
package app.arraylist

import java.util.RandomAccess

internal class BufferList(
    var elements: Array<Any?>,
) : RandomAccess {
    var size: Int = 0

    var listView: ListView? = null

    fun insert(index: Int, element: Any?) {
        val requiredCapacity = size + 1
        ensureCapacity(requiredCapacity)

        // Example: [a, b, c] with index 1 copies b and c one slot right to give [a, b, b, c], then
        // slot 1 is overwritten with the new element.
        elements.copyInto(elements, destinationOffset = index + 1, startIndex = index, endIndex = size)

        elements[index] = element
        size++
    }

    fun insertAll(index: Int, elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) return false

        val requiredCapacity = size + elements.size
        ensureCapacity(requiredCapacity)

        // The parameter shadows the array property, hence this.elements. The tail moves right by
        // the collection's size before the new values are written in iteration order.
        this.elements.copyInto(this.elements, destinationOffset = index + elements.size, startIndex = index, endIndex = size)
        elements.forEachIndexed { idx, element ->
            this.elements[idx + index] = element
        }
        size += elements.size

        return true
    }

    fun insertBuffer(index: Int, buffer: BufferList) {
        if (buffer.size == 0) return

        val requiredCapacity = size + buffer.size
        ensureCapacity(requiredCapacity)

        elements.copyInto(elements, destinationOffset = index + buffer.size, startIndex = index, endIndex = size)
        buffer.elements.copyInto(elements, destinationOffset = index, startIndex = 0, endIndex = buffer.size)

        size += buffer.size
    }

    // Grows the backing array to at least twice its current length.
    fun ensureCapacity(requiredCapacity: Int) {
        if (elements.size < requiredCapacity) {
            // Example: length 4 needing 5 grows to max(5, 8) = 8, and a zero-length array grows to
            // exactly the required capacity.
            val newSize = Math.max(requiredCapacity, elements.size * 2)
            elements = elements.copyOf(newSize)
        }
    }

    fun removeAt(index: Int): Any? {
        val element = elements[index]

        if (index != size - 1) {
            elements.copyInto(elements, destinationOffset = index, startIndex = index + 1, endIndex = size)
        }
        size--
        elements[size] = null
        return element
    }

    fun indexOfElement(element: Any?): Int {
        if (size <= 0) return -1

        for (index in 0 until size) {
            if (element == elements[index]) return index
        }

        return -1
    }

    fun removeRange(fromIndex: Int, toIndex: Int) {
        if (toIndex <= fromIndex) return
        if (toIndex < size) {
            elements.copyInto(elements, fromIndex, toIndex, size)
        }

        // Example: size 6 with range [1, 3) shifts slots 3..5 down to 1..3, then nulls slots 4 and
        // 5 and leaves size 4.
        for (i in size - (toIndex - fromIndex) .. (size - 1)) {
            elements[i] = null
        }

        size -= (toIndex - fromIndex)
    }

    fun clear() {
        for (i in size -1 downTo 0) {
            elements[i] = null
        }

        size = 0
    }

    fun contains(element: Any?): Boolean {
        val lastIndex = size - 1
        if (lastIndex >= 0) {
            for (index in 0..lastIndex) {
                if (elements[index] == element) return true
            }
        }

        return false
    }


    fun isNotEmpty(): Boolean = size != 0

    fun remove(element: Any?): Boolean {
        val index = indexOfElement(element)
        if (index == -1) return false

        removeAt(index)

        return true
    }

    fun add(element: Any?) {
        ensureCapacity(size + 1)

        elements[size] = element
        size++
    }

    fun asListView(): ListView {
        if (listView == null) listView = ListView(this)
        return listView!!
    }

    fun set(index: Int, element: Any?): Any? {
        val previous = elements[index]
        elements[index] = element
        return previous
    }
}
