package app.media2

/**
 * Media helpers shared by the push and album code.
 */
object MediaHelper {
    /** The later of two times (seconds). */
    @JvmStatic
    fun maxLong(first: Long, second: Long): Long = maxOf(first, second)
}
