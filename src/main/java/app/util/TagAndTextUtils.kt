package app.util

/**
 * Log tag of an object: its class's simple name.
 */
object TagAndTextUtils {
    @JvmStatic
    fun tagOf(obj: Any?): String = obj?.javaClass?.simpleName ?: "simpleName"

    /**
     * The translation of key in the current language, or fallback when it has none.
     */
    @JvmStatic
    fun localizedOr(key: String, fallback: String): String {
        val text = CommonUtils.getLocalizedString(key)
        return if (text == key) fallback else text
    }
}
