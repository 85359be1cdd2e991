package util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date and file-name helpers of the cloud-storage and download code.
 */
object FormatUtils {
    /** "yyyy-MM-dd HH:mm:ss" in the phone's zone; a new instance each call. */
    @JvmStatic
    fun getDateTimeFormat(): DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** An id or index as a file name: each character that a path cannot hold becomes "_". */
    @JvmStatic
    fun toFileName(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
}
