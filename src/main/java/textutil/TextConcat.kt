package textutil

object TextConcat {
    /** The text followed by the number, as log lines are built. */
    fun concat(value: Int, text: String): String = text + value
}
