package datetime

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date formats of the push messages' times ("yyyy-MM-dd HH:mm:ss"): a new instance each call, since
 * SimpleDateFormat is not thread-safe.
 */
object DateFormats {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** In the phone's time zone. */
    @JvmStatic
    fun localDateFormat(): DateFormat = SimpleDateFormat(PATTERN, Locale.US)

    /** In UTC. */
    @JvmStatic
    fun utcDateFormat(): DateFormat = SimpleDateFormat(PATTERN, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /** Millis since the epoch, which count from UTC whatever the phone's zone. */
    @JvmStatic
    fun toUtcTimeMillis(date: Date): Long = date.time
}

/** The same millis as [DateFormats.toUtcTimeMillis]. */
fun Date.toTimeMillis(): Long = DateFormats.toUtcTimeMillis(this)
