package android.support.v4.media.session

/**
 * Log tag of an object: its class's simple name.
 */
object f_2 {
    @JvmStatic
    fun H(obj: Any?): String = obj?.javaClass?.simpleName ?: "simpleName"
}
