package ui

import android.os.Handler
import android.os.Looper

/** The main thread's handler, for work posted from the screens. */
object UiHandler {
    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())
}
