/*
 * Acts as an executor that runs one pending runnable on the next draw of the activity's decor
 * view. a(view) registers this object as a draw listener once. execute() stores the runnable and
 * then either invalidates the view, if the listener is registered, or posts m_2 code 0 to run it
 * on the next animation frame. onDraw() runs and clears the runnable. When the fully-drawn
 * reporter's flag is set or the deadline passes, it posts itself so that run() removes the
 * listener.
 */
package androidx.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

class n_2(@JvmField val d: ComponentActivity) : l_2, ViewTreeObserver.OnDrawListener,
    Runnable {
    @JvmField
    var b: Runnable? = null
    @JvmField
    var c: Boolean = false
    // Stop waiting for a report ten seconds after creation
    @JvmField
    val a: Long = android.os.SystemClock.uptimeMillis() + 10000

    fun a(view: View) {
        if (!c) {
            c = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }
    override fun execute(runnable: Runnable) {
        b = runnable
        val decorView = d.window.decorView
        if (c) {
            // invalidate() is used only on the main looper; other threads use postInvalidate(),
            // which queues the request onto the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else {
            decorView.postOnAnimation(m_2(this, 0))
        }
    }
    override fun onDraw() {
        if (b != null) {
            b!!.run()
            b = null
            val lock = d.getFullyDrawnReporter()
            val report = synchronized(lock.a) { lock.b }
            if (report) {
                c = false
                // Removal is posted to run() instead of being done inside the draw callback, and
                // `c` is reset so a later a(view) can register again.
                d.window.decorView.post(this)
            }
        } else if (android.os.SystemClock.uptimeMillis() > a) {
            c = false
            d.window.decorView.post(this)
        }
    }
    override fun run() {
        d.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
