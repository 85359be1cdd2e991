package logcore

import com.sdk.evvanix.TLogLevel
import logging2.LogAdapter

/**
 * The dispatcher behind AppLogger. It fills the message's placeholders with the arguments and
 * hands the result to every adapter that admits the level, in the order they were added. Callers
 * that change adapters lock on this object, as log does.
 */
class LogDispatcher(@JvmField val kind: Int) {
    @JvmField
    val adapters: MutableList<LogAdapter> = ArrayList()

    @Synchronized
    fun log(level: TLogLevel, tag: String?, message: String, vararg arguments: Any?) {
        val msg = if (arguments.isEmpty()) message else String.format(message, *arguments)
        for (adapter in adapters) {
            if (adapter.isLoggable(level)) {
                adapter.log(level, tag, msg)
            }
        }
    }
}
