/*
 * Throwable with code and message; its string details are exposed untyped.
 */
package unnamed

class WysAuthenticationPluginError(val code: String, override val message: String, details: String?) : Throwable() {
    val details: Any? = details
}
