package io

import java.io.File

/**
 * Top-down traversal state: returns [root] first, then its children.
 */
class TopDownFileWalker(val walker: FileWalkIterator, private val root: File) : WalkState(root) {
    /* Fields ->
     * rootReached - root itself has already been returned
     * stack       - children of root, listed after root was returned
     * stackSize   - index of the next child to return
     */
    private var rootReached: Boolean = false

    private var stack: Array<File>? = null
    private var stackSize: Int = 0

    override fun next(): File? {
        if (!rootReached) {
            rootReached = true
            return root
        }

        // An empty listing also ends here on later calls.
        if (stack?.let { stackSize >= it.size } == true) { // all children already returned
            return null
        }

        if (stack == null) {
            // Children are listed only after the root has been returned.
            stack = root.listFiles()
            // A null listing leaves stack null, so each later call lists again.
            if (stack.isNullOrEmpty()) return null
        }

        return stack!![stackSize++]
    }
}
