/*
 * Exposes a window of another MutableList, translating each index by offset and forwarding every
 * read and write to the parent, which may be a ListView or another SubListView. end is the only
 * mutable state. Each add or removal made through this view moves it, so size stays end minus
 * offset, while changes made directly on the parent leave it untouched.
 */
package app.arraylist

import bounds.checkElementIndex
import bounds.checkSubListRange

// Mutable view over the range [offset, end) of the parent list.
internal class SubListView(
    private val offset: Int,
    private var end: Int,
    private val parent: MutableList<Any?>,
) : MutableList<Any?> {
    override val size: Int
        get() = end - offset

    override fun get(index: Int): Any? {
        checkElementIndex(index, this)
        return parent[index + offset]
    }
    override fun add(element: Any?): Boolean {
        // Post-increment inserts at the old end, right after the window's last element, then
        // widens the window by one.
        parent.add(end++, element)
        return true
    }

    override fun add(index: Int, element: Any?) {
        parent.add(index + offset, element)
        end++
    }

    override fun set(index: Int, element: Any?): Any? {
        checkElementIndex(index, this)
        return parent.set(index + offset, element)
    }

    override fun clear() {
        // Removing from the highest index down means no removal shifts a slot still waiting to be
        // removed.
        for (index in end-1 downTo offset) {
            parent.removeAt(index)
        }

        end = offset
    }

    override fun contains(element: Any?): Boolean {
        for (index in offset until end) {
            if (parent[index] == element) {
                return true
            }
        }

        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean = elements.all { contains(it) }

    override fun indexOf(element: Any?): Int {
        for (index in offset until end) {
            if (parent[index] == element) {
                // Returns the position within this view, so parent index 5 with offset 3 gives 2.
                return index - offset
            }
        }

        return -1
    }

    override fun isEmpty(): Boolean = offset == end

    override fun iterator(): MutableIterator<Any?> {
        return ListIndexIterator(this, 0)
    }

    override fun listIterator(): MutableListIterator<Any?> {
        return ListIndexIterator(this, 0)
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        return ListIndexIterator(this, index)
    }

    override fun lastIndexOf(element: Any?): Int {
        for (index in end-1 downTo offset) {
            if (parent[index] == element) {
                return index - offset
            }
        }

        return -1
    }

    override fun remove(element: Any?): Boolean {
        for (index in offset until end) {
            if (parent[index] == element) {
                parent.removeAt(index)
                // Only the first match is removed, and end shrinks by one to keep the window over
                // the same remaining elements.
                end--
                return true
            }
        }

        return false
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val c = end
        elements.forEach { element ->
            remove(element)
        }

        // end moves only when a remove succeeds, so comparing it with its starting value tells
        // whether anything changed.
        return c != end
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val c = end
        for (index in end-1 downTo offset) {
            if (!elements.contains(parent[index])) {
                parent.removeAt(index)
                end--
            }
        }

        return c != end
    }

    override fun removeAt(index: Int): Any? {
        checkElementIndex(index, this)
        val value = parent.removeAt(index + offset)
        end--
        return value
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        parent.addAll(index + offset, elements)
        end += elements.size
        return elements.isNotEmpty()
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        parent.addAll(end, elements)
        end += elements.size
        return elements.isNotEmpty()
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        checkSubListRange(fromIndex, toIndex, this)
        // Nesting composes offsets: a subList(2, 4) of a view with offset 3 reads parent indices 5
        // and 6 through this view.
        return SubListView(fromIndex, toIndex, parent = this)
    }


}
