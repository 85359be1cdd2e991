/*
 * Presents a BufferList as a MutableList by forwarding each operation to it. get and lastIndexOf
 * read the buffer's array directly, and size always reflects the buffer's current count. Iterators
 * are ListIndexIterator instances over this view. subList returns a SubListView whose parent is
 * this view, so sublist edits reach the buffer through these methods.
 */
package app.arraylist

import bounds.checkElementIndex
import bounds.checkSubListRange

internal class ListView(
    private val backing: BufferList,
) : MutableList<Any?> {
    override fun get(index: Int): Any? {
        // Checks against this view's size, so slots beyond size in the larger backing array are
        // never read.
        checkElementIndex(index, this)

        return backing.elements[index]
    }


    override fun add(element: Any?): Boolean {
        backing.add(element)
        return true
    }

    override fun add(index: Int, element: Any?) {
        backing.insert(index, element)
    }

    override fun set(index: Int, element: Any?): Any? {
        checkElementIndex(index, this)

        return backing.set(index, element)
    }

    override fun clear() {
        backing.clear()
    }

    override val size: Int
        get() = backing.size


    override fun contains(element: Any?): Boolean {
        return backing.contains(element)
    }

    override fun containsAll(elements: Collection<Any?>): Boolean = elements.all { element -> backing.contains(element) }

    override fun indexOf(element: Any?): Int = backing.indexOfElement(element)

    override fun isEmpty(): Boolean = backing.size == 0

    override fun iterator(): MutableIterator<Any?> = ListIndexIterator(this, 0)

    override fun listIterator(): MutableListIterator<Any?> = ListIndexIterator(this, 0)

    override fun listIterator(index: Int): MutableListIterator<Any?> = ListIndexIterator(this, index)

    override fun lastIndexOf(element: Any?): Int {
        // Scans backwards from the last element, so the first match is the highest index.
        for (i in backing.size - 1 downTo 0) {
            if (element == backing.elements[i]) return i
        }

        return -1
    }

    override fun remove(element: Any?): Boolean {
        return backing.remove(element)
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        if (elements.isEmpty()) return false

        val c1 = backing.size
        elements.forEach { element -> backing.remove(element) }
        // Reports a change only if the buffer's size dropped.
        return c1 != backing.size
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val c = backing.size
        // Walks from the end so each removeAt shifts only slots already visited, keeping lower
        // indices valid.
        for (i in backing.size - 1 downTo 0) {
            if (!elements.contains(backing.elements[i])) {
                backing.removeAt(i)
            }
        }

        return c != backing.size
    }

    override fun removeAt(index: Int): Any? {
        checkElementIndex(index, this)

        return backing.removeAt(index)
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        // Appends by inserting at the current size; an empty collection returns false without
        // touching the buffer.
        return backing.insertAll(backing.size, elements)
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        return backing.insertAll(index, elements)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        checkSubListRange(fromIndex, toIndex, this)

        return SubListView(fromIndex, toIndex, parent = this)
    }
}
