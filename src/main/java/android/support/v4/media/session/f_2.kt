package android.support.v4.media.session

import app.util.CommonUtils

/**
 * Log tag of an object: its class's simple name.
 */
object f_2 {
    @JvmStatic
    fun H(obj: Any?): String = obj?.javaClass?.simpleName ?: "simpleName"

    /**
     * The translation of key in the current language, or fallback when it has none.
     */
    @JvmStatic
    fun E(key: String, fallback: String): String {
        val text = CommonUtils.getLocalizedString(key)
        return if (text == key) fallback else text
    }
}
