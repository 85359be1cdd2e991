package android.support.v4.media.session

/** The log tag of an object: its class's simple name. */
object TagUtils {
    @JvmStatic
    fun tagOf(owner: Any): String = owner.javaClass.simpleName
}
