/*
 * Throwable that carries a string code, a required message and optional untyped details.
 */
package unnamed

class WysAlbumPluginError(val code: String, override val message: String, val details: Any?) : Throwable()
