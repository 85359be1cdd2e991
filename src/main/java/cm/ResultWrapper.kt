package cm

/**
 * Wraps a value the way a Pigeon reply carries it: a one-element list. Errors are wrapped by
 * unnamed.ChannelErrors as three-element lists.
 */
object ResultWrapper {
    @JvmStatic
    fun wrap(value: Any?): List<Any?> = listOf(value)
}
