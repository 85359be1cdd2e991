package time

/**
 * Epoch seconds for the message queries: now, and the default range of a message list (the week
 * that the local push store keeps) and of an event-type query (ten years back to three months on).
 */
object Clock {
    private const val DAY = 24 * 3600L

    fun now(): Long = System.currentTimeMillis() / 1000

    fun beginTime(): Long = now() - 7 * DAY

    fun endTime(): Long = now()

    val decade: Long
        get() = now() - 3650 * DAY

    val threeMonthsLater: Long
        get() = now() + 90 * DAY
}
