package timeutil

import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import datetime.DateFormats
import time.DeviceTime
import java.time.ZonedDateTime
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The times that the device searches send: "yyyy-MM-dd HH:mm:ss" in the phone's zone unless the
 * caller sets another zone on the format.
 */
object DeviceTimeUtil {
    fun createFormat(): DateFormat = DateFormats.localDateFormat()

    fun formatMillis(timeMs: Long): String = createFormat().format(Date(timeMs))

    /** Midnight, in the phone's zone, of the day that date falls on. */
    fun dayStartMillis(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** A "yyyy-MM-dd HH:mm:ss" time read as UTC, in whole seconds. */
    fun utcSeconds(dateString: String): Int {
        val df = createFormat()
        // Input strings are read as UTC, whatever the device time zone is.
        df.timeZone = TimeZone.getTimeZone("UTC") // 按UTC解析
        val date = df.parse(dateString)
        // A null parse result gives 0. The milliseconds are cut to whole seconds.
        return ((if (date != null) date.time else 0L) / 1000).toInt() // 返回秒数
    }

    /** Seconds the phone's zone adds to a DEV time; other formats are epoch times already. */
    private fun devOffset(time: DeviceTime): Long =
        if (time.format === DeviceTimeFormat.DEV) ZonedDateTime.now().offset.totalSeconds.toLong() else 0L

    /** Midnight of the day a device time falls on, in the same format. */
    fun dayStart(time: DeviceTime): DeviceTime {
        val offset = devOffset(time)
        return DeviceTime(dayStartMillis(Date((time.timeSecond - offset) * 1000)) / 1000 + offset, time.format)
    }

    /** A device time as epoch seconds. */
    fun epochSeconds(time: DeviceTime): Long = time.timeSecond - devOffset(time)

    /** A device time as the device's wall-clock seconds (the DEV format). */
    fun devSeconds(time: DeviceTime): Long =
        if (time.format === DeviceTimeFormat.DEV) time.timeSecond else time.timeSecond + ZonedDateTime.now().offset.totalSeconds

    /** A device time as "yyyy-MM-dd HH:mm:ss". */
    fun format(time: DeviceTime): String = formatMillis((time.timeSecond - devOffset(time)) * 1000)
}
