package stats

import logging2.AppLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts named app events (such as a push token refresh) and logs each one with its count.
 */
object StatRecorder {
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    @JvmStatic
    fun record(event: String) {
        val count = counts.getOrPut(event) { AtomicInteger() }.incrementAndGet()
        AppLogger.logInfo("StatRecorder", "$event #$count")
    }
}
