package comparison

/** The comparison helper that the code's comparators call: values in their natural order, null first. */
object TimeComparator {
    fun <T : Comparable<*>> compare(first: T?, second: T?): Int = compareValues(first, second)
}
