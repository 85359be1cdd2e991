package extensions

import android.view.View
import callbacks.Callback

/**
 * Runs the block on the view's thread, after what is already queued there.
 */
fun runSafely(view: View, block: Callback) {
    view.post { block() }
}

fun View.postOnView(block: Callback) {
    runSafely(this, block)
}
