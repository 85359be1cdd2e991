package unnamed

/** Error carrying a code, a message and details. */
class WysLocalManagerPluginError(
  val code: String,
  override val message: String,
  details: String,
) : Throwable() {
  /**
   * Typed as Any, though always built from a String argument.
   */
  val details: Any = details
}
