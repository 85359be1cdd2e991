package extensions

import android.view.View

/**
 * Runs the block on the view's thread, after what is already queued there.
 */
fun runSafely(view: View, block: () -> Any?) {
    view.post { block() }
}

fun View.postOnView(block: () -> Any?) {
    runSafely(this, block)
}
