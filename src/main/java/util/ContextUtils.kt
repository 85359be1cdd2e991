package util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date helpers of the cloud-storage and download code.
 */
object ContextUtils {
    /** "yyyy-MM-dd HH:mm:ss" in the phone's zone; a new instance each call. */
    @JvmStatic
    fun getDateTimeFormat(): DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** A cache file name for an id that a device or the cloud gives: characters a path cannot hold become '_'. */
    @JvmStatic
    fun toFileName(id: String): String = id.replace(Regex("[^A-Za-z0-9._-]"), "_")
}
