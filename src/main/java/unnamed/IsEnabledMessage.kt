/*
 * Holds one nullable enabled flag, which stays null when it is not given.
 */
package unnamed

data class IsEnabledMessage (
  val enabled: Boolean? = null
)
