package timeutil

import datetime.ContextUtils
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The times that the device searches send: "yyyy-MM-dd HH:mm:ss" in the phone's zone unless the
 * caller sets another zone on the format.
 */
object DeviceTimeUtil {
    fun createFormat(): DateFormat = ContextUtils.localDateFormat()

    fun formatMillis(timeMs: Long): String = createFormat().format(Date(timeMs))

    /** Midnight, in the phone's zone, of the day that date falls on. */
    fun dayStartMillis(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
