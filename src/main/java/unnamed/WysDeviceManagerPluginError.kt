/*
 * A Throwable that carries a string code, an optional message and untyped details.
 */
package unnamed

class WysDeviceManagerPluginError(val code: String, override val message: String?, val details: Any?) : Throwable()
