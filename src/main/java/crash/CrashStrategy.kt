/*
 * Starts a handler thread and binds a CrashWriter for the given folder to its looper.
 */
package crash

import android.os.HandlerThread
import java.io.File

class CrashStrategy(file: File) {

    val thread: HandlerThread = HandlerThread("diskCrashStrategy")

    val writer: CrashWriter

    init {
        thread.start()
        writer = CrashWriter(thread.looper, file)
    }
}
