/*
 * Writes each Throwable it gets as a message obj to a new text file in parent. The file holds a
 * formatted timestamp line followed by the stack trace.
 */
package crash

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CrashWriter(looper: Looper, val parent: File) : Handler(looper) {

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.UK)
    /**
     * One Date object is reused and reset at the start of each message.
     */
    val date = Date()

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        date.time = System.currentTimeMillis()
        val timestamp = dateFormat.format(date)
        // The file name uses raw epoch milliseconds, while the first line uses the formatted form.
        val filename = "crash_${date.time}.txt"
        // A message whose obj is not a Throwable throws ClassCastException here.
        val exception = msg.obj as Throwable

        val file = File(parent.absolutePath, filename)
        try {
            val writer = PrintWriter(BufferedWriter(FileWriter(file)))
            writer.println(timestamp)
            exception.printStackTrace(writer)
            writer.close()
        } catch (e: Exception) {
            // Nothing to do
        }
    }

}
