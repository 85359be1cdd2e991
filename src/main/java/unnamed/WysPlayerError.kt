package unnamed

/**
 * *****************************************************************
 * GENERIC CLASS
 * - This class is used to represent a generic error that can be used by
 *   the Platform Channel system.
 *
 */
class WysPlayerError(val code: String, override val message: String?, details: String?) : Throwable() {
  /**
   * details is taken as String? but typed Any? here, and the cause always stays null.
   */
  val details: Any? = details
}
