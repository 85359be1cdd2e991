package log

import logging2.AppLogger

/** The push SDK's logger (push v1 and its XML parsing), on the app's logger. */
object PushLogger {
    const val TAG = "PushSDK"

    @JvmField
    val logger = LogPrinter()

    fun e(tag: String, message: String, vararg arguments: Any?) {
        logger.e(tag, message, *arguments)
    }

    /** The push plugin's debug line. */
    fun d(message: String) {
        logger.log(message)
    }

    /** The logger as the push plugin names it (PushLogger.instance). */
    val instance: PushLogger
        get() = this

    @JvmStatic
    fun log(message: String) {
        logger.log(message)
    }

    @JvmStatic
    fun logMessage(message: String) {
        logger.log(message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        AppLogger.logError(tag, message)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        AppLogger.logException(throwable)
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
        AppLogger.logException(throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        AppLogger.logException(throwable)
    }
}
