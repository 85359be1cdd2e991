package logformat

import com.sdk.evvanix.TLogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging2.LogSink
import logging2.LogTarget

/**
 * Formats each line as "[<time> <level>]<msg>" and hands it to the settings' log strategy under
 * the settings' tag, joined by "-" to the caller's tag when that differs (the same role as
 * TaggedHolder kind 13).
 */
class LogFormatStrategy(settings: LogFormatSettings) : LogTarget {
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
    private val date = Date()
    private val logStrategy = settings.logStrategy as LogSink
    private val tag = settings.tag as String?

    override fun log(tLogLevel: TLogLevel, logDirName: String?, msg: String) {
        var fullTag = tag
        if (!logDirName.isNullOrEmpty() && fullTag != logDirName) {
            fullTag = "$fullTag-$logDirName"
        }
        date.time = System.currentTimeMillis()
        logStrategy.log(tLogLevel, fullTag, "[" + dateFormat.format(date) + " " + tLogLevel.levelName + "]" + msg)
    }
}
