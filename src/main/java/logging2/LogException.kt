package logging2

/**
 * Logs a caught exception through AppLogger and lets the caller carry on.
 */
fun Throwable.logException() {
    AppLogger.logException(this)
}
