@file:JvmName("LogFunctions")

package logging

import logging2.AppLogger

/** The top-level logging calls that the app shell imports from this package; they write through AppLogger. */
fun logError(tag: String, message: String) = AppLogger.logError(tag, message)

fun logException(exception: Throwable) = AppLogger.logException(exception)
