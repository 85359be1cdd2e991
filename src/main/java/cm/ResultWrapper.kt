package cm

/**
 * Wraps a value the way a Pigeon reply carries it: a one-element list. Errors are wrapped by
 * unnamed.ChannelErrors as three-element lists.
 */
object ResultWrapper {
    @JvmStatic
    fun wrap(value: Any?): List<Any?> = listOf(value)

    /** The event types that one muted event type stands for, as the push SDK lists them. */
    @JvmStatic
    fun normalizeEventType(eventType: String): List<String> = listOf(eventType)

    /** A channel index as the one-element list that the push SDK's channel filters hold. */
    @JvmStatic
    fun wrapIndex(index: Int): MutableList<Int> = mutableListOf(index)
}
