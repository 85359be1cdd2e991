package comparison

/**
 * The natural order of two comparable values (time texts, indexes), null first: the comparator the
 * sort pieces of the message lists and the PTZ results call.
 */
object TimeComparator {
    @JvmStatic
    fun <T : Comparable<*>> compare(first: T?, second: T?): Int = compareValues(first, second)

    @JvmStatic
    fun compareTimes(first: String?, second: String?): Int = compareValues(first, second)
}
