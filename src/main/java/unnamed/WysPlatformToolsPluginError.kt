package unnamed

/** Error carrying a code, a message and details. */
class WysPlatformToolsPluginError(
  val code: String,
  override val message: String,
  details: String?,
) : Throwable() {
  /**
   * Typed as Any?, built from the String or null that Dart sent.
   */
  val details: Any? = details
}
