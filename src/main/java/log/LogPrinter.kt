package log

import logging2.AppLogger

/** The push SDK's log printer: writes through the app's logger under the caller's tag. */
class LogPrinter {
    fun e(tag: String, message: String, vararg arguments: Any?) {
        AppLogger.logError(tag, message, *arguments)
    }

    fun logInfo(tag: String, message: String, vararg arguments: Any?) {
        AppLogger.logInfo(tag, message, *arguments)
    }

    fun log(message: String) {
        AppLogger.logInfo(PushLogger.TAG, message)
    }

    fun logVerbose(message: String) {
        AppLogger.logVerbose(PushLogger.TAG, message)
    }

    fun logException(throwable: Throwable) {
        AppLogger.logException(throwable)
    }
}
