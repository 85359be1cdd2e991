package io

import java.io.File

/**
 * Bottom-up traversal state: returns the children of [root] first, then [root] itself.
 */
class BottomUpFileWalker(val walker: FileWalkIterator, private val root: File) : WalkState(root) {
    /* Fields ->
     * rootReached - root itself has already been returned
     * listFailed  - listing the children of root failed
     * stack       - children of root, listed on first call
     * stackSize   - index of the next child to return
     */
    private var rootReached: Boolean = false

    private var listFailed = false
    private var stack: Array<File>? = null
    private var stackSize = 0

    override fun next(): File? {
        // Lists children once. listFailed stops a null listFiles() result (not a directory or an
        // I/O error) from being retried on later calls.
        if (!listFailed && stack == null) {
            stack = root.listFiles()
            if (stack == null) {
                listFailed = true
            }
        }

        val localStack = stack
        // Children are returned in listFiles() order, without descending into them.
        if (localStack != null && stackSize < localStack.size) {
            return localStack[stackSize++]
        }

        // The root comes last, after its children, and is still returned when listing failed.
        if (!rootReached) {
            rootReached = true
            return root
        }

        return null
    }
}
